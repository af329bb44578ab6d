/*
 * Runs before QXApp's own onCreate. It first puts SoLoader in test mode, then unregisters every
 * subscriber of the default EventBus, read reflectively from its typesBySubscriber map.
 */
package com.calnora.mall.ui;

import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app as the tests run it (Robolectric picks Test + the manifest's application class): the
 * same QXApp, with Fresco's native-library loader switched to its test mode, since a JVM holds no
 * Android native libraries, and with the app-wide EventBus freed of the screens that earlier tests
 * left open (a process holds one app; the tests make one each).
 */
public class TestQXApp extends QXApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // The key set is copied first, because unregister removes entries from that same map,
            // which would break a live iteration.
            for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(s);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Called last, so the app's own setup runs against a default bus with no subscribers.
        super.onCreate();
    }
}
