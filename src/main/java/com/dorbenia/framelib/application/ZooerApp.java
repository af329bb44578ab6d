/*
 * Keeps a static reference to the running application, set in onCreate, so code without a Context
 * can reach it; getAppSelf returns null before that. The event controller and dispatcher are both
 * created lazily under the instance lock. The dispatcher passes every message it handles to the
 * controller.
 */
package com.dorbenia.framelib.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorbenia.framelib.event.UIEventController;
import com.dorbenia.framelib.utlis.ZLog;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application singleton of the framework: holds the UI-event controller and the main-thread
 * dispatcher that delivers each message to the listeners registered for its what.
 */
public class ZooerApp extends Application {
    public static String api_host;
    private static ZooerApp appSelf;

    private UIEventController eventController;
    private Handler eventDispatcher;

    public static ZooerApp getAppSelf() {
        return appSelf;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appSelf = this;
        // ZLog.isDebug is true only when the build is debuggable.
        ZLog.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            Fresco.initialize(this);
        } catch (Throwable e) {
            // Fresco's native code cannot be loaded on a plain JVM (tests); images just stay empty.
            ZLog.d("Fresco not initialised: " + e);
        }
    }

    public synchronized UIEventController getEventController() {
        if (eventController == null) {
            eventController = new UIEventController();
        }
        return eventController;
    }

    public synchronized Handler getEventDispatcher() {
        if (eventDispatcher == null) {
            // Bound to the main looper, so a message sent from any thread is dispatched on the
            // main thread, where UIEventController is meant to be used.
            eventDispatcher = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    getEventController().dispatch(msg);
                }
            };
        }
        return eventDispatcher;
    }
}
