/*
 * Covers both halves of one setup. setStatusbarTranslucent makes the status bar transparent with
 * content drawn under it. setStatusbarHeight then pushes a title bar down by the status-bar
 * height, after checking the window flags to see whether the window draws under the bar. The
 * height comes from the platform's status_bar_height dimension.
 */
package com.dorbenia.framelib.utlis;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar helpers for screens that draw under a transparent status bar.
 */
public class LollipopUtils {

    /**
     * Lets the activity's content draw under a transparent status bar (API 21+).
     */
    public static void setStatusbarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // With the translucent-status flag set, the system paints its own background and ignores
        // setStatusBarColor, so the flag is cleared before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all system UI flags on the decor view with these two.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * When the window draws under the status bar, pads the top of view (a title bar) by the
     * status-bar height so its content stays below it. Does nothing otherwise.
     */
    public static void setStatusbarHeight(Activity activity, View view) {
        // drawsUnderStatusBar looks for the fullscreen-layout flag that setStatusbarTranslucent
        // sets, or the older translucent-status flag.
        if (activity == null || view == null || !drawsUnderStatusBar(activity)) {
            return;
        }
        int statusBar = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows, because MATCH_PARENT and WRAP_CONTENT are negative and rely
        // on the padding alone. For example, a 144 px bar under a 72 px status bar becomes 216 px
        // with 72 px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBar;
            view.setLayoutParams(lp);
        }
        // Each call adds the height again, so a second call on the same view moves its content
        // down twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBar,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static boolean drawsUnderStatusBar(Activity activity) {
        Window window = activity.getWindow();
        boolean translucent = (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        boolean fullscreenLayout = (window.getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        return translucent || fullscreenLayout;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform exposes no such dimension, so nothing is added.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
