package com.quanodex.ecdemo.ui.group;

import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.GroupMemberDao;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

/**
 * Group operations through the IM SDK, kept in step with GroupDao: the SDK is asked first, the
 * stored group is changed when it agrees, then the registered listener is told (the group changed:
 * onGroupQuit, so it re-reads the group; quit or dismissed: onGroupDismiss; refused: onError).
 */
public class GroupManager {

    private static GroupEventListener eventListener;

    /**
     * The one listener told of group events (the screen showing a group).
     */
    public static void registerListener(GroupEventListener listener) {
        eventListener = listener;
    }

    /**
     * Reads the group from the SDK into GroupDao.
     */
    public static void syncGroupInfo(final String groupId) {
        ChatHelper.getGroupManager().getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                if (error.errorCode == ECError.SUCCESS) {
                    GroupDao.insertGroup(group, true, true);
                    changed(groupId);
                } else {
                    failed(error);
                }
            }
        });
    }

    /**
     * Sets whether the user is notified of the group's new messages; the listener is told.
     */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOperationListener listener) {
        ChatHelper.getGroupManager().setGroupMessageOption(option, new ECGroupManager.OnGroupOperationListener() {
            @Override
            public void onGroupOperationComplete(ECError error, String groupId) {
                if (error.errorCode == ECError.SUCCESS) {
                    ECGroup group = GroupDao.getGroup(groupId);
                    if (group != null) {
                        group.setIsNotice(option.getRule() == ECGroupOption.Rule.NORMAL);
                        GroupDao.updateGroup(group);
                    }
                    listener.onComplete(groupId);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * As setGroupMessageOption(option, listener), telling the registered listener.
     */
    public static void setGroupMessageOption(ECGroupOption option) {
        setGroupMessageOption(option, new GroupOperationListener() {
            @Override
            public void onComplete(String groupId) {
                changed(groupId);
            }

            @Override
            public void onError(ECError error) {
                failed(error);
            }
        });
    }

    /**
     * Saves the group's new name and declaration (owner only).
     */
    public static void modifyGroup(final ECGroup group) {
        ChatHelper.getGroupManager().modifyGroup(group, new ECGroupManager.OnGroupOperationListener() {
            @Override
            public void onGroupOperationComplete(ECError error, String groupId) {
                if (error.errorCode == ECError.SUCCESS) {
                    GroupDao.updateGroup(group);
                    changed(groupId);
                } else {
                    failed(error);
                }
            }
        });
    }

    /**
     * Dismisses the group (owner only).
     */
    public static void deleteGroup(String groupId) {
        ChatHelper.getGroupManager().deleteGroup(groupId, leaveListener);
    }

    /**
     * Leaves the group.
     */
    public static void quitGroup(String groupId) {
        ChatHelper.getGroupManager().quitGroup(groupId, leaveListener);
    }

    /**
     * The group is gone for the user: its group, members and chat are dropped.
     */
    private static final ECGroupManager.OnGroupOperationListener leaveListener = new ECGroupManager.OnGroupOperationListener() {
        @Override
        public void onGroupOperationComplete(ECError error, String groupId) {
            if (error.errorCode == ECError.SUCCESS) {
                GroupDao.deleteGroup(groupId);
                GroupMemberDao.deleteMembers(groupId);
                ChatMessageStore.deleteChattingMessage(groupId);
                if (eventListener != null) {
                    eventListener.onGroupDismiss(groupId);
                }
            } else {
                failed(error);
            }
        }
    };

    private static void changed(String groupId) {
        if (eventListener != null) {
            eventListener.onGroupQuit(groupId);
        }
    }

    private static void failed(ECError error) {
        if (eventListener != null) {
            eventListener.onError(error);
        }
    }

    public interface GroupOperationListener {
        void onComplete(String groupId);

        void onError(ECError error);
    }

    public interface GroupEventListener {
        void onGroupCreateListener();

        /**
         * The group changed (or the user's option for it): read it again.
         */
        void onGroupQuit(String groupId);

        /**
         * The user is no longer in the group (quit, or dismissed it).
         */
        void onGroupDismiss(String groupId);

        void onError(ECError error);
    }
}
