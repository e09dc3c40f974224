/*
 * Records phone numbers in the callphonenumber table. save copies seven fields of a
 * PhoneNumberEntity into a new row, getAll maps each row back into an entity, and deleteAll
 * empties the table. save does not look for an existing row before inserting. A lazily created
 * singleton, built with double-checked locking, supplies the database handle to every method.
 */
package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话号码记录数据库表操作类
 */
public class PhoneNumberDao extends ECDemoCallHelper {

    private static PhoneNumberDao instance;

    public static PhoneNumberDao getInstance() {
        // The outer check avoids the lock after creation. The inner check under the class lock
        // stops two racing threads from both creating an instance.
        if (instance == null) {
            synchronized (PhoneNumberDao.class) {
                if (instance == null) {
                    instance = new PhoneNumberDao();
                }
            }
        }
        return instance;
    }

    /**
     * 存储电话号码信息
     */
    public long save(PhoneNumberEntity phoneNumberEntity) {
        long rowId;
        // The values are built outside the try, so a null entity throws here instead of returning
        // -1.
        ContentValues values = new ContentValues();
        values.put("phoneNumber", phoneNumberEntity.getPhoneNumber());
        values.put("phone_call_type", phoneNumberEntity.getPhoneCallType());
        values.put("acceptor_id", phoneNumberEntity.getAcceptorId());
        values.put("acceptor_type", phoneNumberEntity.getAcceptorType());
        values.put("permission", phoneNumberEntity.getPermission());
        values.put("record_Id", phoneNumberEntity.getRecordId());
        values.put("temp_Record_Id", phoneNumberEntity.getTempRecordId());
        try {
            // There is no existing-row check, so saving the same number twice stores two rows. A
            // failed insert is reported as -1.
            rowId = getInstance().getDatabase().insert("callphonenumber", null, values);
        } catch (Exception e) {
            rowId = -1;
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 获取所有的电话号码信息
     */
    public List<PhoneNumberEntity> getAll() {
        Cursor cursor = null;
        try {
            List<PhoneNumberEntity> list = new ArrayList<>();
            cursor = getInstance().getDatabase().query("callphonenumber", null, null, null, null, null, null);
            // An empty table gives an empty list. Null is returned only when an exception is
            // caught.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneNumberEntity phoneNumberEntity = new PhoneNumberEntity();
                    phoneNumberEntity.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    phoneNumberEntity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                    phoneNumberEntity.setPhoneCallType(cursor.getString(cursor.getColumnIndex("phone_call_type")));
                    phoneNumberEntity.setAcceptorId(cursor.getString(cursor.getColumnIndex("acceptor_id")));
                    phoneNumberEntity.setAcceptorType(cursor.getString(cursor.getColumnIndex("acceptor_type")));
                    // permission is read as an int, while the other copied fields are read as
                    // strings.
                    phoneNumberEntity.setPermission(cursor.getInt(cursor.getColumnIndex("permission")));
                    phoneNumberEntity.setRecordId(cursor.getString(cursor.getColumnIndex("record_Id")));
                    phoneNumberEntity.setTempRecordId(cursor.getString(cursor.getColumnIndex("temp_Record_Id")));
                    list.add(phoneNumberEntity);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor after both a normal return and a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除所有电话号码
     */
    public int deleteAll() {
        // A null where clause with null arguments deletes every row in the table.
        return getInstance().getDatabase().delete("callphonenumber", null, null);
    }
}
