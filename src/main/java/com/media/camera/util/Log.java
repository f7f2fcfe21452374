package com.media.camera.util;

/**
 * Short log calls over android.util.Log; the one-argument forms use the tag "media".
 */
public class Log {

    private static final String TAG = "media";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(tr), tr);
    }
}
