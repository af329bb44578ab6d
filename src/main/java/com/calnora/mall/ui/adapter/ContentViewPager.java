/*
 * ViewPager that sets its own height to the current page's height and can have touch paging turned
 * off with setScrollble.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContentViewPager extends ViewPager {
    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private int viewHeight = 0;
    private boolean scrollble=true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            // Measuring the page with an UNSPECIFIED height lets it report its full content
            // height, which then becomes an EXACTLY spec so the pager wraps the current page.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            viewHeight = view.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is off, touches are consumed here without reaching ViewPager's own
        // handling, so a swipe does not change pages.
        if(!scrollble){
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's child views while scrolling is off.
        if(!scrollble){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
