package io.toro.coder.database.ui;

/** Stand-in for the host IDE's database UI texts. */
public final class DatabaseMessages {
    private DatabaseMessages() {
    }

    public static String autoStart() {
        return "Start the database automatically when the instance starts";
    }
}
