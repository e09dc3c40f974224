package com.quanodex.ecdemo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanodex.ecdemo.common.AccountManager;

/**
 * Base of the messaging DAOs: one shared local database ("ecdemo.db", opened with
 * AccountManager's context) holding their tables.
 */
public class ECDemoCallHelper {

    private static final String DATABASE_NAME = "ecdemo.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper databaseHelper;
    private static Context helperContext;

    public ECDemoCallHelper() {
    }

    /**
     * The shared database, opened (and its tables created) on first use, and again when the
     * application context changed (a new start of the app in the same process).
     */
    public SQLiteDatabase getDatabase() {
        synchronized (ECDemoCallHelper.class) {
            if (databaseHelper != null && helperContext != AccountManager.getContext()) {
                databaseHelper.close();
                databaseHelper = null;
            }
            if (databaseHelper == null) {
                helperContext = AccountManager.getContext();
                databaseHelper = new DatabaseHelper(helperContext);
            }
            return databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the shared database; the next getDatabase() opens it again.
     */
    public void close() {
        synchronized (ECDemoCallHelper.class) {
            if (databaseHelper != null) {
                databaseHelper.close();
                databaseHelper = null;
            }
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // colleagues (UserInfoDao, UserInfoEntity.buildContentValues)
            db.execSQL("CREATE TABLE IF NOT EXISTS userinfos (userInfoId TEXT PRIMARY KEY, userInfoCppAccout TEXT,"
                    + " userInfoName TEXT, account TEXT, userInfoJobName TEXT, userInfoContact TEXT,"
                    + " userInfoDeptName TEXT, userInfoEmailAccount TEXT)");
            // students' chat accounts (ImUserManager, StudentUserInfoEntity.values)
            db.execSQL("CREATE TABLE IF NOT EXISTS studentinfo (studentInfoId TEXT PRIMARY KEY, studentInfoName TEXT,"
                    + " studentInfoCcpAccount TEXT, studentINfoContact TEXT, studentinfoLastnotifytime INTEGER)");
            // call recordings waiting for upload (CallRecordDao, PhoneCallRecorder.buildContentValues)
            db.execSQL("CREATE TABLE IF NOT EXISTS phonecallrecord (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " phonecall_recordid TEXT, phonecall_num TEXT, phonecall_time TEXT, phonecall_duration TEXT,"
                    + " phonecall_path TEXT, phonecall_type TEXT, phonecall_customerid TEXT, phonecall_url TEXT,"
                    + " phonecall_acceptortype TEXT)");
            // numbers about to be dialled (PhoneNumberDao)
            db.execSQL("CREATE TABLE IF NOT EXISTS callphonenumber (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " phoneNumber TEXT, phone_call_type TEXT, acceptor_id TEXT, acceptor_type TEXT,"
                    + " permission INTEGER, record_Id TEXT, temp_Record_Id TEXT)");
            // chat contacts by chat account (ContactDao); rawId is the local row id
            db.execSQL("CREATE TABLE IF NOT EXISTS im_contacts (rawId INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " contactId TEXT UNIQUE, nickname TEXT, name TEXT, userId TEXT, remark TEXT, jobName TEXT,"
                    + " deptName TEXT, phoneNumber TEXT)");
            // the group chats the user knows (GroupDao) and their members (GroupMemberDao)
            db.execSQL("CREATE TABLE IF NOT EXISTS im_groups (groupId TEXT PRIMARY KEY, name TEXT, declare TEXT,"
                    + " owner TEXT, province TEXT, isNotice INTEGER, joined INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS im_group_members (groupId TEXT, voipAccount TEXT, displayName TEXT,"
                    + " email TEXT, remark TEXT, PRIMARY KEY (groupId, voipAccount))");
            // chat messages and group notices (ChatMessageStore)
            db.execSQL("CREATE TABLE IF NOT EXISTS im_messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT,"
                    + " sessionId TEXT, sender TEXT, text TEXT, sendTime INTEGER, status TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
