package com.quanodex.platform.work.utils;

/**
 * String checks used by the course screens.
 */
public class StringUtils {

    /**
     * True for a plain non-negative number such as "2" or "1.5"; null, empty and any other text
     * (for example a leave label) give false.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
