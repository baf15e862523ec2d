/*
 * Wizard that creates a new CQL query file. addPages creates a single NewCqlQueryWizardPage seeded
 * with the default connection. That page then supplies the location, file name, extension and
 * connection. makeDatabaseQuery builds a CqlQuery holding only the page's connection, so statement
 * and keyspace keep CqlQuery's defaults. Every getter reads the page, so each one needs addPages
 * to have run first.
 */
package io.toro.coder.database.cassandra.ui.query;

import io.toro.coder.database.cassandra.ui.CassandraMessages;
import io.toro.coder.database.ui.query.AbstractDatabaseQueryWizard;
import io.toro.coder.ui.CoderUIPlugin;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

public class NewCqlQueryWizard extends AbstractDatabaseQueryWizard<CqlQuery> {
    /**
     * Assigned only in addPages. It is null before then, and the getters would throw.
     */
    private NewCqlQueryWizardPage page;
    
    public NewCqlQueryWizard() {
        // Uses the wizard title message and the "cassandra_wizard" image from the UI plugin.
        super(CassandraMessages.cqlQueryWizardTitle(), CoderUIPlugin.getImageDescriptor("cassandra_wizard"));
    }
    
    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection) {
        super.init(workbench, selection);
    }
    
    @Override
    public void addPages() {
        NewCqlQueryWizardPage _newCqlQueryWizardPage = new NewCqlQueryWizardPage(this.defaultConnection);
        this.page = _newCqlQueryWizardPage;
        this.addPage(this.page);
    }
    
    @Override
    public CqlQuery makeDatabaseQuery() {
        CqlQuery _doubleArrow = ObjectExtensions.<CqlQuery>operator_doubleArrow(new CqlQuery(), new Procedures.Procedure1<CqlQuery>() {
            @Override
            public void apply(final CqlQuery it) {
                // Only the connection is copied from the page. The keyspace stays the empty string
                // from CqlQuery's field initializer.
                it.setConnection(NewCqlQueryWizard.this.page.getConnection());
            }
        });
        return _doubleArrow;
    }
    
    @Override
    public String getLocation() {
        return this.page.getLocation();
    }
    
    @Override
    public String getFileExtension() {
        return this.page.getFileExtension();
    }
    
    @Override
    public String fileName() {
        return this.page.getFileName();
    }
}
