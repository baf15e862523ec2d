package io.toro.coder.core.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/** Stand-in for the host IDE's string helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The base if no name uses it, else the first unused of base1, base2, ... */
    public static String generateUnique(Collection<String> names, String base) {
        String name = base;
        for (int i = 1; names.contains(name); i++) {
            name = base + i;
        }
        return name;
    }

    /** The constant's name as words, e.g. LOCAL_QUORUM gives "Local Quorum"; null gives "". */
    public static String prettifyEnum(Enum<?> value) {
        if (value == null) {
            return "";
        }
        return Arrays.stream(value.name().split("_"))
                .map(word -> StringUtils.capitalize(word.toLowerCase()))
                .collect(Collectors.joining(" "));
    }
}
