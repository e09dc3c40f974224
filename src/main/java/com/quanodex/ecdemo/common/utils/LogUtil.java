package com.quanodex.ecdemo.common.utils;

import android.util.Log;

/**
 * Logcat output of the messaging part; the one-argument forms log under the tag "ECDemo".
 */
public class LogUtil {

    private static final String TAG = "ECDemo";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
