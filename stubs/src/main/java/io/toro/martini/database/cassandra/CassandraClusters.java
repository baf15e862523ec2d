package io.toro.martini.database.cassandra;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.HostDistance;
import com.datastax.driver.core.PoolingOptions;
import com.datastax.driver.core.ProtocolOptions;
import com.datastax.driver.core.ProtocolVersion;
import com.datastax.driver.core.QueryOptions;
import com.datastax.driver.core.SocketOptions;

import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.Database;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the server runtime's Cassandra connection pools: one driver 3.x Cluster per database
 * name, built from all of its settings and rebuilt (the old one closed) when they change.
 */
public final class CassandraClusters {
    private static final Map<String, Map.Entry<CassandraDatabase, Cluster>> CLUSTERS = new HashMap<>();

    private CassandraClusters() {
    }

    public static synchronized Cluster cluster(CassandraDatabase database) {
        // the status is not a setting: a database reported as started keeps its cluster
        CassandraDatabase settings = database.toBuilder().status(Database.Status.STOPPED).build();
        Map.Entry<CassandraDatabase, Cluster> cached = CLUSTERS.get(database.name());
        if (cached != null && cached.getKey().equals(settings) && !cached.getValue().isClosed()) {
            return cached.getValue();
        }
        if (cached != null) {
            cached.getValue().close();
        }
        Cluster cluster = build(database);
        CLUSTERS.put(database.name(), Map.entry(settings, cluster));
        return cluster;
    }

    public static synchronized boolean isOpen(String name) {
        Map.Entry<CassandraDatabase, Cluster> cached = CLUSTERS.get(name);
        return cached != null && !cached.getValue().isClosed();
    }

    private static Cluster build(CassandraDatabase db) {
        CassandraDatabase.PoolingOptions p = db.poolingOptions();
        PoolingOptions pooling = new PoolingOptions()
            .setConnectionsPerHost(HostDistance.LOCAL, p.coreConnectionsPerHostLocal(), p.maxConnectionsPerHostLocal())
            .setConnectionsPerHost(HostDistance.REMOTE, p.coreConnectionsPerHostRemote(), p.maxConnectionsPerHostRemote())
            .setNewConnectionThreshold(HostDistance.LOCAL, p.newConnectionThresholdLocal())
            .setNewConnectionThreshold(HostDistance.REMOTE, p.newConnectionThresholdRemote())
            .setMaxRequestsPerConnection(HostDistance.LOCAL, p.maxRequestsPerConnectionLocal())
            .setMaxRequestsPerConnection(HostDistance.REMOTE, p.maxRequestsPerConnectionRemote())
            .setIdleTimeoutSeconds(p.idleTimeoutSeconds())
            .setPoolTimeoutMillis(p.poolTimeoutMillis())
            .setMaxQueueSize(p.maxQueueSize())
            .setHeartbeatIntervalSeconds(p.heartbeatIntervalSeconds());

        CassandraDatabase.SocketOptions s = db.socketOptions();
        SocketOptions socket = new SocketOptions()
            .setConnectTimeoutMillis(s.connectTimeoutMillis())
            .setReadTimeoutMillis(s.readTimeoutMillis())
            .setKeepAlive(s.keepAlive())
            .setReuseAddress(s.reuseAddress())
            .setTcpNoDelay(s.tcpNoDelay());
        if (s.soLinger() > 0) {
            socket.setSoLinger(s.soLinger());
        }
        if (s.receiveBufferSize() > 0) {
            socket.setReceiveBufferSize(s.receiveBufferSize());
        }
        if (s.sendBufferSize() > 0) {
            socket.setSendBufferSize(s.sendBufferSize());
        }

        CassandraDatabase.QueryOptions q = db.queryOptions();
        QueryOptions query = new QueryOptions()
            .setConsistencyLevel(ConsistencyLevel.valueOf(q.consistencyLevel().name()))
            .setSerialConsistencyLevel(ConsistencyLevel.valueOf(q.serialConsistencyLevel().name()))
            .setFetchSize(q.fetchSize())
            .setDefaultIdempotence(q.defaultIdempotence())
            .setPrepareOnAllHosts(q.prepareOnAllHosts())
            .setReprepareOnUp(q.reprepareOnUp())
            .setRefreshSchemaIntervalMillis(q.refreshSchemaIntervalMillis())
            .setMaxPendingRefreshSchemaRequests(q.maxPendingRefreshSchemaRequests())
            .setRefreshNodeListIntervalMillis(q.refreshNodeListIntervalMillis())
            .setMaxPendingRefreshNodeListRequests(q.maxPendingRefreshNodeListRequests())
            .setRefreshNodeIntervalMillis(q.refreshNodeIntervalMillis())
            .setMaxPendingRefreshNodeRequests(q.maxPendingRefreshNodeRequests());

        Cluster.Builder builder = Cluster.builder()
            .addContactPoints(db.contactPoints().toArray(String[]::new))
            .withPort(db.port())
            .withCompression(ProtocolOptions.Compression.valueOf(db.compression().name()))
            .withMaxSchemaAgreementWaitSeconds(db.maxSchemaAgreementWaitSeconds())
            .withPoolingOptions(pooling)
            .withSocketOptions(socket)
            .withQueryOptions(query);
        if (db.credentials() != null && StringUtils.isNotBlank(db.credentials().username())) {
            builder.withCredentials(db.credentials().username(), db.credentials().password());
        }
        if (db.compression() == CassandraDatabase.Compression.SNAPPY) {
            // protocol v5 has no Snappy: a Snappy connection speaks v4
            builder.withProtocolVersion(ProtocolVersion.V4);
        }
        if (db.ssl()) {
            builder.withSSL();
        }
        if (!db.metrics()) {
            builder.withoutMetrics();
        }
        return builder.build();
    }
}
