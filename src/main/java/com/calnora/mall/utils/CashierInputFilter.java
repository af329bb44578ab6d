/*
 * Checks each edit of a money field by rebuilding the text the edit would produce and refusing any
 * edit whose result breaks the money rule.
 */
package com.calnora.mall.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most 2 decimals, no leading '.', no leading zeros, and not above
 * MAX_VALUE. Edits that would break this are refused.
 */
public class CashierInputFilter implements InputFilter {
    private static final double MAX_VALUE = 1000000;
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the edit into the old text: kept prefix, inserted source, kept suffix. Typing
        // '5' at the end of '12.3' gives '12.35'.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting everything is allowed so the field can be cleared.
        if (result.isEmpty()) {
            return null;
        }
        // Rejects '12.345', '012' and '.5' by pattern, and '1000001' by value.
        if (!MONEY.matcher(result).matches() || Double.parseDouble(result) > MAX_VALUE) {
            // Keep the replaced text, i.e. refuse this edit.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
