package io.toro.coder.xtend.common.extensions;

import com.google.common.collect.Iterables;

import java.util.List;

/** Stand-in for the host IDE's Xtend collection extensions. */
public final class CollectionExtensions2 {
    private CollectionExtensions2() {
    }

    /** Makes the list's content the given items. */
    public static <T> void replace(List<T> list, Iterable<? extends T> items) {
        list.clear();
        Iterables.addAll(list, items);
    }
}
