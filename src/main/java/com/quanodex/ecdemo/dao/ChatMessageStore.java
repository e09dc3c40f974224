package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.quanodex.ecdemo.ui.ConversationAdapter;
import com.quanodex.ecdemo.ui.chatting.model.ConversationItem;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The local message store (table im_messages): the messages of each session (chat account, group
 * id, or GROUP_NOTICE_SESSION for group notices) and the conversations built from them. Registered
 * conversation adapters are told on the main thread whenever the store changes.
 */
public class ChatMessageStore extends ECDemoCallHelper {

    /**
     * The session the group notices are kept under.
     */
    public static final String GROUP_NOTICE_SESSION = "10089";

    private static ChatMessageStore instance;
    private static final List<ConversationAdapter> OBSERVERS = new ArrayList<>();

    private static synchronized ChatMessageStore getInstance() {
        if (instance == null) {
            instance = new ChatMessageStore();
        }
        return instance;
    }

    /**
     * Adds an adapter to tell of changes; null (no list shown) is ignored.
     */
    public static void registerObserver(ConversationAdapter adapter) {
        if (adapter == null) {
            return;
        }
        synchronized (OBSERVERS) {
            if (!OBSERVERS.contains(adapter)) {
                OBSERVERS.add(adapter);
            }
        }
    }

    /**
     * @throws IllegalStateException when the adapter is not registered
     */
    public static void unregisterObserver(ConversationAdapter adapter) {
        synchronized (OBSERVERS) {
            if (!OBSERVERS.remove(adapter)) {
                throw new IllegalStateException("Observer " + adapter + " was not registered.");
            }
        }
    }

    /**
     * Stores a sent message under its session (its receiver).
     */
    public static long insertMessage(ECMessage message) {
        ContentValues values = new ContentValues();
        values.put("msgId", message.getMsgId());
        values.put("sessionId", message.getTo());
        values.put("sender", message.getForm());
        values.put("text", message.getText());
        values.put("sendTime", message.getMsgTime());
        values.put("status", message.getMsgStatus().name());
        long id = getInstance().getDatabase().insert("im_messages", null, values);
        notifyObservers();
        return id;
    }

    /**
     * Stores a group notice's text under GROUP_NOTICE_SESSION (sender: the group).
     */
    public static long insertGroupNotice(String groupId, String text, long time) {
        ContentValues values = new ContentValues();
        values.put("sessionId", GROUP_NOTICE_SESSION);
        values.put("sender", groupId);
        values.put("text", text);
        values.put("sendTime", time);
        values.put("status", ECMessage.MessageStatus.SUCCESS.name());
        long id = getInstance().getDatabase().insert("im_messages", null, values);
        notifyObservers();
        return id;
    }

    /**
     * Saves the message's new status (sending finished or failed).
     */
    public static void updateMessageStatus(ECMessage message) {
        ContentValues values = new ContentValues();
        values.put("status", message.getMsgStatus().name());
        getInstance().getDatabase().update("im_messages", values, "msgId = ?", new String[]{message.getMsgId()});
        notifyObservers();
    }

    /**
     * The session's messages, oldest first.
     */
    public static List<ECMessage> getMessages(String sessionId) {
        List<ECMessage> messages = new ArrayList<>();
        Cursor cursor = getInstance().getDatabase().query("im_messages", null, "sessionId = ?",
                new String[]{sessionId}, null, null, "sendTime, id");
        try {
            while (cursor.moveToNext()) {
                ECMessage message = new ECMessage();
                message.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
                message.setTo(cursor.getString(cursor.getColumnIndex("sessionId")));
                message.setForm(cursor.getString(cursor.getColumnIndex("sender")));
                message.setText(cursor.getString(cursor.getColumnIndex("text")));
                message.setMsgTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
                message.setMsgStatus(ECMessage.MessageStatus.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * One conversation per session with its last message, the latest first.
     */
    public static List<ConversationItem> getConversations() {
        List<ConversationItem> conversations = new ArrayList<>();
        Cursor cursor = getInstance().getDatabase().rawQuery("SELECT m.sessionId, m.text, m.sendTime FROM im_messages m"
                + " WHERE m.id = (SELECT MAX(id) FROM im_messages WHERE sessionId = m.sessionId)"
                + " ORDER BY m.sendTime DESC, m.id DESC", null);
        try {
            while (cursor.moveToNext()) {
                conversations.add(new ConversationItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return conversations;
    }

    /**
     * Deletes the session's messages, and so its conversation.
     */
    public static void deleteChattingMessage(String sessionId) {
        getInstance().getDatabase().delete("im_messages", "sessionId = ?", new String[]{sessionId});
        notifyObservers();
    }

    private static void notifyObservers() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ConversationAdapter> observers;
                synchronized (OBSERVERS) {
                    observers = new ArrayList<>(OBSERVERS);
                }
                for (ConversationAdapter adapter : observers) {
                    adapter.notifyChange();
                }
            }
        });
    }
}
