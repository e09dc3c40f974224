package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quanodex.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat contacts (table im_contacts), keyed by chat account: the colleague lists store theirs
 * with the chat account in account; a contact read back carries it in both account and contactId.
 */
public class ContactDao extends ECDemoCallHelper {

    private static ContactDao instance;

    private static synchronized ContactDao getInstance() {
        if (instance == null) {
            instance = new ContactDao();
        }
        return instance;
    }

    /**
     * Inserts or updates the contact by its chat account; a contact without one (or null) is
     * skipped.
     */
    public static synchronized void saveContact(ECContacts contact) {
        if (contact == null) {
            return;
        }
        String account = TextUtils.isEmpty(contact.getAccount()) ? contact.getContactId() : contact.getAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("contactId", account);
        values.put("nickname", contact.getNickname());
        values.put("name", contact.getName());
        values.put("userId", contact.getUserId());
        values.put("remark", contact.getRemark());
        values.put("jobName", contact.getJobName());
        values.put("deptName", contact.getDeptName());
        values.put("phoneNumber", contact.getPhoneNumber());
        SQLiteDatabase db = getInstance().getDatabase();
        if (db.update("im_contacts", values, "contactId = ?", new String[]{account}) == 0) {
            db.insert("im_contacts", null, values);
        }
    }

    public static synchronized void saveContacts(List<ECContacts> contacts) {
        SQLiteDatabase db = getInstance().getDatabase();
        db.beginTransaction();
        try {
            for (ECContacts contact : new ArrayList<>(contacts)) {
                saveContact(contact);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The contact with this chat account, or null.
     */
    public static ECContacts getContact(String chatAccount) {
        if (TextUtils.isEmpty(chatAccount)) {
            return null;
        }
        return query("contactId = ?", chatAccount);
    }

    public static ECContacts getContactByRawId(long rawId) {
        return query("rawId = ?", String.valueOf(rawId));
    }

    /**
     * The nicknames of the contacts of these accounts that are known, in the accounts' order.
     */
    public static ArrayList<String> getNicknames(String[] accounts) {
        ArrayList<String> nicknames = new ArrayList<>();
        for (String account : accounts) {
            ECContacts contact = getContact(account);
            if (contact != null && !TextUtils.isEmpty(contact.getNickname())) {
                nicknames.add(contact.getNickname());
            }
        }
        return nicknames;
    }

    private static ECContacts query(String selection, String arg) {
        Cursor cursor = getInstance().getDatabase().query("im_contacts", null, selection, new String[]{arg},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECContacts contact = new ECContacts();
            contact.setId(cursor.getLong(cursor.getColumnIndex("rawId")));
            contact.setRawId(cursor.getLong(cursor.getColumnIndex("rawId")));
            contact.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
            contact.setAccount(cursor.getString(cursor.getColumnIndex("contactId")));
            contact.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            contact.setName(cursor.getString(cursor.getColumnIndex("name")));
            contact.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            contact.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            contact.setJobName(cursor.getString(cursor.getColumnIndex("jobName")));
            contact.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));
            contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
            contact.setSortKey(contact.getName());
            return contact;
        } finally {
            cursor.close();
        }
    }
}
