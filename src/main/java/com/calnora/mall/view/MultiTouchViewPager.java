/*
 * A ViewPager that still receives multi-finger events after a child has asked it not to intercept
 * touches.
 */
package com.calnora.mall.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class MultiTouchViewPager extends ViewPager {
    /**
     * Mirrors the last disallow request, because ViewGroup offers no getter for it.
     */
    private boolean mIsDisallowIntercept;

    protected MultiTouchViewPager() {
        super(null);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && mIsDisallowIntercept) {
            // Re-allowing interception for this one dispatch lets the pager see the multi-pointer
            // event, and the child's request is then restored. Both calls also pass up to the
            // parent.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
