package com.quanodex.ecdemo.common.utils;

import java.util.Collection;

/**
 * Small helpers for collections of the messaging part.
 */
public class CollectionUtil {

    /**
     * The texts joined by the separator, e.g. ["a", "b"] and "," give "a,b"; "" when empty.
     */
    public static String join(Collection<String> texts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (String text : texts) {
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(text);
        }
        return joined.toString();
    }
}
