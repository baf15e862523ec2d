package io.toro.martini.database;

import java.util.Set;

import lombok.Builder.Default;
import lombok.Value;
import lombok.experimental.Accessors;

/**
 * Stand-in for the server runtime's Cassandra database settings. The builder's defaults are the
 * Cassandra Java driver 3.x defaults (protocol v3+ pooling); 0 for soLinger and the buffer sizes
 * means "leave the system default".
 */
@Value
@lombok.Builder(toBuilder = true, builderClassName = "Builder")
@Accessors(fluent = true)
public class CassandraDatabase implements Database<CassandraDatabase> {
    public enum Compression { NONE, SNAPPY, LZ4 }

    String name;
    @Default Set<String> contactPoints = Set.of();
    @Default Credentials credentials = Credentials.builder().build();
    @Default int port = 9042;
    @Default boolean ssl = false;
    @Default boolean autoStart = false;
    @Default Status status = Status.STOPPED;
    @Default int maxSchemaAgreementWaitSeconds = 10;
    @Default Compression compression = Compression.NONE;
    @Default boolean metrics = true;
    @Default PoolingOptions poolingOptions = PoolingOptions.builder().build();
    @Default SocketOptions socketOptions = SocketOptions.builder().build();
    @Default QueryOptions queryOptions = QueryOptions.builder().build();

    @Override
    public Type type() {
        return Type.CASSANDRA;
    }

    /** Username and password; none and blank by default. */
    @Value
    @lombok.Builder(toBuilder = true)
    @Accessors(fluent = true)
    public static class Credentials {
        @Default String username = null;
        @Default String password = "";
    }

    /** Connection pool settings; LOCAL and REMOTE are the driver's host distances. */
    @Value
    @lombok.Builder(toBuilder = true)
    @Accessors(fluent = true)
    public static class PoolingOptions {
        @Default int coreConnectionsPerHostLocal = 1;
        @Default int coreConnectionsPerHostRemote = 1;
        @Default int maxConnectionsPerHostLocal = 1;
        @Default int maxConnectionsPerHostRemote = 1;
        @Default int newConnectionThresholdLocal = 800;
        @Default int newConnectionThresholdRemote = 200;
        @Default int maxRequestsPerConnectionLocal = 1024;
        @Default int maxRequestsPerConnectionRemote = 256;
        @Default int idleTimeoutSeconds = 120;
        @Default int poolTimeoutMillis = 5000;
        @Default int maxQueueSize = 256;
        @Default int heartbeatIntervalSeconds = 30;
    }

    /** Socket settings; 0 for soLinger and the buffer sizes leaves the system default. */
    @Value
    @lombok.Builder(toBuilder = true)
    @Accessors(fluent = true)
    public static class SocketOptions {
        @Default int connectTimeoutMillis = 5000;
        @Default int readTimeoutMillis = 12000;
        @Default int soLinger = 0;
        @Default int receiveBufferSize = 0;
        @Default int sendBufferSize = 0;
        @Default boolean keepAlive = false;
        @Default boolean reuseAddress = false;
        @Default boolean tcpNoDelay = true;
    }

    /** Query and metadata refresh settings. */
    @Value
    @lombok.Builder(toBuilder = true)
    @Accessors(fluent = true)
    public static class QueryOptions {
        public enum ConsistencyLevel {
            ANY, ONE, TWO, THREE, QUORUM, ALL, LOCAL_QUORUM, EACH_QUORUM, SERIAL, LOCAL_SERIAL, LOCAL_ONE
        }

        @Default ConsistencyLevel consistencyLevel = ConsistencyLevel.LOCAL_ONE;
        @Default ConsistencyLevel serialConsistencyLevel = ConsistencyLevel.SERIAL;
        @Default int fetchSize = 5000;
        @Default boolean defaultIdempotence = false;
        @Default boolean prepareOnAllHosts = true;
        @Default boolean reprepareOnUp = true;
        @Default int refreshSchemaIntervalMillis = 1000;
        @Default int maxPendingRefreshSchemaRequests = 20;
        @Default int refreshNodeListIntervalMillis = 1000;
        @Default int maxPendingRefreshNodeListRequests = 20;
        @Default int refreshNodeIntervalMillis = 1000;
        @Default int maxPendingRefreshNodeRequests = 20;
    }
}
