package io.toro.coder.integrate.api;

import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.Database;
import io.toro.martini.database.cassandra.CassandraClusters;
import io.toro.martini.database.cassandra.CassandraDatabaseApi;
import io.toro.martini.database.schema.DatabaseSchemaApi;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

/**
 * Stand-in for an integration server instance as the host IDE sees it: one in-process instance that keeps the
 * databases saved by the editors and hands out the server APIs, which run on the real Cassandra driver.
 */
public class IntegrateInstance {

    private final String name;
    private final Map<String, Database<?>> databases = new ConcurrentSkipListMap<>();

    public IntegrateInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The saved databases by name; a Cassandra database reports STARTED while the server holds an open cluster for it. */
    public List<Database<?>> getDatabases() {
        return databases.values().stream().map(database -> {
            if (!(database instanceof CassandraDatabase)) {
                return database;
            }
            boolean open = CassandraClusters.isOpen(database.name());
            return ((CassandraDatabase) database).toBuilder()
                    .status(open ? Database.Status.STARTED : Database.Status.STOPPED).build();
        }).collect(Collectors.toList());
    }

    public void saveDatabase(Database<?> database) {
        databases.put(database.name(), database);
    }

    public Collection<String> getConnections(Database.Type type) {
        return databases.values().stream().filter(database -> database.type() == type).map(Database::name)
                .collect(Collectors.toList());
    }

    public Object getApi(Class<?> apiClass) {
        if (apiClass == CassandraDatabaseApi.class) {
            return new CassandraDatabaseApi(this::getCassandraDatabase);
        }
        if (apiClass == DatabaseSchemaApi.class) {
            return new DatabaseSchemaApi(this::getCassandraDatabase);
        }
        throw new IllegalArgumentException("No such API on the instance: " + apiClass.getName());
    }

    private CassandraDatabase getCassandraDatabase(String name) {
        Database<?> database = databases.get(name);
        return database instanceof CassandraDatabase ? (CassandraDatabase) database : null;
    }
}
