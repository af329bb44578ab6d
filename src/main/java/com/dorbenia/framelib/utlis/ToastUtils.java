/*
 * Eager singleton that shows short toasts from any thread. Calls made off the main thread are
 * reposted to it, and the last toast is kept so it can be cancelled when the next one arrives.
 */
package com.dorbenia.framelib.utlis;

import android.os.Looper;
import android.widget.Toast;

import com.dorbenia.framelib.application.ZooerApp;

/**
 * Short toasts through the application context. A new toast replaces the one still showing.
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();
    private Toast toast;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return instance;
    }

    public void show(final String msg) {
        // A call from another thread is reposted through the main handler and repeats the whole
        // method there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtils.getMainZooerHandler().post(() -> show(msg));
            return;
        }
        // Checked after the hop, so a null application or message is dropped silently.
        if (ZooerApp.getAppSelf() == null || msg == null) {
            return;
        }
        if (toast != null) {
            // Cancelling first makes rapid calls show only the latest message instead of queuing.
            toast.cancel();
        }
        toast = Toast.makeText(ZooerApp.getAppSelf(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
