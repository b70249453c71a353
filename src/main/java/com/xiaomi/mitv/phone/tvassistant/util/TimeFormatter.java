/*
 * Formats durations as clock text and past dates as relative Chinese phrases.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import java.util.Date;

public class TimeFormatter {
    /**
     * Converts seconds to HH:MM:SS without capping hours: 3725 gives 01:02:05 and 90000 gives
     * 25:00:00.
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String formatRelativeTime(Date date, String format) {
        if (date == null) {
            return null;
        }
        Date now = new Date();
        long span = now.getTime() - date.getTime();
        // Here a year is 372 days and a month 31 days. A span must strictly exceed a unit and is
        // floored, so 90 minutes gives 1 hour, and a future date falls through to 刚刚.
        if (span > 32140800000L) {
            return span / 32140800000L+"年前";
        }
        if (span > 2678400000L) {
            return span / 2678400000L+"个月前";
        }
        if (span > 86400000L) {
            return span / 86400000L+"天前";
        }
        if (span > 3600000L) {
            return span / 3600000L+"个小时前";
        }
        if (span > 60000L) {
            return span / 60000L+"分钟前";
        }
        if (span <= 60000L) {
            return "刚刚";
        }
        return "";
    }
}
