/*
 * Attaches a global-layout listener to the first child of the activity's content frame. On every
 * layout it reads the window's visible frame. When that frame's bottom edge has moved, it sets the
 * child's height to that edge or back to MATCH_PARENT and asks for a new layout. The listener
 * holds the instance, which is why assistActivity can discard it. The content frame must already
 * have a child, so the call comes after the layout has been set.
 */
package com.dorbenia.framelib.utlis;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * adjustResize does not work for full-screen / translucent-status activities (Android issue
 * 5497). This resizes the content view to the visible window area whenever it changes, so the
 * soft keyboard does not cover the focused field.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout always runs the resize.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the root height hidden counts as a keyboard: with a 1920 px
            // root and a visible bottom of 1100, 820 > 480, so the child gets 1920 - 820 = 1100
            // px.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard shown
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            // Stored so the layout caused by requestLayout finds the same bottom and does nothing,
            // which ends the cycle.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
