package com.quanodex.platform.work.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string settings that outlive a login (server environment, upload address, the
 * customer list position to resume). Its own file, so Prefs.clearAll on logout leaves it alone.
 * ManagerApplicationLike calls init first thing in onCreate, since the environment is read before
 * Prefs is set up.
 */
public class PrefsUtils {

    private static final String FILE_NAME = "app_settings";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, or null when the key was never saved.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
