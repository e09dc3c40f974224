/*
 * Stores phone call records in the phonecallrecord table and uses each record's phonecall_time as
 * its identity. save calls existsByTime first, then either inserts a new row or overwrites the row
 * that has the same time. getAll turns each row back into a PhoneCallRecorder, and delete removes
 * rows by time. Every method, including the static existence check, gets its database handle from
 * one lazily created singleton.
 */
package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号记录数据库表操作类
 */
public class CallRecordDao extends ECDemoCallHelper {

    /**
     * Created on first use by getInstance, and shared by the instance methods and the static
     * existsByTime.
     */
    private static CallRecordDao instance;

    public static CallRecordDao getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CallRecordDao.class) {
                if (instance == null) {
                    instance = new CallRecordDao();
                }
            }
        }
        return instance;
    }

    public static boolean existsByTime(String time){
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        // Only whether a row exists matters, so the query selects just the time column.
        sql.append("phonecall_time").append(" from ").append("phonecallrecord");
        sql.append(" where ");
        sql.append("phonecall_time").append(" = ?");
        Cursor cursor = CallRecordDao.getInstance().getDatabase().rawQuery(sql.toString(), new String[]{String.valueOf(time)});
        // A null cursor counts as no match. The cursor is closed before returning in both cases.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if(cursor != null){
            cursor.close();
        }
        return exists;
    }

    /**
     * 存储通话记录
     */
    public long save(PhoneCallRecorder phoneCallRecord) {
        long rowId = -1;
        // A null record, or one with an empty number, is refused before any database access and
        // returns -1.
        if (phoneCallRecord == null || TextUtils.isEmpty(phoneCallRecord.getNum())) {
            return rowId;
        }
        try {
            ContentValues values = phoneCallRecord.buildContentValues();
            // Time acts as the key, so saving a record whose time already exists overwrites that
            // row instead of adding a second one. Only the insert branch assigns rowId, so the
            // update branch returns -1.
            if(!existsByTime(phoneCallRecord.getTime())){
                rowId = getInstance().getDatabase().insert("phonecallrecord", null, values);
            }else{
                getInstance().getDatabase().update("phonecallrecord", values, "phonecall_time = ?", new String[]{String.valueOf(phoneCallRecord.getTime())});
            }
        } catch (Exception e) {
            // Database errors are printed and swallowed, and the caller gets -1.
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 获取所有的通话记录信息
     */
    public List<PhoneCallRecorder> getAll() {
        Cursor cursor = null;
        try {
            List<PhoneCallRecorder> list = new ArrayList<>();
            cursor = getInstance().getDatabase().query("phonecallrecord", null, null, null, null, null, null);
            // An empty table gives an empty list. Null is returned only when an exception is
            // caught.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneCallRecorder recoder = new PhoneCallRecorder();
                    recoder.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    recoder.setRecordId(cursor.getString(cursor.getColumnIndex("phonecall_recordid")));
                    recoder.setNum(cursor.getString(cursor.getColumnIndex("phonecall_num")));
                    recoder.setTime(cursor.getString(cursor.getColumnIndex("phonecall_time")));
                    recoder.setDuration(cursor.getString(cursor.getColumnIndex("phonecall_duration")));
                    recoder.setPath(cursor.getString(cursor.getColumnIndex("phonecall_path")));
                    recoder.setPhoneCallType(cursor.getString(cursor.getColumnIndex("phonecall_type")));
                    recoder.setAcceptorId(cursor.getString(cursor.getColumnIndex("phonecall_customerid")));
                    recoder.setUrl(cursor.getString(cursor.getColumnIndex("phonecall_url")));
                    recoder.setAcceptorType(StringUtil.defaultIfEmpty(cursor.getString(cursor.getColumnIndex("phonecall_acceptortype")), AcceptorType.customer.value));
                    list.add(recoder);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal return and the exception path, so the cursor is never left
            // open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除通话记录(根据通话时间)
     */
    public int delete(PhoneCallRecorder phoneCallRecord){
        // Matches on time, the same key save uses, so every row with this time is removed. A null
        // record throws here because it is dereferenced before the call.
        return getInstance().getDatabase().delete("phonecallrecord", "phonecall_time = ?", new String[]{String.valueOf(phoneCallRecord.getTime())});
    }
}
