/*
 * Keeps student user info in the studentinfo table, keyed by studentInfoId. save and
 * updateLastNotifyTime both call exists first: save uses it to choose between update and insert,
 * and updateLastNotifyTime uses it to skip unknown users. getByName reads the first row with a
 * matching name into a StudentUserInfoEntity. All methods are static and reach the database
 * through a shared, lazily created instance. reset closes that instance and drops it, so the next
 * call builds a fresh one.
 */
package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;

/**
 * 学生用户信息数据库表操作类
 */
public class ImUserManager extends ECDemoCallHelper {

    /**
     * Public and shared by every static method through getInstance. reset sets it back to null.
     */
    public static ImUserManager instance = null;

    public static ImUserManager getInstance() {
        if (instance == null) {
            instance = new ImUserManager();
        }
        return instance;
    }

    public static boolean exists(String userId){
        Cursor cursor = null;

        try {
            cursor = getInstance().getDatabase().query("studentinfo",
                    null,
                    "studentInfoId=?",
                    new String[]{
                            userId
                    },null,null,null);
            // True when at least one row has this id. The finally block closes the cursor even
            // though both branches return inside try.
            if(cursor != null && cursor.getCount() != 0){
                return true;
            }else{
                return false;
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * save and updateLastNotifyTime are both static synchronized, so they share the class lock.
     * Their exists-then-write steps therefore cannot interleave with each other.
     */
    public synchronized static long save(StudentUserInfoEntity userInfoEntity){

        if(userInfoEntity == null){
            return -1;
        }

        // The id is the row key, so an entity without one cannot be matched or stored, and -1 is
        // returned.
        if(TextUtils.isEmpty(userInfoEntity.getId())){
            return -1;
        }

        long rowId = 0L;
        try{
            // rowId takes whatever update or insert returns, so on the update path it holds the
            // update's result rather than a new row id.
            if(exists(userInfoEntity.getId())){
                rowId = getInstance().getDatabase().update("studentinfo",
                        userInfoEntity.values(),
                        "studentInfoId=?",
                        new String[]{
                                userInfoEntity.getId()
                        });
            }else{
                rowId = getInstance().getDatabase().insert("studentinfo",
                        null,
                        userInfoEntity.values());
            }
        } catch (Exception e){
            // Any failure while writing is reported to the caller as -1.
            rowId = -1L;
            e.printStackTrace();
        }
        return rowId;
    }

    public static StudentUserInfoEntity getByName(String name){
        Cursor cursor = null;
        try {

            // An empty name returns null without querying. The finally block still runs with a
            // null cursor, which is why the close is guarded.
            if(StringUtil.isEmpty(name)){
                return null;
            }

            cursor = getInstance().getDatabase().query("studentinfo",
                    null,
                    "studentInfoName=?",
                    new String[]{
                            name
                    },null,null,null);
            if(cursor == null || cursor.getCount() == 0){
                return null;
            }
            StudentUserInfoEntity userInfoEntity = new StudentUserInfoEntity();
            // 只读取第一条记录
            cursor.moveToNext();
            // The count check above ensures that moveToNext has landed on the first row before
            // these reads.
            userInfoEntity.setId(cursor.getString(cursor.getColumnIndex("studentInfoId")));
            userInfoEntity.setName(cursor.getString(cursor.getColumnIndex("studentInfoCcpAccount")));
            userInfoEntity.setCcpAccount(cursor.getString(cursor.getColumnIndex("studentInfoName")));
            userInfoEntity.setContact(cursor.getString(cursor.getColumnIndex("studentINfoContact")));
            // getColumnIndex gives -1 for a missing column, so rows without this column skip it.
            // An empty stored value becomes 0 and "12345" becomes 12345L.
            if(cursor.getColumnIndex("studentinfoLastnotifytime") >= 0){
                String lastNotifytime = cursor.getString(cursor.getColumnIndex("studentinfoLastnotifytime"));
                userInfoEntity.setLastNotifyTime(StringUtil.isEmpty(lastNotifytime) ? 0 : Long.parseLong(lastNotifytime));

            }
            return userInfoEntity;
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    public synchronized static long updateLastNotifyTime(String userId,long timestamp) {
        // Negative timestamps are refused with -1, while zero is accepted.
        if(timestamp < 0 ){
            return -1;
        }
        long rowId = -1L;
        try {
            // Unknown users are not inserted, so the result stays -1.
            if(exists(userId)){
                rowId = getInstance().getDatabase().update("studentinfo",
                        getLastNotifyTimeValues(timestamp),
                        "studentInfoId=?",
                        new String[]{userId});
            }
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        }
        return rowId;
    }

    private static ContentValues getLastNotifyTimeValues(long timestamp){
        // Holds only the timestamp column, so the update leaves every other field of the row
        // untouched.
        ContentValues values = new ContentValues();
        values.put("studentinfoLastnotifytime", timestamp);
        return values;
    }

    public static void reset(){
        // The handle is closed before the reference is dropped, so the next getInstance opens a
        // new one.
        getInstance().close();
        instance = null;
    }
}
