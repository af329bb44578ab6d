/*
 * Reads the app's version name and code from the package manager, falling back to "" and 0 when
 * the lookup fails.
 */
package com.calnora.mall.ui;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * App-wide values read from the package manager.
 */
public class Global {

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flag 0 asks for the basic PackageInfo only; any exception is logged and turned into null for
     * the two getters.
     */
    private static PackageInfo getPackageInfo() {
        try {
            Context app = QXApp.getAppSelf();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
