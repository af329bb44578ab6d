/*
 * Formats epoch times as text with SimpleDateFormat patterns. The seconds variants scale to
 * milliseconds and then share the same format routine.
 */
package com.dorbenia.framelib.utlis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. timeFormart_y_m_d and timeFormart_h_m take epoch milliseconds;
 * timeFormart and timeFormart_s take epoch seconds as the server sends them.
 */
public class TimeUtils {

    /**
     * A new SimpleDateFormat is made on each call, since instances must not be shared between
     * threads. The device's default time zone applies, and Locale.CHINA affects only
     * locale-dependent text.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** ms → "yyyy.MM.dd" */
    public static String timeFormart_y_m_d(long ms) {
        return format("yyyy.MM.dd", ms);
    }

    /** ms → "HH:mm" */
    public static String timeFormart_h_m(long ms) {
        return format("HH:mm", ms);
    }

    /** seconds → "yyyy-MM-dd HH:mm" */
    public static String timeFormart_s(long seconds) {
        // The long literal keeps the product in long arithmetic: 90 seconds become 90000 ms.
        return format("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /** seconds → the given pattern, e.g. "yyyy.MM.dd HH:mm" */
    public static String timeFormart(String pattern, long seconds) {
        return format(pattern, seconds * 1000L);
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss", for log lines. */
    public static String getNowTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
