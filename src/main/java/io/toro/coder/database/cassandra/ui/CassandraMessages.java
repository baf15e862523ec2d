/*
 * Supplies the Cassandra UI's display text from a resource bundle that is loaded once, when the
 * class initialises. Every key appears twice. It is a public String constant for callers that go
 * through getMessage, and it is a literal inside a no-argument accessor that fetches the same
 * entry directly. Only refreshingKeyspaces substitutes an argument; every other accessor returns
 * the bundle text unchanged.
 */
package io.toro.coder.database.cassandra.ui;

import io.toro.coder.xtend.common.annotations.Messages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The constants and the accessors mirror one set of bundle keys. Adding a message means adding the
 * key to the bundle, a constant and an accessor, all spelling the identical string.
 */
@Messages
@SuppressWarnings("all")
public class CassandraMessages {
  /**
   * Resolved once for the JVM default locale in effect at class initialisation, so later locale
   * changes are not picked up. If no bundle with this base name exists, getBundle throws
   * MissingResourceException, which surfaces as an ExceptionInInitializerError on the first method
   * call into this class.
   */
  private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("io.toro.coder.database.cassandra.ui.CassandraMessages");
  
  /**
   * These are compile-time constants, so code that only reads them gets the value inlined and does
   * not trigger class initialisation or bundle loading. The bundle is loaded only once one is
   * passed to getMessage.
   */
  public static final String MAX_REQUESTS_PER_CONNECTION_REMOTE = "max_requests_per_connection_remote";
  
  public static final String CORE_CONNECTIONS_PER_HOST_LOCAL = "core_connections_per_host_local";
  
  public static final String CORE_CONNECTIONS_PER_HOST_REMOTE = "core_connections_per_host_remote";
  
  public static final String CONNECT_TIMEOUT = "connect_timeout";
  
  public static final String REPREPARE_ON_UP = "reprepare_on_up";
  
  public static final String NEW_CONNECTION_THRESHOLD_REMOTE = "new_connection_threshold_remote";
  
  public static final String SSL = "ssl";
  
  public static final String SEND_BUFFER_SIZE = "send_buffer_size";
  
  public static final String CQL_QUERY_WIZARD_TITLE = "cql_query_wizard_title";
  
  public static final String PASSWORD = "password";
  
  public static final String REFRESH_NODE_LIST_INTERVAL = "refresh_node_list_interval";
  
  public static final String CONSISTENCY_LEVEL = "consistency_level";
  
  public static final String QUERY_CONFIG = "query_config";
  
  public static final String IDLE_TIMEOUT = "idle_timeout";
  
  public static final String READ_TIMEOUT = "read_timeout";
  
  public static final String REFRESH_NODE_INTERVAL = "refresh_node_interval";
  
  public static final String RECEIVE_BUFFER_SIZE = "receive_buffer_size";
  
  public static final String MAX_PENDING_REFRESH_NODE_LIST_REQUESTS = "max_pending_refresh_node_list_requests";
  
  public static final String REUSE_ADDRESS = "reuse_address";
  
  public static final String SOCKET_CONFIG = "socket_config";
  
  public static final String PORT = "port";
  
  public static final String MAX_PENDING_REFRESH_SCHEMA_REQUESTS = "max_pending_refresh_schema_requests";
  
  public static final String COMPRESSON = "compresson";
  
  public static final String METRICS = "metrics";
  
  public static final String REFRESH_SCHEMA_INTERVAL = "refresh_schema_interval";
  
  /**
   * Its bundle text is fed through MessageFormat by refreshingKeyspaces, unlike the plain
   * accessors.
   */
  public static final String REFRESHING_KEYSPACES = "refreshing_keyspaces";
  
  public static final String MAX_REQUESTS_PER_CONNECTION_LOCAL = "max_requests_per_connection_local";
  
  public static final String CQL_QUERY_WIZARD_DESC = "cql_query_wizard_desc";
  
  public static final String MAX_CONNECTIONS_PER_HOST_LOCAL = "max_connections_per_host_local";
  
