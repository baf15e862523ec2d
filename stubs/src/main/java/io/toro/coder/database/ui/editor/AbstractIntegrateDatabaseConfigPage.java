package io.toro.coder.database.ui.editor;

import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.ui.databind.DataBindingContext;
import io.toro.martini.database.Database;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the host IDE's base of a database settings page: it holds the database being edited and the
 * binding context, builds its form and gives back the configured database.
 *
 * @param <D> the database type
 * @param <B> the database's builder type
 */
public abstract class AbstractIntegrateDatabaseConfigPage<D extends Database<D>, B> {

    protected final DataBindingContext databindingContext = new DataBindingContext();
    protected IntegrateInstance integrateInstance;
    protected D inputDatabase;

    public void setInputDatabase(IntegrateInstance integrateInstance, D inputDatabase) {
        this.integrateInstance = integrateInstance;
        this.inputDatabase = inputDatabase;
    }

    public abstract void createForm(Composite parent);

    public abstract D getConfiguredDatabase();
}
