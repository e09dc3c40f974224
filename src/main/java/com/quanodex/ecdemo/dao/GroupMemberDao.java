package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the stored groups (table im_group_members), by group and chat account.
 */
public class GroupMemberDao extends ECDemoCallHelper {

    private static GroupMemberDao instance;

    private static synchronized GroupMemberDao getInstance() {
        if (instance == null) {
            instance = new GroupMemberDao();
        }
        return instance;
    }

    /**
     * Saves the members of one group (replacing stored rows of the same accounts); a member
     * without a group (getBelong) is saved with the group of the others.
     */
    public static synchronized void saveMembers(List<ECGroupMember> members) {
        String groupId = null;
        for (ECGroupMember member : members) {
            if (member.getBelong() != null) {
                groupId = member.getBelong();
                break;
            }
        }
        if (groupId == null) {
            return;
        }
        SQLiteDatabase db = getInstance().getDatabase();
        db.beginTransaction();
        try {
            for (ECGroupMember member : members) {
                ContentValues values = new ContentValues();
                values.put("groupId", groupId);
                values.put("voipAccount", member.getVoipAccount());
                values.put("displayName", member.getDisplayName());
                values.put("email", member.getEmail());
                values.put("remark", member.getRemark());
                db.replace("im_group_members", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized void deleteMember(String groupId, String voipAccount) {
        getInstance().getDatabase().delete("im_group_members", "groupId = ? AND voipAccount = ?",
                new String[]{groupId, voipAccount});
    }

    public static synchronized void deleteMembers(String groupId) {
        getInstance().getDatabase().delete("im_group_members", "groupId = ?", new String[]{groupId});
    }

    public static ArrayList<ECGroupMember> getMembers(String groupId) {
        ArrayList<ECGroupMember> members = new ArrayList<>();
        Cursor cursor = getInstance().getDatabase().query("im_group_members", null, "groupId = ?",
                new String[]{groupId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ECGroupMember member = new ECGroupMember();
                member.setBelong(groupId);
                member.setVoipAccount(cursor.getString(cursor.getColumnIndex("voipAccount")));
                member.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
                member.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                member.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                members.add(member);
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    public static ArrayList<String> getMemberAccounts(String groupId) {
        ArrayList<String> accounts = new ArrayList<>();
        for (ECGroupMember member : getMembers(groupId)) {
            accounts.add(member.getVoipAccount());
        }
        return accounts;
    }
}
