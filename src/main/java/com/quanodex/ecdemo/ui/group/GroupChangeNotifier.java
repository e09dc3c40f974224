package com.quanodex.ecdemo.ui.group;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.GroupMemberDao;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Group membership through the IM SDK, kept in step with GroupMemberDao: after each operation the
 * stored members are updated, then the one listener is told the group id (also after a refused
 * operation, which is shown as a toast, so a waiting screen is never left open).
 */
public class GroupChangeNotifier {

    private static GroupChangeListener listener;

    /**
     * The one listener (null clears it).
     */
    public static void addListener(GroupChangeListener groupChangeListener) {
        listener = groupChangeListener;
    }

    /**
     * Replaces the stored members of the group with the SDK's.
     */
    public static void syncGroupMembers(final String groupId) {
        ChatHelper.getGroupManager().queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                if (error.errorCode == ECError.SUCCESS) {
                    GroupMemberDao.deleteMembers(groupId);
                    GroupMemberDao.saveMembers(members);
                }
                changed(groupId, error, "同步群成员失败");
            }
        });
    }

    public static void inviteMembers(final String groupId, String reason, final ECGroupManager.InvitationMode mode,
                                     final String[] accounts) {
        ChatHelper.getGroupManager().inviteJoinGroup(groupId, reason, accounts, mode,
                new ECGroupManager.OnGroupOperationListener() {
                    @Override
                    public void onGroupOperationComplete(ECError error, String id) {
                        if (error.errorCode == ECError.SUCCESS && mode != ECGroupManager.InvitationMode.NEED_CONFIRM) {
                            List<ECGroupMember> members = new ArrayList<>();
                            for (String account : accounts) {
                                ECGroupMember member = new ECGroupMember();
                                member.setBelong(groupId);
                                member.setVoipAccount(account);
                                members.add(member);
                            }
                            GroupMemberDao.saveMembers(members);
                        }
                        changed(groupId, error, "邀请成员失败");
                    }
                });
    }

    public static void removeMember(final String groupId, final String account) {
        ChatHelper.getGroupManager().deleteGroupMember(groupId, account, new ECGroupManager.OnGroupOperationListener() {
            @Override
            public void onGroupOperationComplete(ECError error, String id) {
                if (error.errorCode == ECError.SUCCESS) {
                    GroupMemberDao.deleteMember(groupId, account);
                }
                changed(groupId, error, "移除成员失败");
            }
        });
    }

    private static void changed(String groupId, ECError error, String failure) {
        if (error.errorCode != ECError.SUCCESS) {
            ToastUtil.show(failure + "[" + error.errorCode + "]");
        }
        if (listener != null) {
            listener.onGroupChange(groupId);
        }
    }

    public interface GroupChangeListener {
        void onGroupChange(String groupId);
    }
}
