/*
 * Binds the countdown to a TextView by installing its own listener in the constructor, so callers
 * only construct it and call start(). Setting another listener would replace this text handling.
 */
package com.calnora.mall.view;

import android.widget.TextView;

import com.calnora.mall.utils.CountDownUtils;

/**
 * Counts down inside the given "get code" TextView: while running it shows the seconds left and
 * is disabled; at the end it is enabled again with its normal text.
 */
public class CountTimer extends CountDownUtils {

    public CountTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        setOnTimeChangeListener(new OnTimeChangeListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: 59400 ms left shows 59.
                textView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                // Disabled on every tick, so the button cannot be tapped again while counting.
                textView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                textView.setText("获取验证码");
                textView.setEnabled(true);
            }
        });
    }
}
