/*
 * Runs the plug-in's parts in a plain SWT window rather than the Eclipse workbench, handing
 * editors proxy sites and proxy workspace files that answer only a few methods.
 */
package io.toro.coder.example;

import io.toro.coder.database.cassandra.ui.IntegrateCassandraDatabaseSupport;
import io.toro.coder.database.cassandra.ui.help.CassandraNavigatorHelpContextProvider;
import io.toro.coder.database.cassandra.ui.navigator.CassandraDatabaseToolTipViewer;
import io.toro.coder.database.cassandra.ui.query.CqlQueryEditor;
import io.toro.coder.database.cassandra.ui.query.NewCqlQueryWizard;
import io.toro.coder.database.ui.IntegrateDatabaseSupport;
import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseEditor;
import io.toro.coder.database.ui.query.AbstractDatabaseQueryWizardPage;
import io.toro.coder.database.ui.query.AbstractQueryEditor;
import io.toro.coder.help.provider.StructuredSelectionContextProvider;
import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.ui.control.tooltip.ToolTipViewer;
import io.toro.coder.ui.editor.InstanceEditorInput;
import io.toro.martini.database.Database;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * The example host: a stand-in for the host IDE's workbench window, doing the host's part and no more. It registers
 * the plug-in's parts as the plug-in's manifest would, lists the instance's databases and the workspace folder's
 * .cql files, shows the tooltip viewer on hover and the help provider's context id on F1, and opens editors in tabs.
 * Start it with the workspace folder as its argument.
 */
public class ExampleHost {

    private static final Map<String, Class<? extends EditorPart>> FILE_EDITORS = Map.of("cql", CqlQueryEditor.class);

    private final IntegrateDatabaseSupport databaseSupport = new IntegrateCassandraDatabaseSupport();
    private final ToolTipViewer toolTipViewer = new CassandraDatabaseToolTipViewer();
    private final StructuredSelectionContextProvider helpContextProvider = new CassandraNavigatorHelpContextProvider();
    private final IntegrateInstance instance = IntegrateInstanceManager.getDefault().getInstance("local");
    private final Path workspace;
    private final Shell shell;
    private final TableViewer navigator;
    private final CTabFolder editors;
    private final Label statusLine;

