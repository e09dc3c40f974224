package com.quanodex.ecdemo.ui.chatting.model;

/**
 * One conversation of the list: its session (a chat account, a group id starting with "g", or
 * "10089" for the group notices) and its last message.
 */
public class ConversationItem {

    private final String sessionId;
    private final String content;
    private final long dateTime;

    public ConversationItem(String sessionId, String content, long dateTime) {
        this.sessionId = sessionId;
        this.content = content;
        this.dateTime = dateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The text of the last message.
     */
    public String getContent() {
        return content;
    }

    public long getDateTime() {
        return dateTime;
    }
}
