package io.toro.coder.messages;

/** Stand-in for the host IDE's shared UI texts. */
public final class Messages {
    private Messages() {
    }

    public static String add() {
        return "Add";
    }

    public static String edit() {
        return "Edit";
    }

    public static String delete() {
        return "Delete";
    }

    public static String cannotBeBlank(String what) {
        return what + " cannot be blank";
    }

    public static String invalidHostname(String host) {
        return "'" + host + "' is not a valid host name";
    }

    public static String generalConfig() {
        return "General Configuration";
    }

    public static String advancedConfig() {
        return "Advanced Configuration";
    }
}
