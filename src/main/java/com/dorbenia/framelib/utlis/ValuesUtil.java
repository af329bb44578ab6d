/*
 * Reads colour and dimension resources through the given context.
 */
package com.dorbenia.framelib.utlis;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ValuesUtil {

    public static int getColorResources(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static float getDimensResources(Context context, int dimenRes) {
        // getDimension returns pixels scaled by density without rounding: 16 dp at density 2.0
        // gives 32.0.
        return context.getResources().getDimension(dimenRes);
    }
}
