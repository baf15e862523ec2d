package io.toro.coder.database.ui.editor;

import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.ui.editor.InstanceEditorInput;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.Database;

import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;
import org.eclipse.ui.part.EditorPart;

/**
 * Stand-in for the host IDE's database editor: it shows the config page of a database of an instance, is dirty
 * while the configured database differs from the saved one, and Save stores the configured database on the
 * instance.
 */
public abstract class AbstractIntegrateDatabaseEditor<D extends Database<D>> extends EditorPart {

    private IntegrateInstance integrateInstance;
    private D savedDatabase;
    private AbstractIntegrateDatabaseConfigPage<D, ?> configPage;
    private Control partControl;
    private boolean dirty;

    public abstract Database.Type getDatabaseType();

    public abstract AbstractIntegrateDatabaseConfigPage<D, ?> createConfigPage();

    public abstract String getHelpContextId();

    @Override
    @SuppressWarnings("unchecked")
    public void init(IEditorSite site, IEditorInput input) {
        setSite(site);
        setInput(input);
        integrateInstance = ((InstanceEditorInput) input).getInstance();
        savedDatabase = (D) ((InstanceEditorInput) input).getElement();
        setPartName(savedDatabase.name());
    }

    @Override
    public void createPartControl(Composite parent) {
        configPage = createConfigPage();
        configPage.setInputDatabase(integrateInstance, savedDatabase);
        SharedScrolledComposite scrolled = new SharedScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL) {
        };
        Composite form = Controls.newComposite(scrolled, it -> Controls.fillGridLayout(it, 1));
        configPage.createForm(form);
        scrolled.setContent(form);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        scrolled.reflow(true);
        partControl = scrolled;
        ISideEffect.create(Controls.guard(scrolled,
                (Runnable) () -> setDirty(!configPage.getConfiguredDatabase().equals(savedDatabase))));
    }

    public AbstractIntegrateDatabaseConfigPage<D, ?> getConfigPage() {
        return configPage;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        D database = configPage.getConfiguredDatabase();
        integrateInstance.saveDatabase(database);
        savedDatabase = database;
        setInput(new InstanceEditorInput(integrateInstance, database));
        configPage.setInputDatabase(integrateInstance, database);
        setDirty(false);
    }

    /** Save As is not offered (see isSaveAsAllowed); it saves in place. */
    @Override
    public void doSaveAs() {
        doSave(null);
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void setFocus() {
        partControl.setFocus();
    }

    private void setDirty(boolean dirty) {
        if (this.dirty != dirty) {
            this.dirty = dirty;
            firePropertyChange(PROP_DIRTY);
        }
    }
}
