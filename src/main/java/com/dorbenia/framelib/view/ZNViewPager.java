/*
 * ViewPager whose touch paging can be switched off and whose setCurrentItem jumps to a page
 * without smooth scrolling.
 */
package com.dorbenia.framelib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZNViewPager extends ViewPager {
    /**
     * When false, both touch methods return false at once, so swipes never reach the paging logic;
     * setCurrentItem ignores this flag and still changes pages.
     */
    private boolean scroolEnable = true;

    public ZNViewPager(Context context) {
        super(context);
    }

    public ZNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean isEnable) {
        this.scroolEnable = isEnable;
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    /**
     * @return false 不消费 ， true 消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scroolEnable) {
            return false;
        }
        // An exception thrown by the superclass while handling the event is swallowed and the
        // event reported as consumed.
        try {
            return super.onTouchEvent(ev);
        }catch (Exception e){
            return true;
        }
    }

    /**
     * @return false 不拦截 ， true 拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scroolEnable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