  public static final String PREPARE_ON_ALL_HOSTS = "prepare_on_all_hosts";
  
  public static final String EXECUTING_CQL_QUERY = "executing_cql_query";
  
  public static final String MAX_PENDING_REFRESH_NODE_REQUESTS = "max_pending_refresh_node_requests";
  
  public static final String MAX_CONNECTIONS_PER_HOST_REMOTE = "max_connections_per_host_remote";
  
  public static final String CONTACT_POINTS = "contact_points";
  
  public static final String FETCH_SIZE = "fetch_size";
  
  public static final String NEW_CONNECTION_THRESHOLD_LOCAL = "new_connection_threshold_local";
  
  public static final String CONTACT_POINTS_SHOULD_NOT_BE_EMPTY = "contact_points_should_not_be_empty";
  
  public static final String POOL_TIMEOUT = "pool_timeout";
  
  public static final String MAX_QUEUE_SIZE = "max_queue_size";
  
  public static final String SO_LINGER = "so_linger";
  
  public static final String POOLING_CONFIG = "pooling_config";
  
  public static final String CONTACT_POINT_NAME_EXISTS = "contact_point_name_exists";
  
  public static final String MAX_SCHEMA_AGREEMENT_WAIT_SECONDS = "max_schema_agreement_wait_seconds";
  
  public static final String DEFAULT_IDEMPOTENCE = "default_idempotence";
  
  public static final String TCP_NO_DELAY = "tcp_no_delay";
  
  public static final String KEEP_ALIVE = "keep_alive";
  
  public static final String HEARTBEAT_INTERVAL = "heartbeat_interval";
  
  public static final String SERIAL_CONSISTENCY_LEVEL = "serial_consistency_level";
  
  public static final String USERNAME = "username";
  
  /**
   * Looks up any key, normally one of the constants above. A key absent from the bundle raises
   * MissingResourceException and a null key raises NullPointerException, so there is no fallback
   * text.
   */
  public static String getMessage(final String key) {
    return resourceBundle.getString(key);
  }
  
  /**
   * Each accessor passes a literal rather than the matching constant, so renaming a key means
   * editing both places. The text is returned verbatim, with any braces or apostrophes left as
   * written in the bundle.
   */
  public static String maxRequestsPerConnectionRemote() {
    return resourceBundle.getString("max_requests_per_connection_remote");
  }
  
  public static String coreConnectionsPerHostLocal() {
    return resourceBundle.getString("core_connections_per_host_local");
  }
  
  public static String coreConnectionsPerHostRemote() {
    return resourceBundle.getString("core_connections_per_host_remote");
  }
  
  public static String connectTimeout() {
    return resourceBundle.getString("connect_timeout");
  }
  
  public static String reprepareOnUp() {
    return resourceBundle.getString("reprepare_on_up");
  }
  
  public static String newConnectionThresholdRemote() {
    return resourceBundle.getString("new_connection_threshold_remote");
  }
  
  public static String ssl() {
    return resourceBundle.getString("ssl");
  }
  
  public static String sendBufferSize() {
    return resourceBundle.getString("send_buffer_size");
  }
  
  public static String cqlQueryWizardTitle() {
    return resourceBundle.getString("cql_query_wizard_title");
  }
  
  public static String password() {
    return resourceBundle.getString("password");
  }
  
  public static String refreshNodeListInterval() {
    return resourceBundle.getString("refresh_node_list_interval");
  }
  
  public static String consistencyLevel() {
    return resourceBundle.getString("consistency_level");
  }
  
  public static String queryConfig() {
    return resourceBundle.getString("query_config");
  }
  
  public static String idleTimeout() {
    return resourceBundle.getString("idle_timeout");
  }
  
  public static String readTimeout() {
    return resourceBundle.getString("read_timeout");
  }
  
  public static String refreshNodeInterval() {
    return resourceBundle.getString("refresh_node_interval");
  }
  
  public static String receiveBufferSize() {
    return resourceBundle.getString("receive_buffer_size");
  }
  
  public static String maxPendingRefreshNodeListRequests() {
    return resourceBundle.getString("max_pending_refresh_node_list_requests");
  }
  
