package io.toro.coder.ui.util;

import java.net.URI;
import java.net.URISyntaxException;

/** Stand-in for the host IDE's input validation helpers. */
public final class ValidationUtil {
    private ValidationUtil() {
    }

    /** Whether java.net.URI parses the value, e.g. "127.0.0.1" and "cassandra.local" do, "bad host" does not. */
    public static boolean isValidURI(String value) {
        try {
            new URI(value);
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
