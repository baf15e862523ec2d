package io.toro.martini.database;

/** Stand-in for the server runtime's database: a named, typed connection the instance can start. */
public interface Database<D extends Database<D>> {
    enum Type { CASSANDRA }

    enum Status { STARTED, STOPPED }

    String name();

    Type type();

    Status status();

    boolean autoStart();
}
