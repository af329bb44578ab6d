/*
 * Lazily creates one Handler bound to the main looper and hands the same instance to every caller;
 * ToastUtils posts through it to reach the main thread.
 */
package com.dorbenia.framelib.utlis;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static Handler mainHandler;

    /**
     * A Handler on the main looper, for post/postDelayed from anywhere.
     */
    public static synchronized Handler getMainZooerHandler() {
        // The synchronized method keeps two threads from creating two handlers.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
