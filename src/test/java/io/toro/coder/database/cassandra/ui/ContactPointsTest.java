/*
 * Drives the contact points table of a new Cassandra database editor through synthetic SWT events:
 * adding, editing and deleting points by keyboard, context menu and toolbar, then saving them.
 * Each action that opens the cell editor is paired with a call to type, which fills the editor in
 * and commits it. The helpers run the event loop after every event, so the table's handlers have
 * finished before the assertions read the rows.
 */
package io.toro.coder.database.cassandra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseEditor;
import io.toro.coder.messages.Messages;
import io.toro.martini.database.CassandraDatabase;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContactPointsTest extends UiTest {

    AbstractIntegrateDatabaseEditor<CassandraDatabase> editor;
    Table table;
    ToolBar toolBar;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void openEditor() {
        editor = (AbstractIntegrateDatabaseEditor<CassandraDatabase>) host.newDatabase("points");
        table = find(host.getShell(), Table.class, t -> t != host.getNavigator().getTable());
        toolBar = find(table.getParent().getParent(), ToolBar.class, t -> true);
    }

    /**
     * Sends the key straight to the table's listeners with the given modifiers and runs the event
     * loop for 100 ms so the handler's work is done. For example, KeyUp with SWT.MOD3 and 'a' is
     * Alt+A.
     */
    void key(int type, int stateMask, int keyCode) {
        Event event = new Event();
        event.stateMask = stateMask;
        event.keyCode = keyCode;
        table.notifyListeners(type, event);
        spin(100);
    }

    /**
     * Setting the selection in code fires no Selection event, so one is sent by hand to let the
     * menu and toolbar update their enabled state.
     */
    void select(int... indices) {
        table.setSelection(indices);
        notify(table, SWT.Selection);
    }

    /** The open cell editor: types the value and presses Enter; gives the refusal, if any. */
    String type(String value) {
        // The cell editor appears through the event loop, so this waits for a visible Text. The
        // tooltip is read before Enter because it holds the validator's message for the typed
        // value, or null when the value is accepted.
        spin(() -> !findAll(table, Text.class, Text::isVisible).isEmpty());
        Text text = find(table, Text.class, Text::isVisible);
        text.setText(value);
        String error = text.getToolTipText();
        notify(text, SWT.DefaultSelection);
        return error;
    }

    List<String> points() {
        return Arrays.stream(table.getItems()).map(item -> item.getText()).toList();
    }

    /**
     * Alt+A, the menu's first item and the toolbar's first item each add a point. Once row 0 is
     * selected, the next point goes in at index 1, so name3 lands between name and name1.
     */
    @Test
    void addsUniquePlaceholdersAfterTheSelection() {
        key(SWT.KeyUp, SWT.MOD3, 'a');
        assertEquals(null, type("name"));
        notify(table.getMenu().getItem(0), SWT.Selection);
        type("name1");
        notify(toolBar.getItem(0), SWT.Selection);
        type("name2");
        assertEquals(List.of("name", "name1", "name2"), points());
        select(0);
        key(SWT.KeyUp, SWT.MOD3, 'a');
        type("name3");
        assertEquals(List.of("name", "name3", "name1", "name2"), points());
    }

    /**
     * Items are used by index: 1 edits and 2 deletes, and both are disabled with no selection.
     * Each refused value (blank, a duplicate of b, a bad host) leaves the list as a, b; only the
     * valid address replaces a.
     */
    @Test
    void editsInPlaceAndRefusesBadHosts() {
        key(SWT.KeyUp, SWT.MOD3, 'a');
        type("a");
        key(SWT.KeyUp, SWT.MOD3, 'a');
        type("b");
        table.deselectAll();
        notify(table, SWT.Selection);
        assertFalse(table.getMenu().getItem(1).getEnabled());
        assertFalse(toolBar.getItem(2).getEnabled());
        select(0);
        assertTrue(toolBar.getItem(1).getEnabled());
        key(SWT.KeyUp, 0, SWT.F2);
        assertEquals(Messages.cannotBeBlank("Contact Point"), type(" "));
        key(SWT.KeyDown, 0, SWT.CR);
        assertEquals(CassandraMessages.contactPointNameExists(), type("b"));
        notify(table.getMenu().getItem(1), SWT.Selection);
        // the cell editor shows its validator's message through MessageFormat
        assertEquals(MessageFormat.format(Messages.invalidHostname("bad host"), "bad host"), type("bad host"));
        assertEquals(List.of("a", "b"), points());
        notify(toolBar.getItem(1), SWT.Selection);
        type("127.0.0.1");
        assertEquals(List.of("127.0.0.1", "b"), points());
    }

    /**
     * DEL removes both selected rows, leaving c and d, and the menu's delete removes c. The
     * container two levels above the table has no tooltip while a point remains, and shows the
     * empty-list message once none do.
     */
    @Test
    void deletesSelectedPointsAndFlagsAnEmptyList() {
        for (String point : List.of("a", "b", "c", "d")) {
            key(SWT.KeyUp, SWT.MOD3, 'a');
            type(point);
        }
        select(0, 1);
        key(SWT.KeyUp, 0, SWT.DEL);
        select(0);
        notify(table.getMenu().getItem(2), SWT.Selection);
        assertEquals(List.of("d"), points());
        assertEquals(null, table.getParent().getParent().getToolTipText());
        select(0);
        notify(toolBar.getItem(2), SWT.Selection);
        assertEquals(List.of(), points());
        assertEquals(CassandraMessages.contactPointsShouldNotBeEmpty(), table.getParent().getParent().getToolTipText());
    }

    @Test
    void savesThePointsAsASet() {
        key(SWT.KeyUp, SWT.MOD3, 'a');
        type("127.0.0.1");
        host.save();
        assertEquals(Set.of("127.0.0.1"), ((CassandraDatabase) host.getInstance().getDatabases().stream()
                .filter(d -> d.name().equals("points")).findFirst().get()).contactPoints());
    }
}
