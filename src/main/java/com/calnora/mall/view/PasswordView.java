/*
 * Builds a PIN panel from an inflated layout plus views made in code. The constructor fills the
 * box row with six bordered TextViews and the keypad container with four rows of three keys from
 * KEYS. Each key click goes to onKey, which edits mPassword, the only record of the digits,
 * repaints the boxes from it and calls the finish callback when six are reached. Callers read the
 * digits through getStrPassword and wire up the close and forgot controls through their getters.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnora.mall.callback.OnPasswordInputFinish;
import com.srt.shangrentong.R;

/**
 * The pay-password panel: a close button, six boxes that show a dot per digit, a "forgot
 * password" link and its own number keypad (so no system keyboard is needed). When the sixth
 * digit is typed, OnPasswordInputFinish fires and getStrPassword returns the digits.
 */
public class PasswordView extends LinearLayout {
    private static final int PASSWORD_LENGTH = 6;
    /** Keypad keys, row by row; "" is an empty key and "DEL" deletes the last digit. */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};

    private final TextView[] mBoxes = new TextView[PASSWORD_LENGTH];
    private final StringBuilder mPassword = new StringBuilder();
    private ImageView mCancelImageView;
    private TextView mForgetTextView;
    private OnPasswordInputFinish mOnPasswordInputFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Keeps a background set through XML attributes; only a view without one is made white.
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        LayoutInflater.from(context).inflate(R.layout.view_password, this, true);
        mCancelImageView = (ImageView) findViewById(R.id.pwd_cancel);
        mForgetTextView = (TextView) findViewById(R.id.pwd_forget);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout boxes = (LinearLayout) findViewById(R.id.pwd_boxes);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xFF282828);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFFFFFFF);
            // At least one pixel wide, even on screens with a density below 1.
            border.setStroke((int) Math.max(1, density), 0xFFCCCCCC);
            box.setBackground(border);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i > 0) {
                // The negative margin slides each box back by the border width, so neighbouring
                // borders overlap into one line instead of doubling.
                lp.leftMargin = (int) (-Math.max(1, density));
            }
            boxes.addView(box, lp);
            mBoxes[i] = box;
        }

        LinearLayout keyboard = (LinearLayout) findViewById(R.id.pwd_keyboard);
        int gap = (int) Math.max(1, density);
        // 12 keys / 3 = 4 rows: 1-3, 4-6, 7-9, then the blank, 0 and delete row.
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (52 * density));
            lineLp.topMargin = gap;
            keyboard.addView(line, lineLp);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(22);
                keyView.setTextColor(0xFF282828);
                keyView.setText("DEL".equals(key) ? "⌫" : key);
                LayoutParams keyLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                if (col > 0) {
                    keyLp.leftMargin = gap;
                }
                // The blank key gets a flat colour and no click listener, so tapping it does
                // nothing.
                if (key.isEmpty()) {
                    keyView.setBackgroundColor(0xFFE3E3E3);
                } else {
                    // Each key gets its own drawable instance, since a drawable keeps the pressed
                    // state of the one view it is drawn for.
                    keyView.setBackground(keyBackground());
                    keyView.setOnClickListener(v -> onKey(key));
                }
                line.addView(keyView, keyLp);
            }
        }
    }

    private StateListDrawable keyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0xFFD0D0D0);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFFFFFFFF);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches any state, and StateListDrawable uses the first match, so
        // this entry must be added after the pressed one.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Returns early, with no repaint and no callback, when a digit arrives while six are already
     * held; a delete on an empty password still repaints.
     */
    private void onKey(String key) {
        if ("DEL".equals(key)) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < PASSWORD_LENGTH) {
            mPassword.append(key);
        } else {
            return;
        }
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // The boxes are repainted from mPassword every time: with 4 digits the first four show
            // a dot and the last two are empty.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        // Fires each time the length reaches six; a later delete and retype fires it again.
        if (mPassword.length() == PASSWORD_LENGTH && mOnPasswordInputFinish != null) {
            mOnPasswordInputFinish.inputFinish();
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.mOnPasswordInputFinish = onPasswordInputFinish;
    }

    /**
     * Holds up to six digit characters; nothing in this class clears it after the callback.
     */
    public String getStrPassword() {
        return mPassword.toString();
    }

    public ImageView getCancelImageView() {
        return mCancelImageView;
    }

    public TextView getForgetTextView() {
        return mForgetTextView;
    }
}
