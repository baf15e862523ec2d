package io.toro.martini.database.schema;

import com.datastax.driver.core.KeyspaceMetadata;

import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.SchemaTableDatabase;
import io.toro.martini.database.cassandra.CassandraClusters;

import java.util.List;
import java.util.function.Function;

/** Stand-in for the server runtime's schema API: the keyspaces of a saved Cassandra database. */
public class DatabaseSchemaApi {
    private final Function<String, CassandraDatabase> databases;

    public DatabaseSchemaApi(Function<String, CassandraDatabase> databases) {
        this.databases = databases;
    }

    /** The keyspace names sorted; without system schemas the "system..." ones are left out. */
    public List<SchemaTableDatabase.Schema> getSchemas(String pool, boolean includeSystemSchemas) {
        CassandraDatabase database = databases.apply(pool);
        if (database == null) {
            throw new IllegalArgumentException("No Cassandra database named '" + pool + "'");
        }
        return CassandraClusters.cluster(database).init().getMetadata().getKeyspaces().stream()
            .map(KeyspaceMetadata::getName)
            .filter(name -> includeSystemSchemas || !name.startsWith("system"))
            .sorted()
            .map(SchemaTableDatabase.Schema::new)
            .toList();
    }
}
