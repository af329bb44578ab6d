/*
 * Forwards CountDownTimer's tick and finish callbacks to one listener, so callers set the
 * behaviour with a setter instead of subclassing. start() and cancel() come from CountDownTimer.
 */
package com.calnora.mall.utils;

import android.os.CountDownTimer;

/**
 * Countdown (e.g. of the SMS-code button) that reports each tick and the end to a listener.
 */
public class CountDownUtils extends CountDownTimer {
    private OnTimeChangeListener listener;

    public CountDownUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Returns this so the call can be chained before start().
     */
    public CountDownUtils setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface OnTimeChangeListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
