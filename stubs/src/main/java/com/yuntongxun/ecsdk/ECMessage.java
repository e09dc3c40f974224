/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): one text chat message, to a chat account or a group id (session), from an account.
 */
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED
    }

    private String msgId;
    private String to;
    private String form;
    private String text;
    private long msgTime;
    private MessageStatus msgStatus = MessageStatus.SENDING;

    public ECMessage() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The receiver: a chat account or a group id. */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The sender's chat account. */
    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }
}
