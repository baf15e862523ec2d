/*
 * Editor for a CQL query file. It has a toolbar with a read-only keyspace combo, a statement
 * source viewer that knows CQL keywords, and a column result table. Query fields are bound to
 * these controls through bindingContext. A delayed listener on the connection revalidates and
 * reloads keyspaces, and a side effect compares the query with inputQuery to set the dirty flag.
 * doQuery and refreshKeyspaces both first check that the connection is listed for the instance,
 * then run a job under the shared scheduling rule; its completion writes into page or keyspaces,
 * which the table and combo observe.
 */
package io.toro.coder.database.cassandra.ui.query;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import io.toro.coder.database.cassandra.ui.CassandraConstants;
import io.toro.coder.database.cassandra.ui.CassandraMessages;
import io.toro.coder.database.cassandra.ui.help.CassandraHelpContexts;
import io.toro.coder.database.ui.query.AbstractQueryEditor;
import io.toro.coder.database.ui.query.ColumnQueryResultTableViewer;
import io.toro.coder.database.ui.sql.DatabaseMetadata;
import io.toro.coder.database.ui.sql.SqlSourceViewerConfiguration;
import io.toro.coder.job.ui.CoderUIJobBuilder;
import io.toro.coder.ui.control.SourceViewerFactory;
import io.toro.coder.xtend.common.extensions.CollectionExtensions2;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.common.data.Pageable;
import io.toro.martini.database.ColumnBasedQueryResults;
import io.toro.martini.database.Database;
import io.toro.martini.database.SchemaTableDatabase;
import io.toro.martini.database.cassandra.CassandraDatabaseApi;
import io.toro.martini.database.schema.DatabaseSchemaApi;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

public class CqlQueryEditor extends AbstractQueryEditor<CqlQuery, List<String>, ColumnBasedQueryResults> {
    /**
     * Keyspace names shown in the combo. The combo's content provider observes this list, so
     * replacing its contents changes the choices without resetting the viewer input.
     */
    private final IObservableList<String> keyspaces = new WritableList();
    
    @Override
    public void doInit(final IEditorSite site, final IEditorInput editorInput) throws PartInitException {
        super.doInit(site, editorInput);
        // The connection is observed with a 500 ms delay. Several quick edits to the connection
        // then cause one revalidation and one keyspace reload after the value stays unchanged,
        // rather than one per edit.
        IObservableValue<String> _observeDelayedValue = Observables.<String>observeDelayedValue(500, this.query.connection());
        final IValueChangeListener<String> _function = new IValueChangeListener<String>() {
            @Override
            public void handleValueChange(final ValueChangeEvent<? extends String> it) {
                CqlQueryEditor.this.bindingContext.refreshValidationStatus();
                CqlQueryEditor.this.refreshKeyspaces();
            }
        };
        _observeDelayedValue.addValueChangeListener(_function);
        // Seeds the list with the stored keyspace, even an empty one, so the read-only combo can
        // show it before the server's list arrives.
        String _keyspace = this.query.getKeyspace();
        boolean _tripleNotEquals = (_keyspace != null);
        if (_tripleNotEquals) {
            String _keyspace_1 = this.query.getKeyspace();
            this.keyspaces.add(_keyspace_1);
        }
        // The side effect reruns whenever an observable it reads changes, so the dirty flag
        // follows each edit. The editor is dirty when connection, statement or keyspace differs
        // from inputQuery.
        final Runnable _function_1 = new Runnable() {
            @Override
            public void run() {
                final String connection = CqlQueryEditor.this.query.getConnection();
                final String statement = CqlQueryEditor.this.query.getQuery();
                final String keyspace = CqlQueryEditor.this.query.getKeyspace();
                // Objects.equal treats two nulls as equal, so a field that is null on both sides
                // does not make the editor dirty.
                CqlQueryEditor.this.setDirty((
                  (!Objects.equal(CqlQueryEditor.this.inputQuery.getConnection(), connection)) || 
                  (!Objects.equal(CqlQueryEditor.this.inputQuery.getQuery(), statement))) || 
                  (!Objects.equal(CqlQueryEditor.this.inputQuery.getKeyspace(), keyspace)));
            }
        };
        ISideEffect _create = ISideEffect.create(_function_1);
    }
    
