package com.quanodex.ecdemo.core;

import android.content.Intent;

import com.quanodex.ecdemo.common.AccountManager;

/**
 * Brings the contact lists up to date after the device's contacts changed.
 */
public class ContactSyncManager {

    /**
     * Broadcast that makes the colleague list reload (LinkMansFragment).
     */
    public static final String ACTION_ACCOUT_INIT_CONTACTS = "com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS";

    private static final ContactSyncManager INSTANCE = new ContactSyncManager();

    public static ContactSyncManager getInstance() {
        return INSTANCE;
    }

    public void refreshContacts() {
        AccountManager.getContext().sendBroadcast(new Intent(ACTION_ACCOUT_INIT_CONTACTS));
    }
}
