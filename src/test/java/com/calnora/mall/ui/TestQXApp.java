package com.calnora.mall.ui;

import com.facebook.soloader.SoLoader;

/**
 * The app as the tests run it (Robolectric picks Test + the manifest's application class): the
 * same QXApp, with Fresco's native-library loader switched to its test mode, since a JVM holds no
 * Android native libraries.
 */
public class TestQXApp extends QXApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