    @Override
    public String getFileExtension() {
        return "cql";
    }
    
    @Override
    public Class<CqlQuery> getQueryClass() {
        return CqlQuery.class;
    }
    
    @Override
    public Database.Type getDatabaseType() {
        return Database.Type.CASSANDRA;
    }
    
    @Override
    public String getResultLabel() {
        return "Rows";
    }
    
    @Override
    public String getHelpContextId() {
        return CassandraHelpContexts.CQL_QUERY_EDITOR;
    }
    
    @Override
    protected boolean showResultFirst() {
        return false;
    }
    
    @Override
    protected boolean showResultLast() {
        return false;
    }
    
    /**
     * partControl is assigned before refreshKeyspaces runs, because refreshKeyspaces calls
     * isDisposed on it at once.
     */
    @Override
    public Control doCreatePartControl(final Composite parent) {
        Control _xblockexpression = null;
        {
            this.partControl = super.doCreatePartControl(parent);
            this.refreshKeyspaces();
            _xblockexpression = this.partControl;
        }
        return _xblockexpression;
    }
    
    /**
     * Lays the toolbar out in a six-column grid, adds the "Keyspace:" label and the combo, and
     * returns the combo viewer.
     */
    @Override
    protected Object createToolBar(final Composite toolBar) {
        ComboViewer _xblockexpression = null;
        {
            Controls.hGrab(Controls.fillHGridData(toolBar));
            Controls.fillGridLayout(toolBar, 6);
            Controls.newLabel(toolBar, "Keyspace:");
            final Procedures.Procedure1<ComboViewer> _function = new Procedures.Procedure1<ComboViewer>() {
                @Override
                public void apply(final ComboViewer keyspaceViewer) {
                    GridData _defaultGridData = Controls.defaultGridData(keyspaceViewer.getControl());
                    final Procedures.Procedure1<GridData> _function = new Procedures.Procedure1<GridData>() {
                        @Override
                        public void apply(final GridData it) {
                            // The combo is fixed at 150 pixels wide so that long keyspace names do
                            // not stretch the toolbar.
                            it.widthHint = 150;
                        }
                    };
                    GridData _doubleArrow = ObjectExtensions.<GridData>operator_doubleArrow(_defaultGridData, _function);
                    ObservableListContentProvider _observableListContentProvider = new ObservableListContentProvider();
                    keyspaceViewer.setContentProvider(_observableListContentProvider);
                    // The input is the keyspaces list itself, and the combo's selection is bound
                    // to the query's keyspace observable. A keyspace chosen in the combo therefore
                    // takes part in validation and the dirty check.
                    keyspaceViewer.setInput(CqlQueryEditor.this.keyspaces);
                    CqlQueryEditor.this.bindingContext.bind(keyspaceViewer, CqlQueryEditor.this.query.keyspace());
                }
            };
            // READ_ONLY lets the user pick only names from the list, never type a keyspace.
            ComboViewer _newComboViewer = Controls.newComboViewer(toolBar, SWT.READ_ONLY, _function);
            _xblockexpression = _newComboViewer;
        }
        return _xblockexpression;
    }
    
