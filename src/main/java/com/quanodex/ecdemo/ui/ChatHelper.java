package com.quanodex.ecdemo.ui;

import com.quanodex.ecdemo.common.AccountManager;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * The IM SDK's connection as the screens see it.
 */
public class ChatHelper {

    /**
     * The state of the last IM login, null before any login and after release().
     */
    public static ECDevice.ECConnectState getConnectState() {
        return ECDevice.getConnectState();
    }

    /**
     * Logs the SDK out and forgets the chat user (on leaving the app's account).
     */
    public static void release() {
        ECDevice.logout();
        AccountManager.setClientUser(null);
    }
}
