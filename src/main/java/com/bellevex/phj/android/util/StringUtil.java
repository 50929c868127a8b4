/*
 * Null-tolerant string checks: isEmpty treats null and "" as empty, and isBlank also counts
 * whitespace-only text.
 */
package com.bellevex.phj.android.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Strips spaces, tabs and line breaks.
     */
    public static String replaceBlank(String text) {
        // \s already matches tabs and line breaks; null gives "".
        return text == null ? "" : text.replaceAll("\\s*|\t|\r|\n", "");
    }
}
