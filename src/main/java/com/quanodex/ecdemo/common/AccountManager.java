package com.quanodex.ecdemo.common;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * The messaging part's application context and its chat user: the account the IM SDK is logged in
 * with (set by CallManager when the SDK connects, cleared by ChatHelper.release()).
 */
public class AccountManager {

    /**
     * Names the files of the image disk cache (MD5 of the image URL).
     */
    public static final FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

    private static Context context;
    private static AccountManager instance;
    private static volatile ClientUser clientUser;

    public static void init(Context context) {
        AccountManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The chat user logged in to the IM SDK, null when none is.
     */
    public static ClientUser getClientUser() {
        return clientUser;
    }

    public static void setClientUser(ClientUser user) {
        clientUser = user;
    }

    /**
     * The chat (VoIP) account logged in to the IM SDK, "" when none is.
     */
    public String getVoipAccount() {
        ClientUser user = clientUser;
        return user == null ? "" : user.getUserId();
    }

    public static class ClientUser {
        private final String userId;

        public ClientUser(String userId) {
            this.userId = userId;
        }

        /**
         * The chat account.
         */
        public String getUserId() {
            return userId;
        }
    }
}
