package io.toro.coder.database.ui;

import io.toro.martini.database.Database;

/**
 * Stand-in for the host IDE's extension point for a database type: the type, a new database of it and the id of
 * the editor that opens it (the editor's class name).
 */
public interface IntegrateDatabaseSupport {

    Database.Type getType();

    String getEditorId();

    Database<?> newDatabase(String name);
}
