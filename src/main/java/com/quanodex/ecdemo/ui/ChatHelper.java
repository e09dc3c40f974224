package com.quanodex.ecdemo.ui;

import android.content.Intent;

import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.quanodex.ecdemo.dao.ContactDao;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupNoticeMessage;

/**
 * The IM SDK's connection as the screens see it, its group manager, and what it receives.
 */
public class ChatHelper {

    /**
     * Broadcast (with "group_id") when a group the user is in was dismissed by its owner elsewhere.
     */
    public static final String ACTION_GROUP_DEL = "com.yuntonxun.ecdemo.ACTION_GROUP_DEL";

    /**
     * Keeps the group notices the SDK receives in the message store (session "10089"); a group
     * dismissed elsewhere is dropped and announced with ACTION_GROUP_DEL.
     */
    private static final ECDevice.OnChatReceiveListener RECEIVER = new ECDevice.OnChatReceiveListener() {
        @Override
        public void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
            String group = notice.getGroupName();
            String text;
            switch (notice.getType()) {
                case JOIN:
                    text = nickname(notice.getMember()) + " 加入了群组 " + group;
                    break;
                case REMOVE_MEMBER:
                    text = nickname(notice.getMember()) + " 被移出群组 " + group;
                    break;
                case DISMISS:
                    text = "群组 " + group + " 已解散";
                    if (GroupDao.getGroup(notice.getGroupId()) != null) {
                        GroupDao.deleteGroup(notice.getGroupId());
                        Intent intent = new Intent(ACTION_GROUP_DEL);
                        intent.putExtra("group_id", notice.getGroupId());
                        AccountManager.getContext().sendBroadcast(intent);
                    }
                    break;
                default:
                    text = "群组 " + group + " 有新通知";
                    break;
            }
            ChatMessageStore.insertGroupNotice(notice.getGroupId(), text, notice.getDateCreated());
        }
    };

    /**
     * The state of the last IM login, null before any login and after release().
     */
    public static ECDevice.ECConnectState getConnectState() {
        return ECDevice.getConnectState();
    }

    public static ECGroupManager getGroupManager() {
        return ECDevice.getECGroupManager();
    }

    /**
     * The receiver CallManager hands to the SDK when it starts it.
     */
    public static ECDevice.OnChatReceiveListener getChatReceiver() {
        return RECEIVER;
    }

    /**
     * Logs the SDK out and forgets the chat user (on leaving the app's account).
     */
    public static void release() {
        ECDevice.logout();
        AccountManager.setClientUser(null);
    }

    private static String nickname(String account) {
        ECContacts contact = ContactDao.getContact(account);
        return contact != null && contact.getNickname() != null ? contact.getNickname() : account;
    }
}
