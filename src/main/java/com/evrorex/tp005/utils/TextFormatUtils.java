package com.evrorex.tp005.utils;

/**
 * Returns the given text unchanged, or an empty string when it is null.
 */
public class TextFormatUtils {

    public static String gettext(String text) {
        return text == null ? "" : text;
    }
}
