/*
 * Static helpers that turn text into numbers, trimming spaces first and giving 0 instead of
 * throwing on bad input.
 */
package com.calnora.mall.utils;

/**
 * Number parsing that gives 0 for null or unreadable text instead of throwing. Decimal text is
 * truncated for the integer types, so "12.50" gives 12.
 */
public class ConverterUtil {

    public static int getInteger(String value) {
        // A failed integer parse (a decimal, overflow or null) falls back to the double parse and
        // truncates: '7.9' gives 7, and a too-large value saturates at Integer.MAX_VALUE.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return (int) getDouble(value);
        }
    }

    public static long getLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return (long) getDouble(value);
        }
    }

    public static float getFloat(String value) {
        return (float) getDouble(value);
    }

    private static double getDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            // Null lands here too, because trim() throws on it.
            return 0;
        }
    }
}
