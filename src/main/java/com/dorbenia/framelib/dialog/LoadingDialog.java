/*
 * Builds its whole look in code around one LoadingView, to which setMessage forwards, so no layout
 * file is used.
 */
package com.dorbenia.framelib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.utlis.ScreenUtils;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.dorbenia.framelib.view.LoadingView;

/**
 * Small modal spinner box with an optional message; back cancels it, outside touches do not.
 */
public class LoadingDialog extends AppCompatDialog {
    private final LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingView = new LoadingView(context);
        // dip2px turns dp into pixels for this screen, so the 20dp padding, 100dp minimum width
        // and 8dp corners keep one physical size on every density.
        int padding = ScreenUtils.dip2px(context, 20);
        loadingView.setPadding(padding, padding, padding, padding);
        loadingView.setMinimumWidth(ScreenUtils.dip2px(context, 100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ValuesUtil.getColorResources(context, R.color.framelib_loading_dialog_bg));
        bg.setCornerRadius(ScreenUtils.dip2px(context, 8));
        loadingView.setBackground(bg);
        setContentView(loadingView);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The default dialog frame is swapped for a transparent one, so only the view's
            // rounded background is seen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String msg) {
        loadingView.setMessage(msg);
    }
}
