/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): the SDK's entry point. It connects locally, without any network: after initial()
 * a login with a non-empty account succeeds, one without an account fails. It hands out the chat,
 * group and call managers and passes what the "cloud" sends to this account (group notices) to the
 * OnChatReceiveListener. Every callback runs on the main thread.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.im.ECGroupNoticeMessage;

public class ECDevice {

    private static final String TAG = "ECDevice";

    public enum ECConnectState {
        CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS
    }

    /**
     * Told once the SDK can be used (after initial()).
     */
    public interface InitListener {
        void onInitialized();
    }

    /**
     * Told each time the connection to the IM server changes: CONNECTING (code 100), then
     * CONNECT_SUCCESS (code 200) or CONNECT_FAILED (the reason's code).
     */
    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    /**
     * Told of what arrives for the logged-in account.
     */
    public interface OnChatReceiveListener {
        void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);
    }

    private static final ECChatManager CHAT_MANAGER = new ECChatManager();
    private static final ECGroupManager GROUP_MANAGER = new ECGroupManager();
    private static final ECVoIPCallManager VOIP_CALL_MANAGER = new ECVoIPCallManager();

    private static OnChatReceiveListener chatReceiveListener;
    private static Context context;
    private static String serverEnvironment;
    private static OnECDeviceConnectListener connectListener;
    private static volatile ECConnectState connectState;
    private static volatile String loginAccount;

    /**
     * Names the IM server environment the SDK connects to (the stand-in connects locally and only
     * reports it in its log).
     */
    public static void setServerEnvironment(String environment) {
        serverEnvironment = environment;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void initial(Context ctx, final InitListener listener) {
        context = ctx.getApplicationContext();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /**
     * Logs the account in: reports CONNECTING, then CONNECT_SUCCESS for a non-empty account or
     * CONNECT_FAILED (INVALID_ACCOUNT) without one.
     */
    public static void login(final ECInitParams params) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                report(ECConnectState.CONNECTING, new ECError(ECError.CONNECTING, "connecting"));
            }
        });
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.getUserid())) {
                    loginAccount = null;
                    report(ECConnectState.CONNECT_FAILED, new ECError(ECError.INVALID_ACCOUNT, "no account"));
                } else {
                    loginAccount = params.getUserid();
                    Log.i(TAG, "connected to " + serverEnvironment + " as " + loginAccount);
                    report(ECConnectState.CONNECT_SUCCESS, new ECError(ECError.SUCCESS, "ok"));
                }
            }
        });
    }

    /**
     * The state of the last login, null before any login and after logout().
     */
    public static ECConnectState getConnectState() {
        return connectState;
    }

    /**
     * The account logged in now, null when none is.
     */
    public static String getLoginAccount() {
        return loginAccount;
    }

    public static ECChatManager getECChatManager() {
        return CHAT_MANAGER;
    }

    public static ECGroupManager getECGroupManager() {
        return GROUP_MANAGER;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return VOIP_CALL_MANAGER;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    static void deliverGroupNotice(ECGroupNoticeMessage notice) {
        if (chatReceiveListener != null && loginAccount != null) {
            chatReceiveListener.onReceiveGroupNoticeMessage(notice);
        }
    }

    public static void logout() {
        loginAccount = null;
        connectState = null;
    }

    private static void report(ECConnectState state, ECError error) {
        connectState = state;
        if (connectListener != null) {
            connectListener.onConnectState(state, error);
        }
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
