package io.toro.coder.database.ui;

import io.toro.coder.ui.CoderUIPlugin;
import io.toro.martini.database.Database;

import org.eclipse.swt.graphics.Image;

/** Stand-in for the host IDE's database UI helpers. */
public final class DatabaseUtil {
    private DatabaseUtil() {
    }

    /** The image keyed by type and status, e.g. "cassandra_started". */
    public static Image getDatabaseImage(Database.Type type, Database.Status status) {
        return CoderUIPlugin.getImage(type.name().toLowerCase() + "_" + status.name().toLowerCase());
    }
}
