package com.quanodex.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanodex.ecdemo.common.AccountManager;

import java.io.InvalidClassException;

/**
 * Persistent messaging settings (SharedPreferences "ecdemo_settings").
 */
public class SettingsUtil {

    private static final String PREFERENCES_NAME = "ecdemo_settings";

    /**
     * Stores the value under the key, written at once when commit is true, in the background
     * otherwise.
     *
     * @throws InvalidClassException when the value is not of the key's type
     */
    public static void setValue(SettingKey key, Object value, boolean commit) throws InvalidClassException {
        Class<?> type = key.getDefaultValue().getClass();
        if (!type.isInstance(value)) {
            throw new InvalidClassException(type.getName(), key.name() + " does not take " + value);
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key.getId(), (Boolean) value);
        } else {
            editor.putString(key.getId(), (String) value);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean getBoolean(SettingKey key) {
        return getPreferences().getBoolean(key.getId(), (Boolean) key.getDefaultValue());
    }

    public static String getString(SettingKey key) {
        return getPreferences().getString(key.getId(), (String) key.getDefaultValue());
    }

    private static SharedPreferences getPreferences() {
        return AccountManager.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
