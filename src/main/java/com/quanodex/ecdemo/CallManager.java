package com.quanodex.ecdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.SettingKey;
import com.quanodex.ecdemo.common.utils.SettingsUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.utils.UserSession;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.InvalidClassException;

/**
 * Starts the IM SDK and logs the current user in with his chat (ccp) account. Each change of the
 * connection is sent as the broadcast ACTION_SDK_CONNECT with the int extra "error" (100
 * connecting, 200 connected, other codes failed); ChatHelper.getConnectState() gives the state.
 */
public class CallManager implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    private static CallManager instance;

    private Context context;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * Initialises the SDK if needed, then logs in; the result arrives as the connect broadcast.
     */
    public void startSdk(Context context) {
        this.context = context.getApplicationContext();
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.setOnChatReceiveListener(ChatHelper.getChatReceiver());
        if (ECDevice.isInitialized()) {
            loginSdk();
        } else {
            ECDevice.initial(this.context, this);
        }
    }

    /**
     * Logs in again (after a failed or missing connection).
     */
    public void login(Activity activity) {
        startSdk(activity);
    }

    /**
     * Keeps the account of the login that just succeeded.
     */
    public void connect() throws InvalidClassException {
        SettingsUtil.setValue(SettingKey.SETTINGS_LOGIN_ACCOUNT, getVoipAccount(), true);
    }

    /**
     * The account logged in to the IM SDK, "" when none is.
     */
    public String getVoipAccount() {
        return AccountManager.getInstance().getVoipAccount();
    }

    /**
     * Calls the phone number through the IM SDK's call service (for a customer; acceptorId is the
     * customer's id); a call the SDK can't place is reported with a toast.
     */
    public void startCall(String name, String phone, boolean video, String acceptorId, Activity activity) {
        String callId = ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.DIRECT, phone);
        LogUtil.log("CallManager", "call " + name + " (" + acceptorId + ") at " + phone + ": " + callId);
        if (TextUtils.isEmpty(callId)) {
            ToastUtil.show(R.string.im_call_failed);
        }
    }

    @Override
    public void onInitialized() {
        loginSdk();
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            AccountManager.setClientUser(new AccountManager.ClientUser(ECDevice.getLoginAccount()));
        }
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra("error", error.errorCode);
        context.sendBroadcast(intent);
    }

    private void loginSdk() {
        ECInitParams params = new ECInitParams();
        params.setUserid(UserSession.getInstance().getCcpAccount());
        if (SettingsUtil.getBoolean(SettingKey.SETTINGS_SERVER_CUSTOM)) {
            params.setAppKey(SettingsUtil.getString(SettingKey.SETTINGS_CUSTOM_APPKEY));
            params.setToken(SettingsUtil.getString(SettingKey.SETTINGS_CUSTOM_TOKEN));
        }
        ECDevice.login(params);
    }
}
