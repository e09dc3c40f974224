package com.quanodex.ecdemo.common.utils;

/**
 * The messaging settings kept by SettingsUtil: each key's preference name and its default, whose
 * type is the only type the key accepts.
 */
public enum SettingKey {

    /**
     * Log in to the IM SDK with the app key and token below.
     */
    SETTINGS_SERVER_CUSTOM("com.quanodex.ecdemo.setting_server_custom", Boolean.FALSE),
    SETTINGS_CUSTOM_APPKEY("com.quanodex.ecdemo.setting_custom_appkey", ""),
    SETTINGS_CUSTOM_TOKEN("com.quanodex.ecdemo.setting_custom_token", ""),
    /**
     * The chat account of the last IM login that succeeded (CallManager.connect()).
     */
    SETTINGS_LOGIN_ACCOUNT("com.quanodex.ecdemo.setting_login_account", "");

    private final String id;
    private final Object defaultValue;

    SettingKey(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
