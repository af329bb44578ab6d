/*
 * A NestedScrollView that takes over a touch sequence once the finger has moved vertically more
 * than mTouchSlop pixels from where it went down, so children stop receiving the drag.
 */
package com.calnora.mall.view;

import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    private int downX;
    private int downY;
    private int mTouchSlop;

    protected MyNestedScrollView() {
        super(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not shift while this view scrolls, so the distance is
                // measured against the screen.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)ev.getRawY();
                // Only vertical distance counts. mTouchSlop starts at 0, so unless it is set, any
                // vertical movement intercepts.
                if (Math.abs(moveY-downY) > mTouchSlop){
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
