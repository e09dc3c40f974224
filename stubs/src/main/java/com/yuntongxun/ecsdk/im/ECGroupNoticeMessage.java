/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): a system notice about a group the logged-in account belongs to (members joined or
 * were removed, the group was dismissed), sent to every member.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupNoticeMessage {

    public enum NoticeType {
        JOIN, REMOVE_MEMBER, DISMISS
    }

    private final NoticeType type;
    private final String groupId;
    private final String groupName;
    private final String member;
    private final long dateCreated;

    public ECGroupNoticeMessage(NoticeType type, String groupId, String groupName, String member, long dateCreated) {
        this.type = type;
        this.groupId = groupId;
        this.groupName = groupName;
        this.member = member;
        this.dateCreated = dateCreated;
    }

    public NoticeType getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The account that joined or was removed; null for DISMISS. */
    public String getMember() {
        return member;
    }

    public long getDateCreated() {
        return dateCreated;
    }
}
