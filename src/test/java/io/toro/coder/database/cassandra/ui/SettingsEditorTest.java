package io.toro.coder.database.cassandra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.toro.coder.database.cassandra.ui.config.IntegrateCassandraDatabaseEditor;
import io.toro.martini.database.CassandraDatabase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.EditorPart;
import org.junit.jupiter.api.Test;

class SettingsEditorTest extends UiTest {

    @Test
    void editsAndSaves() {
        EditorPart editor = host.newDatabase("orders");
        assertTrue(editor instanceof IntegrateCassandraDatabaseEditor);
        Text username = field(host.getShell(), "Username:", Text.class);
        username.setText("cassandra");
        spin(200);
        assertTrue(editor.isDirty());
        assertEquals("*orders", find(host.getShell(), org.eclipse.swt.custom.CTabFolder.class, f -> true).getItem(0).getText());
        host.save();
        CassandraDatabase saved = (CassandraDatabase) host.getInstance().getDatabases().get(0);
        assertEquals("cassandra", saved.credentials().username());
    }
}
