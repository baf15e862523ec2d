/*
 * Runs CQL query editors end to end against a Cassandra server on 127.0.0.1. Before each test,
 * saveConnection stores an "orders" connection and starts a self-rearming timer that collects and
 * closes error dialogs into the dialogs list. newQuery then creates a query file through the New
 * wizard, statement types the CQL, and press runs it and waits for the background job. Together
 * these check keyspace loading, keyword highlighting, dirty state and save and reopen, paging of
 * results, and how server errors and unknown connections are handled.
 */
package io.toro.coder.database.cassandra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.coder.database.cassandra.ui.query.CqlQueryEditor;
import io.toro.coder.example.ExampleHost;
import io.toro.martini.database.CassandraDatabase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs against the stub Cassandra (stubs/cassandra/start.sh) as cassandra/cassandra on 127.0.0.1. */
class CqlQueryTest extends UiTest {

    /**
     * Each entry is the label texts of one closed error dialog, joined by List.toString, so tests
     * can search it for the server's message.
     */
    final List<String> dialogs = new ArrayList<>();

    @BeforeEach
    void saveConnection() {
        host.getInstance().saveDatabase(CassandraDatabase.builder().name("orders").contactPoints(Set.of("127.0.0.1"))
                .credentials(CassandraDatabase.Credentials.builder().username("cassandra").password("cassandra").build())
                .build());
        host.refreshNavigator();
        // closes each dialog that opens, keeping its message
        display.timerExec(50, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.getParent() != null && shell.isVisible() && shell.getText().equals("Executing the CQL query")) {
                        dialogs.add(findAll(shell, Label.class, l -> true).stream().map(Label::getText).toList().toString());
                        shell.close();
                    }
                }
                // Re-arms itself every 50 ms until the host shell is disposed in closeHost, so the
                // timer does not keep running on the shared display after the test.
                if (!host.getShell().isDisposed()) {
                    display.timerExec(50, this);
                }
            }
        });
    }

    /** File > New CQL Query with the database selected: the page's file name set, Finish pressed. */
    CqlQueryEditor newQuery(String name, List<String> connectionShown) {
        host.refreshNavigator(); // the database's status changes once a query has opened its cluster
        host.getNavigator().setSelection(new StructuredSelection(host.getInstance().getDatabases().stream()
                .filter(d -> d.name().equals("orders")).findFirst().get()));
        // Posted before the menu fires. The wizard must block inside the menu's selection
        // listener, since activeEditor is read right after that call returns. This runnable
        // therefore runs while the wizard is open: it picks the shell that has a parent, records
        // the preselected connection, sets the file name and presses Finish.
        display.asyncExec(() -> {
            Shell wizard = Arrays.stream(display.getShells()).filter(s -> s.getParent() != null).findFirst().get();
            connectionShown.add(field(wizard, "Connection:", Combo.class).getText());
            field(wizard, "File name:", Text.class).setText(name);
            find(wizard, Button.class, b -> b.getText().equals("&Finish")).notifyListeners(SWT.Selection, new Event());
        });
        host.getShell().getMenuBar().getItem(0).getMenu().getItem(1).notifyListeners(SWT.Selection, new Event());
        return (CqlQueryEditor) host.activeEditor();
    }

    Combo keyspaces() {
        return field(editorArea(), "Keyspace:", Combo.class);
    }

    void statement(String cql) {
        find(editorArea(), StyledText.class, t -> true).setText(cql);
        // Gives the editor 500 ms of event loop to take up the changed text before the next step
        // reads or runs it.
        spin(500);
    }

    /** Presses the button and waits for the job it starts. */
    void press(String button) {
        notify(find(editorArea(), Button.class, b -> b.getText().equals(button)), SWT.Selection);
        // Waits until no job is running, then 200 ms more for UI updates the job posts back to the
        // display.
        spin(() -> Job.getJobManager().isIdle());
        spin(200);
    }

    List<String> rows() {
        Table table = find(editorArea(), Table.class, t -> true);
        // Each row reads as its first two cells joined by a colon, e.g. "1:item1".
        return Arrays.stream(table.getItems()).map(item -> item.getText(0) + ":" + item.getText(1)).toList();
    }

    /**
     * The wizard shows the connection selected in the navigator, and the new file records it as
     * "connection=orders". Keyspaces load asynchronously, hence the wait. A keyword such as
     * FILTERING is drawn bold while the table name peers is not, and both a statement edit and a
     * keyspace change make the editor dirty.
     */
    @Test
    void newQueryOpensWithKeyspacesKeywordsAndSaves() throws Exception {
        List<String> connectionShown = new ArrayList<>();
        CqlQueryEditor editor = newQuery("first", connectionShown);
        assertEquals(List.of("orders"), connectionShown);
        Path file = workspace.resolve("first.cql");
        assertTrue(Files.readString(file).contains("connection=orders"));
        spin(() -> Arrays.asList(keyspaces().getItems()).containsAll(List.of("system", "system_schema")));
        assertFalse(editor.isDirty());
        statement("SELECT * FROM peers ALLOW FILTERING");
        StyledText text = find(editorArea(), StyledText.class, t -> true);
        assertEquals(SWT.BOLD, text.getStyleRangeAtOffset(text.getText().indexOf("FILTERING")).fontStyle);
        assertEquals(SWT.NORMAL, text.getStyleRangeAtOffset(text.getText().indexOf("peers")).fontStyle);
        assertTrue(editor.isDirty());
        host.save();
        assertFalse(editor.isDirty());
        keyspaces().select(keyspaces().indexOf("system"));
        notify(keyspaces(), SWT.Selection);
        assertTrue(editor.isDirty());
        host.save();
        host.open(ExampleHost.file(file));
        assertEquals("SELECT * FROM peers ALLOW FILTERING", find(editorArea(), StyledText.class, t -> true).getText());
        assertEquals("system", keyspaces().getText());
    }

    @Test
    void runsPagesOfRowsAndShowsServerErrors() {
        newQuery("setup", new ArrayList<>());
        statement("DROP KEYSPACE IF EXISTS shop");
        press("Run");
        statement("CREATE KEYSPACE shop WITH replication = {'class':'SimpleStrategy','replication_factor':1}");
        press("Run");
        statement("CREATE TABLE shop.items (id int PRIMARY KEY, name text)");
        press("Run");
        for (int id = 1; id <= 3; id++) {
            statement("INSERT INTO shop.items (id, name) VALUES (" + id + ", 'item" + id + "')");
            press("Run");
        }
        newQuery("select", new ArrayList<>());
        spin(() -> keyspaces().indexOf("shop") >= 0);
        keyspaces().select(keyspaces().indexOf("shop"));
        notify(keyspaces(), SWT.Selection);
        statement("SELECT * FROM items");
        // With a page size of 2 over three rows, Run shows two rows and Next shows the last one.
        // The rows are compared as a Set, so the order in which the server returns them does not
        // matter.
        field(editorArea(), "Page size:", Spinner.class).setSelection(2);
        press("Run");
        List<String> rows = new ArrayList<>(rows());
        assertEquals(2, rows.size());
        assertEquals(List.of("id", "name"), Arrays.stream(find(editorArea(), Table.class, t -> true).getColumns())
                .map(c -> c.getText()).toList());
        press("Next");
        assertEquals(1, rows().size());
        rows.addAll(rows());
        assertEquals(Set.of("1:item1", "2:item2", "3:item3"), Set.copyOf(rows));
        // typed and run at once: the focus leaving the statement hands the pending edit on
        StyledText text = find(editorArea(), StyledText.class, t -> true);
        text.setText("SELEC * FROM items");
        notify(text, SWT.FocusOut);
        press("Run");
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).contains("SELEC"), dialogs.get(0));
        // The failed run adds exactly one dialog whose text mentions SELEC, and the table keeps
        // the last page shown before it.
        assertEquals(rows.subList(2, 3), rows());
    }

    @Test
    void runsNothingWithoutOneOfTheInstancesConnections() throws Exception {
        // The file names a connection the instance does not have, so Run fills no columns and
        // opens no dialog.
        Path file = workspace.resolve("elsewhere.cql");
        Files.writeString(file, "connection=missing\nquery=SELECT * FROM system.local\n");
        host.open(ExampleHost.file(file));
        press("Run");
        assertEquals(0, find(editorArea(), Table.class, t -> true).getColumnCount());
        assertEquals(List.of(), dialogs);
    }
}
