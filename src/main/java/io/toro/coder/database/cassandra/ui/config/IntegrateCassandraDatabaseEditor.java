/*
 * Registers Cassandra with the shared integrate-database editor by supplying its database type,
 * its configuration page and its help context id.
 */
package io.toro.coder.database.cassandra.ui.config;

import io.toro.coder.database.cassandra.ui.help.CassandraHelpContexts;
import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseConfigPage;
import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseEditor;
import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.Database;

public class IntegrateCassandraDatabaseEditor extends AbstractIntegrateDatabaseEditor<CassandraDatabase> {

	@Override
	public Database.Type getDatabaseType() {
		return Database.Type.CASSANDRA;
	}

	@Override
	public AbstractIntegrateDatabaseConfigPage<CassandraDatabase, ?> createConfigPage() {
		// Each call builds a new configuration page.
		return new IntegrateCassandraDatabaseConfigPage();
	}

	@Override
	public String getHelpContextId() {
		return CassandraHelpContexts.CASSANDRA_CONNECTION_EDITOR;
	}

}
