/*
 * Tracks the resumed activity through app-wide lifecycle callbacks and uses it to host
 * confirmation dialogs, so callers need no activity reference. init() registers the callbacks.
 * show2BtnDialog reads the tracked activity and wires the callbacks of a TwoBtnDialogInfo to the
 * dialog's buttons and to its cancel.
 */
package com.calnora.mall.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calnora.mall.dialog.TwoBtnDialog;
import com.calnora.mall.ui.ZooerConstants;

import java.lang.ref.WeakReference;

/**
 * Dialogs shown over the activity in front; init() must run once from the Application so that
 * this activity is known.
 */
public class DialogUtils {
    /**
     * Held weakly so a tracked activity can still be collected. It starts empty, so dialogs do
     * nothing before the first resume.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the holder, so the activity resumed last wins.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one; destroying a
                // background activity leaves the front one in place.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Shows a two-button dialog; each button closes it and then calls its callback. Does nothing
     * when no activity is in front.
     */
    public static void show2BtnDialog(final ZooerConstants.TwoBtnDialogInfo info) {
        Activity activity = current.get();
        // isFinishing keeps the dialog from being shown over an activity that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TwoBtnDialog dialog = new TwoBtnDialog(activity);
        if (!info.hasTitle) {
            dialog.noTitle();
        }
        dialog.setContentMsg(info.contentRes);
        dialog.setLeftBtnMsg("取消");
        dialog.setRightBtnMsg("确定");
        dialog.setOnClickListener(new TwoBtnDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                // Dismissing first means a callback that opens another dialog finds this one
                // already gone.
                dialog.dismiss();
                info.onLeftBtnClick();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                info.onRightBtnClick();
            }
        });
        // A cancel, such as a back press, runs onCancell and neither button callback.
        dialog.setOnCancelListener(d -> info.onCancell());
        dialog.show();
    }
}