  public static String reuseAddress() {
    return resourceBundle.getString("reuse_address");
  }
  
  public static String socketConfig() {
    return resourceBundle.getString("socket_config");
  }
  
  public static String port() {
    return resourceBundle.getString("port");
  }
  
  public static String maxPendingRefreshSchemaRequests() {
    return resourceBundle.getString("max_pending_refresh_schema_requests");
  }
  
  public static String compresson() {
    return resourceBundle.getString("compresson");
  }
  
  public static String metrics() {
    return resourceBundle.getString("metrics");
  }
  
  public static String refreshSchemaInterval() {
    return resourceBundle.getString("refresh_schema_interval");
  }
  
  /**
   * Builds a new MessageFormat on every call using the default locale and fills placeholder {0}
   * with arg0. For example, a pattern such as Refreshing {0} with arg0 "ks1" yields Refreshing
   * ks1. A placeholder like {1} has no argument and is echoed literally. A single apostrophe in
   * the pattern starts quoted text, so the bundle must double it. A numeric arg0 is
   * locale-formatted, so 1234 becomes 1,234 under an English locale.
   */
  public static String refreshingKeyspaces(final Object arg0) {
    String _string = resourceBundle.getString("refreshing_keyspaces");
    MessageFormat _messageFormat = new MessageFormat(_string);
    return _messageFormat.format(new Object[] {arg0});
  }
  
  public static String maxRequestsPerConnectionLocal() {
    return resourceBundle.getString("max_requests_per_connection_local");
  }
  
  public static String cqlQueryWizardDesc() {
    return resourceBundle.getString("cql_query_wizard_desc");
  }
  
  public static String maxConnectionsPerHostLocal() {
    return resourceBundle.getString("max_connections_per_host_local");
  }
  
  public static String prepareOnAllHosts() {
    return resourceBundle.getString("prepare_on_all_hosts");
  }
  
  public static String executingCqlQuery() {
    return resourceBundle.getString("executing_cql_query");
  }
  
  public static String maxPendingRefreshNodeRequests() {
    return resourceBundle.getString("max_pending_refresh_node_requests");
  }
  
  public static String maxConnectionsPerHostRemote() {
    return resourceBundle.getString("max_connections_per_host_remote");
  }
  
  public static String contactPoints() {
    return resourceBundle.getString("contact_points");
  }
  
  public static String fetchSize() {
    return resourceBundle.getString("fetch_size");
  }
  
  public static String newConnectionThresholdLocal() {
    return resourceBundle.getString("new_connection_threshold_local");
  }
  
  public static String contactPointsShouldNotBeEmpty() {
    return resourceBundle.getString("contact_points_should_not_be_empty");
  }
  
  public static String poolTimeout() {
    return resourceBundle.getString("pool_timeout");
  }
  
  public static String maxQueueSize() {
    return resourceBundle.getString("max_queue_size");
  }
  
  public static String soLinger() {
    return resourceBundle.getString("so_linger");
  }
  
  public static String poolingConfig() {
    return resourceBundle.getString("pooling_config");
  }
  
  public static String contactPointNameExists() {
    return resourceBundle.getString("contact_point_name_exists");
  }
  
  public static String maxSchemaAgreementWaitSeconds() {
    return resourceBundle.getString("max_schema_agreement_wait_seconds");
  }
  
  public static String defaultIdempotence() {
    return resourceBundle.getString("default_idempotence");
  }
  
  public static String tcpNoDelay() {
    return resourceBundle.getString("tcp_no_delay");
  }
  
  public static String keepAlive() {
    return resourceBundle.getString("keep_alive");
  }
  
  public static String heartbeatInterval() {
    return resourceBundle.getString("heartbeat_interval");
  }
  
  public static String serialConsistencyLevel() {
    return resourceBundle.getString("serial_consistency_level");
  }
  
  /**
   * Like every accessor, it fails with MissingResourceException only when called, so a key missing
   * from the bundle shows up when the text is first needed rather than at startup.
   */
  public static String username() {
    return resourceBundle.getString("username");
  }
}
