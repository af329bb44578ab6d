/*
 * Robolectric shadow of Scroller.computeScrollOffset. Each call on an unfinished scroll first
 * sleeps 16 ms of SystemClock and then runs the real method, so a scroll that is polled from
 * posted steps reaches its end.
 */
package com.calnora.mall;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The pull-to-refresh header steps a Scroller by reposting itself until the scroll's time is up;
 * the paused looper's clock stands still, so each step lets a frame's time pass (every test, through
 * robolectric.properties).
 */
@Implements(Scroller.class)
public class FrameClockScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!real.isFinished()) SystemClock.sleep(16);
        // The @Direct reflector call reaches the real implementation, because calling
        // real.computeScrollOffset() would re-enter this shadow.
        return reflector(Step.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface Step {
        @Direct
        boolean computeScrollOffset();
    }
}
