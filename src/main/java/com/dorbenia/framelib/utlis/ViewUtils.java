/*
 * View size helpers: the display height read through the application context, and dp conversion
 * handed to ScreenUtils.
 */
package com.dorbenia.framelib.utlis;

import android.content.Context;

import com.dorbenia.framelib.application.ZooerApp;

public class ViewUtils {

    /**
     * Height of the display in pixels, read through the application context.
     */
    public static int getScreenHeight() {
        return ZooerApp.getAppSelf().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Same rounding as ScreenUtils.dip2px, which does the work.
        return ScreenUtils.dip2px(context, dp);
    }
}
