#!/usr/bin/env bash
# Stops the stub Cassandra that start.sh started (its pid is in target/cassandra.pid).
set -euo pipefail
kill "$(cat "$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/target/cassandra.pid")"
