/*
 * Maps a directory name to an absolute path under the app's external files dir. When that is
 * unavailable it falls back to a same-named subfolder of the internal files dir, creating the
 * folder on the way. SysPhotoCropper writes its photos into the pictures folder.
 */
package com.dorbenia.framelib.utlis;

import android.content.Context;
import android.os.Environment;

import com.dorbenia.framelib.application.ZooerApp;

import java.io.File;

/**
 * The app's working directories, under its external files dir (internal files dir when there is
 * no external storage). Each is created on first use.
 */
public class FileUtils {

    public static String getPhotoDirPath() {
        return dir(Environment.DIRECTORY_PICTURES);
    }

    public static String getLogDir() {
        return dir("log");
    }

    private static String dir(String name) {
        Context context = ZooerApp.getAppSelf();
        File dir = context.getExternalFilesDir(name);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            // mkdirs creates missing parent folders as well.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
