package com.quanodex.ecdemo.common;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class SdkUtils {

    public static boolean isSdkBelow(int apiLevel) {
        return Build.VERSION.SDK_INT < apiLevel;
    }
}