    public static void main(String[] args) throws IOException {
        Path workspace = Paths.get(args.length > 0 ? args[0] : "workspace").toAbsolutePath();
        Files.createDirectories(workspace);
        Display display = new Display();
        Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
            Shell shell = new ExampleHost(display, workspace).getShell();
            shell.open();
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        });
        display.dispose();
    }

    public ExampleHost(Display display, Path workspace) {
        this.workspace = workspace;
        System.setProperty(AbstractDatabaseQueryWizardPage.WORKSPACE_PROPERTY, workspace.toString());
        shell = new Shell(display);
        shell.setText("Example host - " + workspace);
        shell.setSize(1100, 750);
        shell.setLayout(new GridLayout(1, false));
        createMenu();
        SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        navigator = new TableViewer(sash, SWT.BORDER | SWT.SINGLE);
        navigator.setContentProvider(ArrayContentProvider.getInstance());
        navigator.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                return element instanceof Database ? ((Database<?>) element).name() : ((IFile) element).getName();
            }
        });
        navigator.addDoubleClickListener(event -> open(((IStructuredSelection) event.getSelection()).getFirstElement()));
        navigator.getTable().addHelpListener(event -> showHelp(getSelection().getFirstElement()));
        new ToolTip(navigator.getTable(), ToolTip.RECREATE, false) {
            @Override
            protected boolean shouldCreateToolTip(Event event) {
                Object element = elementAt(event);
                return element != null && toolTipViewer.hasToolTip(element);
            }

            @Override
            protected Composite createToolTipContentArea(Event event, Composite parent) {
                return toolTipViewer.createToolTipContentArea(elementAt(event), parent);
            }

            @Override
            protected Object getToolTipArea(Event event) {
                return elementAt(event);
            }
        };
        editors = new CTabFolder(sash, SWT.BORDER);
        editors.addHelpListener(event -> showEditorHelp());
        sash.setWeights(1, 3);
        statusLine = new Label(shell, SWT.NONE);
        statusLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        refreshNavigator();
        // F1 asks for help as the IDE's key binding does: the focus control or the nearest parent that offers it
        Listener f1 = event -> {
            for (Control control = (Control) event.widget; event.keyCode == SWT.F1 && control != null; control = control.getParent()) {
                if (control.isListening(SWT.Help)) {
                    control.notifyListeners(SWT.Help, new Event());
                    break;
                }
            }
        };
        display.addFilter(SWT.KeyDown, f1);
        shell.addListener(SWT.Dispose, event -> display.removeFilter(SWT.KeyDown, f1));
    }

    private void createMenu() {
        Menu bar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(bar);
        MenuItem file = new MenuItem(bar, SWT.CASCADE);
        file.setText("&File");
        Menu menu = new Menu(shell, SWT.DROP_DOWN);
        file.setMenu(menu);
        addItem(menu, "New Cassandra &Database...", 0, () -> {
            InputDialog dialog = new InputDialog(shell, "New Cassandra Database", "Name:", "", null);
            if (dialog.open() == Window.OK) {
                newDatabase(dialog.getValue());
            }
        });
        addItem(menu, "New C&QL Query...", 0, () -> {
            NewCqlQueryWizard wizard = new NewCqlQueryWizard();
            wizard.init(null, getSelection());
            if (new WizardDialog(shell, wizard).open() == Window.OK) {
                refreshNavigator();
                open(file(wizard.getFile()));
            }
        });
        addItem(menu, "&Save\tCtrl+S", SWT.MOD1 | 'S', this::save);
    }

    private static void addItem(Menu menu, String text, int accelerator, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.setAccelerator(accelerator);
        item.addListener(SWT.Selection, event -> action.run());
    }

    public Shell getShell() {
        return shell;
    }

    public TableViewer getNavigator() {
        return navigator;
    }

    public Label getStatusLine() {
        return statusLine;
    }

    public IntegrateInstance getInstance() {
        return instance;
    }

    public IStructuredSelection getSelection() {
        return navigator.getStructuredSelection();
    }

    /** A new database of the given name, opened in the editor that its support names. */
    public EditorPart newDatabase(String name) {
        return openEditor(databaseSupport.getEditorId(), databaseSupport.newDatabase(name));
    }

    /** Opens a navigator element: a database in its support's editor, a file in the editor of its extension. */
    public EditorPart open(Object element) {
        if (element instanceof Database) {
            return openEditor(databaseSupport.getEditorId(), element);
        }
        return openEditor(FILE_EDITORS.get(((IFile) element).getFileExtension()).getName(), element);
    }

    private EditorPart openEditor(String editorId, Object element) {
        try {
            // The editor id is loaded as a class name, where the workbench looks the id up among
            // the editors that plug-ins register.
            EditorPart editor = (EditorPart) Class.forName(editorId).getDeclaredConstructor().newInstance();
            editor.init(site(), new InstanceEditorInput(instance, element));
            CTabItem tab = new CTabItem(editors, SWT.CLOSE);
            Composite composite = new Composite(editors, SWT.NONE);
            composite.setLayout(new FillLayout());
            editor.createPartControl(composite);
            tab.setControl(composite);
            tab.setData(editor);
            tab.setText(editor.getPartName());
            editor.addPropertyListener((source, property) -> {
                if (!tab.isDisposed()) {
                    tab.setText((editor.isDirty() ? "*" : "") + editor.getPartName());
                }
            });
            // Closing a tab disposes the editor at once, even while it is dirty, where the
            // workbench first offers to save a dirty editor.
            tab.addListener(SWT.Dispose, event -> editor.dispose());
            editors.setSelection(tab);
            return editor;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open " + element + " in " + editorId, e);
        }
    }

    public EditorPart activeEditor() {
        CTabItem tab = editors.getSelection();
        return tab == null ? null : (EditorPart) tab.getData();
    }

    /** Saves the active editor, then shows what the save changed in the navigator. */
    public void save() {
        EditorPart editor = activeEditor();
        if (editor != null) {
            editor.doSave(new NullProgressMonitor());
            refreshNavigator();
        }
    }

    public void refreshNavigator() {
        List<Object> elements = new ArrayList<>(instance.getDatabases());
        try (Stream<Path> files = Files.list(workspace)) {
            files.filter(path -> FILE_EDITORS.containsKey(extension(path))).sorted().map(ExampleHost::file)
                    .forEach(elements::add);
        } catch (IOException e) {
            status("Cannot list " + workspace + ": " + e.getMessage());
        }
        navigator.setInput(elements);
    }

    private void status(String text) {
        statusLine.setText(text);
        statusLine.requestLayout();
    }

    /** What F1 shows for a navigator element: the help provider's context id, or nothing. */
    public void showHelp(Object element) {
        String contextId = helpContextProvider.getContextId(element, getSelection());
        // F1 writes the context id to the status line, where the workbench's help system opens
        // help for that context.
        status(contextId == null ? "No help for this item" : contextId);
    }

    /** What F1 shows in an editor: the active editor's help context id. */
    public void showEditorHelp() {
        EditorPart editor = activeEditor();
        if (editor instanceof AbstractIntegrateDatabaseEditor) {
            status(((AbstractIntegrateDatabaseEditor<?>) editor).getHelpContextId());
        } else if (editor instanceof AbstractQueryEditor) {
            status(((AbstractQueryEditor<?, ?, ?>) editor).getHelpContextId());
        }
    }

    private Object elementAt(Event event) {
        TableItem item = navigator.getTable().getItem(new org.eclipse.swt.graphics.Point(event.x, event.y));
        return item == null ? null : item.getData();
    }

    private IEditorSite site() {
        return (IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IEditorSite.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "getShell" -> shell;
                    // getId gives this host's class name for every editor, where a workbench site
                    // gives the id of the editor it belongs to.
                    case "getId" -> getClass().getName();
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    case "toString" -> "editor site of " + shell.getText();
                    // Other site methods give false or null, so getPage, getWorkbenchWindow and
                    // getActionBars are null here, while a workbench editor site returns them.
                    default -> method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static String extension(Path path) {
        String name = path.getFileName().toString();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** A workspace file as the host's resources offer it: name, extension and location of a file on disk. */
    public static IFile file(Path path) {
        Path file = path.toAbsolutePath();
        org.eclipse.core.runtime.IPath location = org.eclipse.core.runtime.IPath.fromOSString(file.toString());
        return (IFile) Proxy.newProxyInstance(ExampleHost.class.getClassLoader(), new Class<?>[] { IFile.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "getName" -> file.getFileName().toString();
                    case "getFileExtension" -> file.getFileName().toString().contains(".") ? extension(file) : null;
                    // getFullPath gives the absolute file system path here, where Eclipse gives
                    // the path inside the workspace, which starts with the project.
                    case "getLocation", "getFullPath", "getRawLocation" -> location;
                    case "exists" -> Files.exists(file);
                    case "hashCode" -> file.hashCode();
                    case "equals" -> args[0] instanceof IFile && location.equals(((IFile) args[0]).getLocation());
                    case "toString" -> file.toString();
                    // Other IFile methods give false or null: getContents, getProject and
                    // getParent are null and void ones such as delete do nothing, where an Eclipse
                    // workspace file returns its stream, project and folder, acts, or throws a
                    // CoreException.
                    default -> method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
