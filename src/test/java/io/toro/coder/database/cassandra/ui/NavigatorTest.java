/*
 * Checks what the navigator shows for saved Cassandra databases and query files. save stores a
 * database on the instance and refreshes the navigator. hover fires a mouse hover over one row and
 * reads the labels of the tooltip shell that opens. help selects a row, presses F1 and reads the
 * status line, where the tests expect a help context id or a no-help message.
 */
package io.toro.coder.database.cassandra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.toro.coder.database.cassandra.ui.help.CassandraHelpContexts;
import io.toro.martini.database.CassandraDatabase;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

class NavigatorTest extends UiTest {

    void save(String name, String username, String... points) {
        // The LinkedHashSet keeps the points in the given order, so the tooltip lists them as h1,
        // h2 and so on.
        host.getInstance().saveDatabase(CassandraDatabase.builder().name(name).port(9142).autoStart(true)
                .contactPoints(new LinkedHashSet<>(List.of(points)))
                .credentials(CassandraDatabase.Credentials.builder().username(username).build()).build());
        host.refreshNavigator();
    }

    /** Hovers the navigator's item with this text and gives the texts of the tooltip that opens. */
    List<String> hover(String item) {
        Table table = host.getNavigator().getTable();
        spin(300);
        Rectangle bounds = Arrays.stream(table.getItems()).filter(i -> i.getText().equals(item)).findFirst().get().getBounds();
        Event event = new Event();
        event.x = bounds.x + bounds.width / 2;
        event.y = bounds.y + bounds.height / 2;
        // The hover is sent at the centre of the row's bounds, the point where the navigator looks
        // up the hovered item.
        table.notifyListeners(SWT.MouseHover, event);
        spin(() -> display.getShells().length > 1);
        Shell tip = Arrays.stream(display.getShells()).filter(shell -> shell != host.getShell()).findFirst().get();
        List<String> texts = findAll(tip, org.eclipse.swt.widgets.Control.class, c -> c instanceof CLabel || c instanceof Label)
                .stream().map(c -> c instanceof CLabel ? ((CLabel) c).getText() : ((Label) c).getText()).toList();
        // Disposing the tooltip lets the next hover find its own shell as the only one besides the
        // host's.
        tip.dispose();
        return texts;
    }

    String help(String item) {
        Table table = host.getNavigator().getTable();
        table.setSelection(Arrays.stream(table.getItems()).filter(i -> i.getText().equals(item)).toArray(TableItem[]::new));
        Event f1 = new Event();
        f1.keyCode = SWT.F1;
        table.notifyListeners(SWT.KeyDown, f1);
        return host.getStatusLine().getText();
    }

    @Test
    void tooltipShowsTheSavedDatabase() {
        save("cluster", "cassandra", "h1", "h2", "h3", "h4", "h5", "h6", "h7");
        save("five", " ", "h1", "h2", "h3", "h4", "h5");
        List<String> texts = hover("cluster");
        assertEquals(List.of("Status: Stopped", "Contact Points: h1, h2, h3, h4, h5,...", "Username:  cassandra ",
                "Port: 9142", "Auto Start: true"), texts);
        assertEquals(List.of("Contact Points: h1, h2, h3, h4, h5", "Username:  <none> "), hover("five").subList(1, 3));
    }

    /**
     * Only the lower-case .cql extension gets the query file context; b.CQL gets none.
     */
    @Test
    void helpIdsForDatabasesAndCqlFiles() throws Exception {
        save("help", "cassandra", "h1");
        Files.writeString(workspace.resolve("a.cql"), "");
        Files.writeString(workspace.resolve("b.CQL"), "");
        host.refreshNavigator();
        assertEquals(CassandraHelpContexts.NAVIGATOR_CASSANDRA, help("help"));
        assertEquals(CassandraHelpContexts.NAVIGATOR_CQL_QUERY_FILE, help("a.cql"));
        assertEquals("No help for this item", help("b.CQL"));
    }
}
