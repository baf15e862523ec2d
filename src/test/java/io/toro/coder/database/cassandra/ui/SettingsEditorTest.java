/*
 * Tests the Cassandra settings form that opens for a new or saved database. Helpers set spinners
 * and combos found by their labels, reach the page's private contact point list by reflection, and
 * pick reset actions from a label's context menu. After each change, configured reads back the
 * database that the page builds from its current values. The tests cover the defaults, a save and
 * reopen round trip, blank username and duplicate point handling, and reset to saved and to
 * default values.
 */
package io.toro.coder.database.cassandra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.coder.database.cassandra.ui.config.IntegrateCassandraDatabaseConfigPage;
import io.toro.coder.database.cassandra.ui.config.IntegrateCassandraDatabaseEditor;
import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseEditor;
import io.toro.coder.ui.control.Forms;
import io.toro.martini.database.CassandraDatabase;
import io.toro.martini.database.CassandraDatabase.Compression;
import io.toro.martini.database.CassandraDatabase.QueryOptions.ConsistencyLevel;
import io.toro.martini.database.Database;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.Test;

class SettingsEditorTest extends UiTest {

    /**
     * Builds the database from the page's current field values, so it reflects unsaved edits.
     */
    @SuppressWarnings("unchecked")
    CassandraDatabase configured() {
        return ((AbstractIntegrateDatabaseEditor<CassandraDatabase>) host.activeEditor()).getConfigPage().getConfiguredDatabase();
    }

    void spinner(String label, int value) {
        Spinner spinner = field(editorArea(), label, Spinner.class);
        // A selection set in code fires no event, so Selection is sent by hand for the page's
        // binding to pick up the new value.
        spinner.setSelection(value);
        notify(spinner, SWT.Selection);
    }

    void combo(String label, String item) {
        Combo combo = field(editorArea(), label, Combo.class);
        combo.select(Arrays.asList(combo.getItems()).indexOf(item));
        notify(combo, SWT.Selection);
    }

    /** The contact point list that the page hands to its viewer. */
    @SuppressWarnings("unchecked")
    IObservableList<String> points() throws ReflectiveOperationException {
        // The list is a private field of the page, read by reflection so tests can change the
        // points directly instead of through the table's cell editor.
        Field points = IntegrateCassandraDatabaseConfigPage.class.getDeclaredField("contactPoints");
        points.setAccessible(true);
        return (IObservableList<String>) points.get(((AbstractIntegrateDatabaseEditor<?>) host.activeEditor()).getConfigPage());
    }

    /**
     * Finds the action by its text in the context menu of the field's label, e.g.
     * Forms.RESET_TO_SAVED, and fires it.
     */
    void reset(String label, String which) {
        MenuItem item = Arrays.stream(label(editorArea(), label).getMenu().getItems())
                .filter(menuItem -> menuItem.getText().equals(which)).findFirst().get();
        notify(item, SWT.Selection);
    }

    /**
     * The sections appear in this order, and the name is shown read-only. The page starts equal to
     * a builder given only the name, with an empty point list already flagged and the editor not
     * dirty.
     */
    @Test
    void newConnectionOpensWithTheDefaults() {
        assertTrue(host.newDatabase("orders") instanceof IntegrateCassandraDatabaseEditor);
        assertEquals(List.of("General Configuration", "Advanced Configuration", "Pooling", "Socket", "Query"),
                findAll(editorArea(), Section.class, s -> true).stream().map(Section::getText).toList());
        Text name = field(editorArea(), "Name:", Text.class);
        assertEquals("orders", name.getText());
        assertFalse(name.getEditable());
        CassandraDatabase defaults = CassandraDatabase.builder().name("orders").build();
        assertEquals(defaults, configured());
        assertEquals(Database.Type.CASSANDRA, configured().type());
        assertEquals(CassandraMessages.contactPointsShouldNotBeEmpty(),
                field(editorArea(), "Contact Points:", Table.class).getParent().getParent().getToolTipText());
        assertFalse(host.activeEditor().isDirty());
    }

