package com.quanodex.ecdemo.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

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

    /**
     * Opens the chat with a chat account or group (recipients), titled contactUser.
     */
    public static void startChatting(Context context, String recipients, String contactUser) {
        startChatting(context, recipients, contactUser, false);
    }

    /**
     * As startChatting(context, recipients, contactUser), over the screens opened since an open
     * chat when clearTop is true.
     */
    public static void startChatting(Context context, String recipients, String contactUser, boolean clearTop) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("recipients", recipients);
        intent.putExtra("contact_user", contactUser);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Starts a voice (or video) call to a chat account through the IM SDK; a call the SDK can't
     * place is reported with a toast.
     */
    public static void startVoipCall(Context context, ECVoIPCallManager.CallType callType, String name,
                                     String voipAccount, boolean video) {
        String callId = ECDevice.getECVoIPCallManager().makeCall(video ? ECVoIPCallManager.CallType.VIDEO : callType,
                voipAccount);
        LogUtil.log("AccountManager", "call " + name + " at " + voipAccount + ": " + callId);
        if (TextUtils.isEmpty(callId)) {
            ToastUtil.show(R.string.im_call_failed);
        }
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