    @Override
    protected Object createQueryControls(final Composite parent) {
        Composite _xblockexpression = null;
        {
            final Procedures.Procedure1<Composite> _function = new Procedures.Procedure1<Composite>() {
                @Override
                public void apply(final Composite queryComposite) {
                    Controls.fillGridLayout(queryComposite);
                    Controls.newLabel(queryComposite, "Statement:");
                    final Procedures.Procedure1<Composite> _function = new Procedures.Procedure1<Composite>() {
                        @Override
                        public void apply(final Composite statementComposite) {
                            Controls.fillGridLayout(statementComposite);
                            GridData _fillGridData = Controls.fillGridData(statementComposite);
                            Controls.grabBoth(_fillGridData);
                            SourceViewer _makeSourceViewer = SourceViewerFactory.makeSourceViewer(statementComposite, true, (SWT.H_SCROLL | SWT.V_SCROLL), null);
                            final Procedures.Procedure1<SourceViewer> _function = new Procedures.Procedure1<SourceViewer>() {
                                @Override
                                public void apply(final SourceViewer it) {
                                    GridData _fillGridData = Controls.fillGridData(it.getControl());
                                    Controls.grabBoth(_fillGridData);
                                    // A new DatabaseMetadata is made for this viewer, and the
                                    // Cassandra keywords are added to its extra keyword set. The
                                    // SQL viewer configuration then treats CQL words as keywords
                                    // alongside SQL.
                                    DatabaseMetadata databaseMetadata = new DatabaseMetadata();
                                    Set<String> _extraKeywords = databaseMetadata.getExtraKeywords();
                                    Iterables.addAll(_extraKeywords, CassandraConstants.KEYWORDS);
                                    SqlSourceViewerConfiguration _sqlSourceViewerConfiguration = new SqlSourceViewerConfiguration(databaseMetadata);
                                    it.configure(_sqlSourceViewerConfiguration);
                                    Document _document = new Document();
                                    it.setDocument(_document);
                                    StyledText _textWidget = it.getTextWidget();
                                    _textWidget.setFont(JFaceResources.getTextFont());
                                    SourceViewerFactory.addBasicSourceViewerActions(it);
                                    SourceViewerFactory.supportUndo(it);
                                    // Clears any undo entries recorded while the viewer was being
                                    // set up.
                                    it.getUndoManager().reset();
                                    // The statement text is bound with a delay, unlike the
                                    // keyspace combo, which is bound directly.
                                    CqlQueryEditor.this.bindingContext.bindDelayed(it, CqlQueryEditor.this.query.query());
                                }
                            };
                            SourceViewer _doubleArrow = ObjectExtensions.<SourceViewer>operator_doubleArrow(_makeSourceViewer, _function);
                        }
                    };
                    Composite _newComposite = Controls.newComposite(queryComposite, SWT.BORDER, _function);
                }
            };
            Composite _newComposite = Controls.newComposite(parent, _function);
            _xblockexpression = _newComposite;
        }
        return _xblockexpression;
    }
    
    @Override
    public void createResultViewer(final Composite parent) {
        Controls.fillGridLayout(parent);
        final Procedures.Procedure1<ColumnQueryResultTableViewer> _function = new Procedures.Procedure1<ColumnQueryResultTableViewer>() {
            @Override
            public void apply(final ColumnQueryResultTableViewer viewer) {
                GridData _fillGridData = Controls.fillGridData(viewer.getControl());
                Controls.grabBoth(_fillGridData);
                final Runnable _function = new Runnable() {
                    @Override
                    public void run() {
                        // Reading page inside the side effect makes it rerun each time doQuery
                        // stores a new result. The runnable is passed to Controls.guard with the
                        // table control before it is registered.
                        ColumnBasedQueryResults _value = CqlQueryEditor.this.page.getValue();
                        viewer.setResults(_value);
                    }
                };
                ISideEffect _create = ISideEffect.create(Controls.guard(viewer.getControl(), _function));
            }
        };
        ColumnQueryResultTableViewer.newResultTableViewer(parent, ((SWT.BORDER | SWT.H_SCROLL) | SWT.V_SCROLL), _function);
    }
    
