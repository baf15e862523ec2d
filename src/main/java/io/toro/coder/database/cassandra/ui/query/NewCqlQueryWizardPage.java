/*
 * Wizard page for a new CQL query. It reports cql as the file extension and Cassandra as the
 * database type. The protected constructor, which NewCqlQueryWizard uses, supplies the wizard
 * title, description and help context. The public one takes file name, title and description from
 * the caller and sets no help context.
 */
package io.toro.coder.database.cassandra.ui.query;

import io.toro.coder.database.cassandra.ui.CassandraMessages;
import io.toro.coder.database.cassandra.ui.help.CassandraHelpContexts;
import io.toro.coder.database.ui.query.AbstractDatabaseQueryWizardPage;
import io.toro.martini.database.Database;

public class NewCqlQueryWizardPage extends AbstractDatabaseQueryWizardPage {
    protected NewCqlQueryWizardPage(final String defaultConnection) {
        super(defaultConnection, CassandraMessages.cqlQueryWizardTitle(), CassandraMessages.cqlQueryWizardDesc());
        this.setHelpContextId(CassandraHelpContexts.CQL_QUERY_WIZARD);
    }
    
    public NewCqlQueryWizardPage(final String defaultConnection, final String fileName, final String title, final String description) {
        super(defaultConnection, fileName, title, description);
    }
    
    @Override
    public String getFileExtension() {
        return "cql";
    }
    
    @Override
    public Database.Type getDatabaseType() {
        return Database.Type.CASSANDRA;
    }
}