    /**
     * Changes one value in each section, saves, and finds the saved database among the navigator
     * rows' data. Reopening it shows the same values, and the page builds an equal database.
     */
    @Test
    void editsEverySectionAndSavesOnTheInstance() {
        host.newDatabase("edited");
        spinner("Port:", 9142);
        field(editorArea(), "Username:", Text.class).setText("cassandra");
        combo("Compression:", "Lz4");
        spinner("Max Queue Size:", 512);
        spinner("Read Timeout (ms):", 20000);
        combo("Consistency Level:", "Quorum");
        assertTrue(host.activeEditor().isDirty());
        host.save();
        assertFalse(host.activeEditor().isDirty());
        CassandraDatabase saved = (CassandraDatabase) Arrays.stream(host.getNavigator().getTable().getItems())
                .map(item -> item.getData()).filter(d -> d instanceof CassandraDatabase c && c.name().equals("edited"))
                .findFirst().get();
        assertEquals(9142, saved.port());
        assertEquals("cassandra", saved.credentials().username());
        assertEquals(Compression.LZ4, saved.compression());
        assertEquals(512, saved.poolingOptions().maxQueueSize());
        assertEquals(20000, saved.socketOptions().readTimeoutMillis());
        assertEquals(ConsistencyLevel.QUORUM, saved.queryOptions().consistencyLevel());
        host.open(saved);
        assertEquals(9142, field(editorArea(), "Port:", Spinner.class).getSelection());
        assertEquals(saved, configured());
    }

    /**
     * Text.setText fires Modify itself, so no event is sent here. A username of only spaces
     * becomes null, and the points a, a, b collapse to the set a, b.
     */
    @Test
    void storesABlankUsernameAsNoneAndCollapsesDuplicatePoints() throws Exception {
        host.newDatabase("rules");
        field(editorArea(), "Username:", Text.class).setText("  ");
        points().addAll(List.of("a", "a", "b"));
        assertNull(configured().credentials().username());
        assertEquals(Set.of("a", "b"), configured().contactPoints());
    }

    /**
     * Reset to saved brings back the values stored at save: 9142, one point and ALL. Reset to
     * default gives 9042, no points and LOCAL_ONE, and the table empties to match.
     */
    @Test
    void resetsToTheSavedAndTheDefaultValues() throws Exception {
        host.newDatabase("reset");
        spinner("Port:", 9142);
        points().add("127.0.0.1");
        combo("Consistency Level:", "All");
        host.save();
        host.open(host.getInstance().getDatabases().stream().filter(d -> d.name().equals("reset")).findFirst().get());
        spinner("Port:", 9999);
        points().clear();
        combo("Consistency Level:", "One");
        reset("Port:", Forms.RESET_TO_SAVED);
        reset("Contact Points:", Forms.RESET_TO_SAVED);
        reset("Consistency Level:", Forms.RESET_TO_SAVED);
        assertEquals(9142, field(editorArea(), "Port:", Spinner.class).getSelection());
        assertEquals(List.of("127.0.0.1"), List.copyOf(points()));
        assertEquals(List.of(9142, Set.of("127.0.0.1"), ConsistencyLevel.ALL), List.of(configured().port(),
                configured().contactPoints(), configured().queryOptions().consistencyLevel()));
        reset("Port:", Forms.RESET_TO_DEFAULT);
        reset("Contact Points:", Forms.RESET_TO_DEFAULT);
        reset("Consistency Level:", Forms.RESET_TO_DEFAULT);
        assertEquals(0, field(editorArea(), "Contact Points:", Table.class).getItemCount());
        assertEquals(List.of(9042, Set.of(), ConsistencyLevel.LOCAL_ONE), List.of(configured().port(),
                configured().contactPoints(), configured().queryOptions().consistencyLevel()));
    }
}
