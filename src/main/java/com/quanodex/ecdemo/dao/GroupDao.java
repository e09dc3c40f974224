package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.quanodex.ecdemo.common.AccountManager;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * The group chats known on this device (table im_groups) and whether the user is still in them.
 */
public class GroupDao extends ECDemoCallHelper {

    /**
     * Broadcast after the stored groups changed; the conversation list refreshes on it.
     */
    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP";

    private static GroupDao instance;

    private static synchronized GroupDao getInstance() {
        if (instance == null) {
            instance = new GroupDao();
        }
        return instance;
    }

    /**
     * Stores the group (replacing a stored one of the same id).
     *
     * @param joined whether the user is a member
     * @param notify whether to tell the conversation list (ACTION_SYNC_GROUP)
     */
    public static synchronized void insertGroup(ECGroup group, boolean joined, boolean notify) {
        ContentValues values = values(group);
        values.put("joined", joined ? 1 : 0);
        getInstance().getDatabase().replace("im_groups", null, values);
        if (notify) {
            AccountManager.getContext().sendBroadcast(new Intent(ACTION_SYNC_GROUP));
        }
    }

    /**
     * Updates the stored group's name, declaration, owner, province and notice flag.
     */
    public static synchronized void updateGroup(ECGroup group) {
        getInstance().getDatabase().update("im_groups", values(group), "groupId = ?", new String[]{group.getGroupId()});
    }

    public static synchronized void deleteGroup(String groupId) {
        getInstance().getDatabase().delete("im_groups", "groupId = ?", new String[]{groupId});
    }

    /**
     * The stored group, or null.
     */
    public static ECGroup getGroup(String groupId) {
        Cursor cursor = getInstance().getDatabase().query("im_groups", null, "groupId = ?", new String[]{groupId},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECGroup group = new ECGroup();
            group.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            group.setName(cursor.getString(cursor.getColumnIndex("name")));
            group.setDeclare(cursor.getString(cursor.getColumnIndex("declare")));
            group.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            group.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            group.setIsNotice(cursor.getInt(cursor.getColumnIndex("isNotice")) == 1);
            return group;
        } finally {
            cursor.close();
        }
    }

    public static boolean isMember(String groupId) {
        Cursor cursor = getInstance().getDatabase().rawQuery("SELECT joined FROM im_groups WHERE groupId = ?",
                new String[]{groupId});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether the user is notified of the group's new messages (the group's notice flag).
     */
    public static boolean isGroupNotify(String groupId) {
        ECGroup group = getGroup(groupId);
        return group != null && group.isNotice();
    }

    private static ContentValues values(ECGroup group) {
        ContentValues values = new ContentValues();
        values.put("groupId", group.getGroupId());
        values.put("name", group.getName());
        values.put("declare", group.getDeclare());
        values.put("owner", group.getOwner());
        values.put("province", group.getProvince());
        values.put("isNotice", group.isNotice() ? 1 : 0);
        return values;
    }
}
