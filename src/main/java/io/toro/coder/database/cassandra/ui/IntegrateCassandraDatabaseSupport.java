/*
 * Registers Cassandra support as an OSGi component carrying the property databaseType=CASSANDRA,
 * so lookups filtered on that property receive it. It reports the CASSANDRA type, identifies its
 * editor by that editor's fully qualified class name, and creates fresh Cassandra database
 * definitions.
 */
package io.toro.coder.database.cassandra.ui;

import io.toro.coder.database.cassandra.ui.config.IntegrateCassandraDatabaseEditor;
import io.toro.coder.database.ui.IntegrateDatabaseSupport;
import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.Database;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.osgi.service.component.annotations.Component;

@Component(property = "databaseType=CASSANDRA")
@SuppressWarnings("all")
public class IntegrateCassandraDatabaseSupport implements IntegrateDatabaseSupport {
  @Override
  public Database.Type getType() {
    return Database.Type.CASSANDRA;
  }
  
  @Override
  public String getEditorId() {
    return IntegrateCassandraDatabaseEditor.class.getName();
  }
  
  @Override
  public Database<?> newDatabase(final String name) {
    // The new definition has the given name, an empty mutable contact-point set and credentials
    // built with nothing set.
    return CassandraDatabase.builder().name(name).contactPoints(CollectionLiterals.newHashSet()).credentials(CassandraDatabase.Credentials.builder().build()).build();
  }
}
