/*
 * Holds the help context ids for the Cassandra UI plugin named in the annotation. Each id is a
 * string constant that starts with that plugin id, and other classes pass these ids to the help
 * system.
 */
package io.toro.coder.database.cassandra.ui.help;

import io.toro.coder.help.HelpContextConstants;

@HelpContextConstants(pluginId = "io.toro.coder.database.cassandra.ui")
public abstract class CassandraHelpContexts {

    /**
     * The private constructor always throws, so this abstract holder of constants can never be
     * instantiated, not even by reflection.
     */
    private CassandraHelpContexts() {
        throw new UnsupportedOperationException();
    }

    public static final String CASSANDRA_CONNECTION_EDITOR = "io.toro.coder.database.cassandra.ui.cassandra_connection_editor";

    public static final String NAVIGATOR_CASSANDRA = "io.toro.coder.database.cassandra.ui.navigator_cassandra";

    public static final String CQL_QUERY_WIZARD = "io.toro.coder.database.cassandra.ui.cql_query_wizard";

    public static final String CQL_QUERY_EDITOR = "io.toro.coder.database.cassandra.ui.cql_query_editor";

    public static final String NAVIGATOR_CQL_QUERY_FILE = "io.toro.coder.database.cassandra.ui.navigator_cql_query_file";

}
