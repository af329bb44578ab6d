/*
 * Converts density-independent pixels to whole pixels using the display density of the context's
 * resources.
 */
package com.dorbenia.framelib.utlis;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp → px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
