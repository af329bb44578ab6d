/*
 * Debug-only logging: messages go to the Android log at error priority or, as timestamped lines,
 * to files in the FileUtils log directory; nothing is written while isDebug is false.
 */
package com.dorbenia.framelib.utlis;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class ZLog {
    /**
     * Static and false by default, so logging stays off until it is set.
     */
    public static boolean isDebug;

    public static void d(String tag, String content) {
        if (isDebug) {
            Log.e(tag, content);
        }
    }

    public static void d(String content) {
        if (isDebug){
            Log.e("zooer", content);
        }
    }

    /**
     * isWrap is passed straight through as the append flag.
     */
    public static void f(String content, String file, boolean isWrap ) {
        writeToFile(content, file, isWrap);
    }
    public static void f(String content, String file ) {
        writeToFile(content, file, false);
    }


    /**
     * With append false the file is truncated on each call, so f("x", "a.log") leaves a.log
     * holding one line: the current time, a space, x, then CRLF.
     */
    public static void writeToFile(String info, String fileName, boolean append) {
        if (isDebug) {
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(FileUtils.getLogDir() + "/" + fileName, append));
                bw.write(TimeUtils.getNowTime() + " " + info + "\r\n");
                bw.flush();
            } catch (Exception e) {

            } finally {
                try {
                    if (bw != null) {
                        bw.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
