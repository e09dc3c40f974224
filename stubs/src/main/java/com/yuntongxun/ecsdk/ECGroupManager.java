/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): group chats. The stand-in keeps the groups, their members and each member's message
 * option in this process (for as long as it runs), as the cloud would: the logged-in account
 * creates groups (and is their owner and first member), invites and removes members, renames,
 * dismisses (owner) or quits (others) them. Members of a group get a group notice (through
 * ECDevice's OnChatReceiveListener) when members join or are removed and when it is dismissed.
 * Every result is reported on the main thread; operations without a login, on an unknown group or
 * not allowed to the account fail with the stand-in's own codes (ECError).
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ECGroupManager {

    /** How invited accounts join: after accepting, or at once. */
    public enum InvitationMode {
        NEED_CONFIRM, FORCE_PULL
    }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    /** The result of an operation on one group (members, name, option, dismiss, quit). */
    public interface OnGroupOperationListener {
        void onGroupOperationComplete(ECError error, String groupId);
    }

    private static final class CloudGroup {
        final ECGroup group;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> silenced = new HashSet<>();

        CloudGroup(ECGroup group) {
            this.group = group;
        }
    }

    private static final Map<String, CloudGroup> GROUPS = new LinkedHashMap<>();
    private static int nextGroupId = 8000001;

    ECGroupManager() {
    }

    public void createGroup(ECGroup group, final OnCreateGroupListener listener) {
        final ECError error;
        final ECGroup created;
        synchronized (GROUPS) {
            String account = ECDevice.getLoginAccount();
            if (TextUtils.isEmpty(account)) {
                error = notLoggedIn();
                created = null;
            } else {
                CloudGroup cloudGroup = new CloudGroup(new ECGroup(group));
                cloudGroup.group.setGroupId("g" + (nextGroupId++));
                cloudGroup.group.setOwner(account);
                cloudGroup.members.add(account);
                GROUPS.put(cloudGroup.group.getGroupId(), cloudGroup);
                error = ok();
                created = detail(cloudGroup, account);
            }
        }
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onCreateGroupComplete(error, created);
            }
        });
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        final ECError error;
        final ECGroup group;
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, false);
            group = error.errorCode == ECError.SUCCESS ? detail(cloudGroup, ECDevice.getLoginAccount()) : null;
        }
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onGetGroupDetailComplete(error, group);
            }
        });
    }

    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener) {
        final ECError error;
        final List<ECGroupMember> members = new ArrayList<>();
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, false);
            if (error.errorCode == ECError.SUCCESS) {
                for (String account : cloudGroup.members) {
                    ECGroupMember member = new ECGroupMember();
                    member.setBelong(groupId);
                    member.setVoipAccount(account);
                    members.add(member);
                }
            }
        }
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onQueryGroupMembersComplete(error, members);
            }
        });
    }

    /**
     * Adds the accounts to the group (FORCE_PULL; NEED_CONFIRM invitations are accepted at once,
     * no other device being there to answer). Any member may invite.
     */
    public void inviteJoinGroup(String groupId, String reason, String[] accounts, InvitationMode mode,
                                OnGroupOperationListener listener) {
        ECError error;
        List<ECGroupNoticeMessage> notices = new ArrayList<>();
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, false);
            if (error.errorCode == ECError.SUCCESS) {
                for (String account : accounts) {
                    if (!TextUtils.isEmpty(account) && cloudGroup.members.add(account)) {
                        notices.add(notice(ECGroupNoticeMessage.NoticeType.JOIN, cloudGroup, account));
                    }
                }
            }
        }
        finish(listener, error, groupId, notices);
    }

    /** Removes one member; only the owner may, and not himself. */
    public void deleteGroupMember(String groupId, String account, OnGroupOperationListener listener) {
        ECError error;
        List<ECGroupNoticeMessage> notices = new ArrayList<>();
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, true);
            if (error.errorCode == ECError.SUCCESS) {
                if (account == null || account.equals(cloudGroup.group.getOwner())) {
                    error = new ECError(ECError.NOT_ALLOWED, "the owner can't be removed");
                } else if (cloudGroup.members.contains(account)) {
                    // the removed member is told too
                    notices.add(notice(ECGroupNoticeMessage.NoticeType.REMOVE_MEMBER, cloudGroup, account));
                    cloudGroup.members.remove(account);
                    cloudGroup.silenced.remove(account);
                }
            }
        }
        finish(listener, error, groupId, notices);
    }

    /** Changes the name and declaration; only the owner may. */
    public void modifyGroup(ECGroup group, OnGroupOperationListener listener) {
        ECError error;
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(group.getGroupId());
            error = check(cloudGroup, true);
            if (error.errorCode == ECError.SUCCESS) {
                cloudGroup.group.setName(group.getName());
                cloudGroup.group.setDeclare(group.getDeclare());
            }
        }
        finish(listener, error, group.getGroupId(), new ArrayList<ECGroupNoticeMessage>());
    }

    /** Dismisses the group; only the owner may. */
    public void deleteGroup(String groupId, OnGroupOperationListener listener) {
        ECError error;
        List<ECGroupNoticeMessage> notices = new ArrayList<>();
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, true);
            if (error.errorCode == ECError.SUCCESS) {
                notices.add(notice(ECGroupNoticeMessage.NoticeType.DISMISS, cloudGroup, null));
                GROUPS.remove(groupId);
            }
        }
        finish(listener, error, groupId, notices);
    }

    /** Leaves the group; the owner dismisses it instead. */
    public void quitGroup(String groupId, OnGroupOperationListener listener) {
        ECError error;
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(groupId);
            error = check(cloudGroup, false);
            if (error.errorCode == ECError.SUCCESS) {
                String account = ECDevice.getLoginAccount();
                if (account.equals(cloudGroup.group.getOwner())) {
                    error = new ECError(ECError.NOT_ALLOWED, "the owner dismisses the group");
                } else {
                    cloudGroup.members.remove(account);
                    cloudGroup.silenced.remove(account);
                }
            }
        }
        finish(listener, error, groupId, new ArrayList<ECGroupNoticeMessage>());
    }

    /** Sets whether the logged-in member is notified of the group's new messages. */
    public void setGroupMessageOption(ECGroupOption option, OnGroupOperationListener listener) {
        ECError error;
        synchronized (GROUPS) {
            CloudGroup cloudGroup = GROUPS.get(option.getGroupId());
            error = check(cloudGroup, false);
            if (error.errorCode == ECError.SUCCESS) {
                if (option.getRule() == ECGroupOption.Rule.SILENCE) {
                    cloudGroup.silenced.add(ECDevice.getLoginAccount());
                } else {
                    cloudGroup.silenced.remove(ECDevice.getLoginAccount());
                }
            }
        }
        finish(listener, error, option.getGroupId(), new ArrayList<ECGroupNoticeMessage>());
    }

    /** SUCCESS when logged in, the group exists and the account is a member (the owner, if asked). */
    private static ECError check(CloudGroup cloudGroup, boolean ownerOnly) {
        String account = ECDevice.getLoginAccount();
        if (TextUtils.isEmpty(account)) {
            return notLoggedIn();
        }
        if (cloudGroup == null) {
            return new ECError(ECError.NO_SUCH_GROUP, "no such group");
        }
        if (!cloudGroup.members.contains(account) || (ownerOnly && !account.equals(cloudGroup.group.getOwner()))) {
            return new ECError(ECError.NOT_ALLOWED, "not allowed");
        }
        return ok();
    }

    private static ECGroup detail(CloudGroup cloudGroup, String account) {
        ECGroup group = new ECGroup(cloudGroup.group);
        group.setIsNotice(!cloudGroup.silenced.contains(account));
        return group;
    }

    /** A notice for every member; only the logged-in one's device is here to receive it. */
    private static ECGroupNoticeMessage notice(ECGroupNoticeMessage.NoticeType type, CloudGroup cloudGroup, String member) {
        if (!cloudGroup.members.contains(ECDevice.getLoginAccount())) {
            return null;
        }
        return new ECGroupNoticeMessage(type, cloudGroup.group.getGroupId(), cloudGroup.group.getName(), member,
                System.currentTimeMillis());
    }

    private static void finish(final OnGroupOperationListener listener, final ECError error, final String groupId,
                               final List<ECGroupNoticeMessage> notices) {
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ECGroupNoticeMessage notice : notices) {
                    if (notice != null) {
                        ECDevice.deliverGroupNotice(notice);
                    }
                }
                if (listener != null) {
                    listener.onGroupOperationComplete(error, groupId);
                }
            }
        });
    }

    private static ECError ok() {
        return new ECError(ECError.SUCCESS, "ok");
    }

    private static ECError notLoggedIn() {
        return new ECError(ECError.INVALID_ACCOUNT, "not logged in");
    }
}
