/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): sends chat messages. The stand-in's "cloud" is this process: a message from the
 * logged-in account is accepted at once (status SUCCESS, with its id, sender and time); without a
 * login it fails (INVALID_ACCOUNT). Other accounts' devices are not simulated, so nothing is
 * received back. The result is reported on the main thread.
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    ECChatManager() {
    }

    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        final String account = ECDevice.getLoginAccount();
        if (TextUtils.isEmpty(message.getMsgId())) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        message.setForm(account);
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                ECError error;
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(message.getTo())) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    error = new ECError(ECError.INVALID_ACCOUNT, "not logged in or no receiver");
                } else {
                    message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                    error = new ECError(ECError.SUCCESS, "ok");
                }
                if (listener != null) {
                    listener.onSendMessageComplete(error, message);
                }
            }
        });
    }
}
