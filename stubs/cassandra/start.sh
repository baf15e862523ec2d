#!/usr/bin/env bash
# Starts the stub Cassandra (cassandra-all 5.0.9, see pom.xml and cassandra.yaml) in the background on
# 127.0.0.1:9042 and waits until CQL accepts cassandra/cassandra; leaves one that already answers alone.
set -euo pipefail
dir="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
target="$dir/target"

# True when the CQL port accepts cassandra/cassandra: STARTUP, then a SASL PLAIN AUTH_RESPONSE (protocol v4).
login_ok() {
    local h ok=1
    exec 3<>/dev/tcp/127.0.0.1/9042 || return 1
    printf '\x04\0\0\0\x01\0\0\0\x16\0\x01\0\x0bCQL_VERSION\0\x053.0.0' >&3
    h=($(timeout 5 head -c 9 <&3 | od -An -tu1))
    if [ "${h[4]:-}" = 3 ] && timeout 5 head -c $(( (h[5] << 24) + (h[6] << 16) + (h[7] << 8) + h[8] )) <&3 >/dev/null; then
        printf '\x04\0\0\0\x0f\0\0\0\x18\0\0\0\x14\0cassandra\0cassandra' >&3
        h=($(timeout 5 head -c 9 <&3 | od -An -tu1))
        [ "${h[4]:-}" = 16 ] && ok=0
    fi
    exec 3<&-
    return $ok
}

if (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null; then
    echo "Something already answers on 127.0.0.1:9042; left alone."
    exit 0
fi
mkdir -p "$target/data"
[ -s "$target/classpath.txt" ] || mvn -q -B -f "$dir/pom.xml" dependency:build-classpath -Dmdep.outputFile="$target/classpath.txt"
opens="java.lang.module jdk.internal.loader jdk.internal.ref jdk.internal.reflect jdk.internal.math jdk.internal.module
    jdk.internal.util.jar sun.nio.ch java.io java.nio java.util.concurrent java.util java.util.concurrent.atomic java.lang
    java.math java.lang.reflect java.net"
args=(--add-exports java.base/jdk.internal.misc=ALL-UNNAMED --add-exports java.base/jdk.internal.ref=ALL-UNNAMED
    --add-exports java.base/sun.nio.ch=ALL-UNNAMED --add-exports java.management.rmi/com.sun.jmx.remote.internal.rmi=ALL-UNNAMED
    --add-exports java.rmi/sun.rmi.registry=ALL-UNNAMED --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED
    --add-exports java.sql/java.sql=ALL-UNNAMED --add-opens jdk.management/com.sun.management.internal=ALL-UNNAMED)
for p in $opens; do args+=(--add-opens "java.base/$p=ALL-UNNAMED"); done
echo "Starting the stub Cassandra (log: $target/cassandra.log)"
# The two -D settings below only skip start-up waits: the superuser is made at once, the memtable row overhead is not measured.
nohup java "${args[@]}" -Xmx1G -cp "$(cat "$target/classpath.txt")" \
    -Dcassandra.config="file://$dir/cassandra.yaml" -Dcassandra.storagedir="$target/data" -Dcassandra-foreground=true \
    -Dcassandra.superuser_setup_delay_ms=0 -Dcassandra.memtable.row_overhead_size=181 \
    org.apache.cassandra.service.CassandraDaemon </dev/null >"$target/cassandra.log" 2>&1 &
pid=$!
echo $pid >"$target/cassandra.pid"
end=$((SECONDS + 180))
while [ $SECONDS -lt $end ]; do
    if login_ok 2>/dev/null; then echo "Stub Cassandra up on 127.0.0.1:9042 (pid $pid, login cassandra/cassandra)"; exit 0; fi
    kill -0 $pid 2>/dev/null || break
    sleep 1
done
echo "Stub Cassandra did not accept cassandra/cassandra on 127.0.0.1:9042; log tail:" >&2
tail -n 40 "$target/cassandra.log" >&2
exit 1
