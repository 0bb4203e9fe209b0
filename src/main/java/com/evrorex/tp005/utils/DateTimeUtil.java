/*
 * Converts a count of seconds to whole minutes as text; integer division turns 125 into "2".
 */
package com.evrorex.tp005.utils;

public class DateTimeUtil {

    /**
     * 秒数折成整分钟，显示为“N分钟前”。
     */
    public static String formatTime(long seconds) {
        return String.valueOf(seconds / 60);
    }
}
