/*
 * Keeps one shared, unmodifiable list of CQL keywords for the Cassandra UI and carries no other
 * state. The words are upper case and in alphabetical order, so a new keyword belongs in its
 * sorted place. The list is built as an immutable list, so callers can read it but cannot change
 * it at run time.
 */
package io.toro.coder.database.cassandra.ui;

import java.util.List;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;

/**
 * Constants of the Cassandra UI.
 */
@SuppressWarnings("all")
public final class CassandraConstants {
  /**
   * The CQL keywords that the statement viewer highlights beside the SQL ones.
   */
  public static final List<String> KEYWORDS = CollectionLiterals.<String>newImmutableList(
    "ADD", "AGGREGATE", "ALL", "ALLOW", "ALTER", "AND", "APPLY", "AS", "ASC", "ASCII", "AUTHORIZE", "BATCH",
    "BEGIN", "BIGINT", "BLOB", "BOOLEAN", "BY", "CALLED", "CAST", "CLUSTERING", "COLUMNFAMILY", "COMPACT",
    "CONTAINS", "COUNT", "COUNTER", "CREATE", "CUSTOM", "DATE", "DECIMAL", "DEFAULT", "DELETE", "DESC",
    "DESCRIBE", "DISTINCT", "DOUBLE", "DROP", "DURATION", "ENTRIES", "EXECUTE", "EXISTS", "FILTERING", "FINALFUNC",
    "FLOAT", "FROM", "FROZEN", "FULL", "FUNCTION", "FUNCTIONS", "GRANT", "GROUP", "IF", "IN", "INDEX", "INET",
    "INFINITY", "INITCOND", "INPUT", "INSERT", "INT", "INTO", "IS", "JSON", "KEY", "KEYS", "KEYSPACE",
    "KEYSPACES", "LANGUAGE", "LIKE", "LIMIT", "LIST", "LOGIN", "MAP", "MATERIALIZED", "MBEAN", "MBEANS",
    "MODIFY", "NAN", "NOLOGIN", "NORECURSIVE", "NOSUPERUSER", "NOT", "NULL", "OF", "ON", "OPTIONS", "OR",
    "ORDER", "PARTITION", "PASSWORD", "PER", "PERMISSION", "PERMISSIONS", "PRIMARY", "RENAME", "REPLACE",
    "RETURNS", "REVOKE", "ROLE", "ROLES", "SCHEMA", "SELECT", "SET", "SFUNC", "SMALLINT", "STATIC",
    "STORAGE", "STYPE", "SUPERUSER", "TABLE", "TEXT", "TIME", "TIMESTAMP", "TIMEUUID", "TINYINT", "TO",
    "TOKEN", "TRIGGER", "TRUNCATE", "TTL", "TUPLE", "TYPE", "UNLOGGED", "UNSET", "UPDATE", "USE", "USER",
    "USERS", "USING", "UUID", "VALUES", "VARCHAR", "VARINT", "VIEW", "WHERE", "WITH", "WRITETIME");
  
  /**
   * The private constructor keeps the class from being instantiated, since it only holds the
   * constant.
   */
  private CassandraConstants() {
  }
}
