package io.toro.coder.database.ui.sql;

import java.util.Set;
import java.util.TreeSet;

/** Stand-in for the host IDE's SQL metadata: the keywords a database adds to the SQL editor. */
public class DatabaseMetadata {

    private final Set<String> extraKeywords = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    /** The extra keywords, a mutable set that ignores case. */
    public Set<String> getExtraKeywords() {
        return extraKeywords;
    }
}