    @Override
    protected void doQuery(final int index, final int size) {
        // The snapshot is stored before the connection check, so lastQuery is updated even when
        // this call returns without running anything.
        CqlQuery _copy = this.query.copy();
        this.lastQuery = _copy;
        final String instanceName = this.integrateInstance.getName();
        final String poolName = this.query.getConnection();
        // Returns silently when the selected connection is not among the instance's Cassandra
        // connections, for example a pool name that is no longer listed.
        Collection<String> _connections = this.connectionProvider.getConnections(instanceName, Database.Type.CASSANDRA);
        String _connection = this.query.getConnection();
        boolean _contains = _connections.contains(_connection);
        boolean _not = (!_contains);
        if (_not) {
            return;
        }
        // Instance, pool, statement and keyspace are read here, before the job starts. The job
        // function uses these captured values even if the user edits the query while it runs.
        final String statement = this.query.getQuery();
        final String keyspace = this.query.getKeyspace();
        CoderUIJobBuilder.<ColumnBasedQueryResults>createJob(CassandraMessages.executingCqlQuery(), ((Procedures.Procedure1<CoderUIJobBuilder<ColumnBasedQueryResults>>) (CoderUIJobBuilder<ColumnBasedQueryResults> it) -> {
            it.setControl(this.partControl);
            // Jobs that share schedulingRule cannot run at the same time, so a query waits for a
            // keyspace refresh that uses the same rule, and the other way round.
            it.setRule(this.schedulingRule);
            final Procedures.Procedure2<IProgressMonitor, ColumnBasedQueryResults> _function = (IProgressMonitor monitor, ColumnBasedQueryResults result) -> {
                // Setting page triggers the result table's side effect, which shows the new rows.
                this.page.setValue(result);
            };
            it.onComplete(_function);
            final Functions.Function1<IProgressMonitor, ColumnBasedQueryResults> _function_1 = (IProgressMonitor monitor) -> {
                Object _api = this.integrateInstanceManager.getApi(instanceName, CassandraDatabaseApi.class);
                // index and size become the page request sent with the pool, keyspace and
                // statement. For example, index 0 and size 50 ask for the first page.
                return ((CassandraDatabaseApi) _api).query(poolName, keyspace, statement, Pageable.create(index, size));
            };
            it.run(_function_1);
        }));
    }
    
    /**
     * Loads keyspace names for the selected connection in a job, replaces the combo list with
     * them, and then picks the keyspace. The same connection check as doQuery runs first.
     */
    private void refreshKeyspaces() {
        // Stops when the editor's controls are already disposed, for calls that arrive after the
        // editor has closed.
        boolean _isDisposed = this.partControl.isDisposed();
        if (_isDisposed) {
            return;
        }
        final String instanceName = this.integrateInstance.getName();
        final String poolName = this.query.getConnection();
        Collection<String> _connections = this.connectionProvider.getConnections(instanceName, Database.Type.CASSANDRA);
        String _connection = this.query.getConnection();
        boolean _contains = _connections.contains(_connection);
        boolean _not = (!_contains);
        if (_not) {
            return;
        }
        CoderUIJobBuilder.<List<String>>createJob(CassandraMessages.refreshingKeyspaces(poolName), ((Procedures.Procedure1<CoderUIJobBuilder<List<String>>>) (CoderUIJobBuilder<List<String>> it) -> {
            it.guard(this.partControl);
            it.setRule(this.schedulingRule);
            final Procedures.Procedure2<IProgressMonitor, List<String>> _function = (IProgressMonitor monitor, List<String> result) -> {
                // Read before the list is replaced, so the choice below uses the keyspace the
                // query had before the refresh.
                String oldKeyspace = this.query.getKeyspace();
                CollectionExtensions2.replace(this.keyspaces, result);
                // Keep the current keyspace, or fall back to the first one found
                String keyspaceToSet = null;
                // A non-null keyspace is kept even if the new list lacks it, so an empty string
                // stays empty. Only a null keyspace takes the first name, and with an empty list
                // head returns null.
                if ((oldKeyspace != null)) {
                    keyspaceToSet = oldKeyspace;
                } else {
                    keyspaceToSet = IterableExtensions.<String>head(this.keyspaces);
                }
                this.query.setKeyspace(keyspaceToSet);
            };
            it.onComplete(_function);
            final Functions.Function1<IProgressMonitor, List<String>> _function_1 = (IProgressMonitor monitor) -> {
                Object _api = this.integrateInstanceManager.getApi(instanceName, DatabaseSchemaApi.class);
                // Each schema returned becomes one keyspace entry, taken by name and kept in the
                // order the server returns.
                List<SchemaTableDatabase.Schema> _schemas = ((DatabaseSchemaApi) _api).getSchemas(poolName, true);
                final Functions.Function1<SchemaTableDatabase.Schema, String> _function_2 = (SchemaTableDatabase.Schema it_1) -> {
                    return it_1.name();
                };
                return IterableExtensions.<String>toList(ListExtensions.<SchemaTableDatabase.Schema, String>map(_schemas, _function_2));
            };
            it.run(_function_1);
        }));
    }
}
