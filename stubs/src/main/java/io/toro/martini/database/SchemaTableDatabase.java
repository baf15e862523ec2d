package io.toro.martini.database;

/** Stand-in for the server runtime's schema-based database view: a schema (Cassandra keyspace) by name. */
public interface SchemaTableDatabase {
    record Schema(String name) {
    }
}
