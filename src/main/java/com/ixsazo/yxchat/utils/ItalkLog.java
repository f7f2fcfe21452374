/*
 * Thin wrappers over android.util.Log: sysOut and the one-argument d log under one shared tag, the
 * others under the caller's tag, and a null message is logged as "null".
 */
package com.ixsazo.yxchat.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class ItalkLog {

    private static final String TAG = "italk";

    public static void sysOut(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
