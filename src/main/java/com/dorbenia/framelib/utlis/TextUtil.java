/*
 * String checks: a blank test, a mobile-number pattern match and the part after the first dot.
 */
package com.dorbenia.framelib.utlis;

import java.util.regex.Pattern;

public class TextUtil {
    /**
     * Anchored pattern: '1', one digit from 3 to 9, then nine more digits, 11 in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null and for text that is blank after trimming.
     */
    public static boolean isEmpty(String str) {
        // trim drops all characters up to the space, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * The text after the first '.', e.g. "12.34" gives "34"; "" when there is no dot.
     */
    public static String getDotBehind(String str) {
        if (str == null) {
            return "";
        }
        int dot = str.indexOf('.');
        // Only the first dot splits: "1.2.3" gives "2.3".
        return dot < 0 ? "" : str.substring(dot + 1);
    }
}
