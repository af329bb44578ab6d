/*
 * Builds a centred vertical column in code, with a ProgressBar above a TextView that starts
 * hidden. setMessage is the only way to change it afterwards: it sets the text and toggles the
 * TextView's visibility, so an empty message leaves only the spinner.
 */
package com.dorbenia.framelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.utlis.ValuesUtil;

/**
 * A spinner with an optional message below it, centred. EmptyLayout uses it as the full-screen
 * loading overlay, and the base activity/fragment as the content of the loading dialog.
 */
public class LoadingView extends LinearLayout {
    private final TextView messageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable makes this view consume taps on the overlay, so they don't reach the
        // views beneath it.
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ValuesUtil.getColorResources(context, R.color.framelib_loading_text));
        // Starts GONE so that, until a message is set, the spinner is centred alone with no empty
        // gap under it.
        messageView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8 dp converted to pixels by screen density, e.g. 16 px at density 2.0; the int cast
        // truncates any fraction.
        lp.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(messageView, lp);
    }

    /**
     * Shows msg under the spinner; null or "" hides the text.
     */
    public void setMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(msg == null || msg.length() == 0 ? GONE : View.VISIBLE);
    }
}
