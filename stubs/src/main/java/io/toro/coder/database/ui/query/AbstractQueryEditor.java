package io.toro.coder.database.ui.query;

import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.ui.databind.DataBindingContext;
import io.toro.coder.ui.editor.InstanceEditorInput;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.Database;

import java.io.IOException;
import java.nio.file.Path;

import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Stand-in for the host IDE's query file editor: it reads the query file, offers the instance's connections of the
 * editor's database type, the subclass's tool bar, query controls and result viewer, runs a page of the query
 * (Run, Previous, Next, and First where the subclass asks for it) and saves the query file.
 *
 * @param <Q> the query type
 * @param <M> the type of the metadata the subclass loads for its tool bar
 * @param <R> the type of one page of results
 */
public abstract class AbstractQueryEditor<Q extends DatabaseQuery<Q>, M, R> extends EditorPart {

    protected final DataBindingContext bindingContext = new DataBindingContext();
    protected final IntegrateInstanceManager integrateInstanceManager = IntegrateInstanceManager.getDefault();
    protected final IntegrateInstanceManager connectionProvider = integrateInstanceManager;
    protected final IObservableValue<R> page = new WritableValue<>();
    protected final ISchedulingRule schedulingRule = new ISchedulingRule() {
        @Override
        public boolean contains(ISchedulingRule rule) {
            return rule == this;
        }

        @Override
        public boolean isConflicting(ISchedulingRule rule) {
            return rule == this;
        }
    };
    protected IntegrateInstance integrateInstance;
    protected Q query;
    protected Q inputQuery;
    protected Q lastQuery;
    protected Control partControl;
    private Path file;
    private boolean dirty;
    private int pageIndex;
    private Spinner pageSize;

    public abstract String getFileExtension();

    public abstract Class<Q> getQueryClass();

    public abstract Database.Type getDatabaseType();

    public abstract String getResultLabel();

    public abstract String getHelpContextId();

    /** Whether the result pages offer a button back to the first page. */
    protected abstract boolean showResultFirst();

    /** Whether the result pages offer a button to the last page; the server's pages carry no row count, so none is built. */
    protected abstract boolean showResultLast();

    protected abstract Object createToolBar(Composite toolBar);

    protected abstract Object createQueryControls(Composite parent);

    public abstract void createResultViewer(Composite parent);

    protected abstract void doQuery(int index, int size);

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        setPartName(input.getName());
        doInit(site, input);
    }

    public void doInit(IEditorSite site, IEditorInput input) throws PartInitException {
        integrateInstance = ((InstanceEditorInput) input).getInstance();
        file = ((IFile) ((InstanceEditorInput) input).getElement()).getLocation().toFile().toPath();
        try {
            query = QueryFiles.read(file, getQueryClass());
        } catch (IOException e) {
            throw new PartInitException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        inputQuery = query.copy();
    }

    @Override
    public void createPartControl(Composite parent) {
        doCreatePartControl(parent);
    }

    public Control doCreatePartControl(Composite parent) {
        return Controls.newComposite(parent, (Composite composite) -> {
            Controls.fillGridLayout(composite, 1);
            Controls.newComposite(composite, (Composite toolBar) -> {
                Controls.newLabel(toolBar, "Connection:");
                Controls.newComboViewer(toolBar, SWT.BORDER | SWT.READ_ONLY, viewer -> {
                    viewer.setContentProvider(ArrayContentProvider.getInstance());
                    viewer.setInput(connectionProvider.getConnections(integrateInstance.getName(), getDatabaseType()));
                    bindingContext.bind(viewer, query.connection());
                });
                createToolBar(toolBar);
                newButton(toolBar, "Run", () -> runPage(0));
            });
            SashForm sash = new SashForm(composite, SWT.VERTICAL);
            Controls.grabBoth(Controls.fillGridData(sash));
            createQueryControls(sash);
            Controls.newComposite(sash, (Composite results) -> {
                Controls.fillGridLayout(results, 1);
                Controls.newComposite(results, (Composite pager) -> {
                    Controls.fillGridLayout(pager, 6);
                    Label label = Controls.newLabel(pager, getResultLabel());
                    ISideEffect.create(Controls.guard(label, (Runnable) () -> {
                        label.setText(getResultLabel() + (page.getValue() == null ? "" : ", page " + (pageIndex + 1)));
                        label.requestLayout();
                    }));
                    if (showResultFirst()) {
                        newButton(pager, "First", () -> runPage(0));
                    }
                    newButton(pager, "Previous", () -> runPage(Math.max(0, pageIndex - 1)));
                    newButton(pager, "Next", () -> runPage(pageIndex + 1));
                    Controls.newLabel(pager, "Page size:");
                    pageSize = Controls.newSpinner(pager, SWT.BORDER, spinner -> Controls.max(Controls.min(spinner, 1), 10000));
                    pageSize.setSelection(50);
                });
                createResultViewer(Controls.newComposite(results, (Composite viewer) -> Controls.grabBoth(Controls.fillGridData(viewer))));
            });
            sash.setWeights(1, 2);
            partControl = composite;
        });
    }

    private void newButton(Composite parent, String text, Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.addListener(SWT.Selection, event -> action.run());
    }

    private void runPage(int index) {
        pageIndex = index;
        doQuery(index, pageSize.getSelection());
    }

    protected void setDirty(boolean dirty) {
        if (this.dirty != dirty) {
            this.dirty = dirty;
            firePropertyChange(PROP_DIRTY);
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        try {
            QueryFiles.write(file, query);
            inputQuery = query.copy();
            setDirty(false);
        } catch (IOException e) {
            MessageDialog.openError(partControl.getShell(), "Save", "Cannot write " + file + ": " + e.getMessage());
        }
    }

    /** Save As is not offered (see isSaveAsAllowed); it saves in place. */
    @Override
    public void doSaveAs() {
        doSave(null);
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void setFocus() {
        partControl.setFocus();
    }
}
