package io.toro.martini.database.cassandra;

import com.datastax.driver.core.ColumnDefinitions;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;

import io.toro.common.data.Pageable;
import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.ColumnBasedQueryResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/** Stand-in for the server runtime's Cassandra API: runs CQL on a saved database and returns one page. */
public class CassandraDatabaseApi {
    private final Function<String, CassandraDatabase> databases;

    public CassandraDatabaseApi(Function<String, CassandraDatabase> databases) {
        this.databases = databases;
    }

    /** Runs the statement as given in the keyspace (none when blank) and returns page index of the rows. */
    public ColumnBasedQueryResults query(String pool, String keyspace, String statement, Pageable pageable) {
        CassandraDatabase database = databases.apply(pool);
        if (database == null) {
            throw new IllegalArgumentException("No Cassandra database named '" + pool + "'");
        }
        var cluster = CassandraClusters.cluster(database);
        try (Session session = StringUtils.isBlank(keyspace)
                ? cluster.connect() : cluster.connect(Metadata.quoteIfNecessary(keyspace))) {
            ResultSet result = session.execute(statement);
            List<String> columnNames = new ArrayList<>();
            for (ColumnDefinitions.Definition column : result.getColumnDefinitions()) {
                columnNames.add(column.getName());
            }
            List<List<Object>> rows = new ArrayList<>();
            Iterator<Row> it = result.iterator();
            for (long skip = (long) pageable.index() * pageable.size(); skip > 0 && it.hasNext(); skip--) {
                it.next();
            }
            while (rows.size() < pageable.size() && it.hasNext()) {
                Row row = it.next();
                List<Object> values = new ArrayList<>();
                for (int i = 0; i < columnNames.size(); i++) {
                    values.add(row.getObject(i));
                }
                rows.add(values);
            }
            return new ColumnBasedQueryResults(columnNames, rows);
        }
    }
}
