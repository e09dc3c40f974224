/*
 * Reads and writes user records in the userinfos table through static methods that share one
 * lazily created helper, whose getDatabase and close come from ECDemoCallHelper. saveUserInfo
 * inserts a user when isUserExists finds no row with that id and updates the row otherwise, and
 * insertUserInfoList runs many saves in one transaction. getUserInfoByCcpAccount maps the first
 * matching row back to an entity. closeDatabase closes the helper and drops it, so the next call
 * opens a new one.
 */
package com.quanodex.ecdemo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quanodex.platform.work.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao extends ECDemoCallHelper
{
    private static UserInfoDao instance;

    private static UserInfoDao getInstance()
    {
        if (instance == null)
        {
            instance = new UserInfoDao();
        }
        return instance;
    }

    public static boolean isUserExists(String userId)
    {
        String sql = new StringBuffer("select ").append("userInfoId").append(" from ").append("userinfos").append(" where ").append("userInfoId").append(" = ?").toString();
        // String.valueOf turns a null id into the text "null", so a null id is looked up rather
        // than rejected.
        Cursor cursor = getInstance().getDatabase().rawQuery(sql, new String[]{String.valueOf(userId)});
        boolean ok = false;
        // Any matching row counts, and the cursor is closed on both paths.
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.close();
            ok = true;
        } else if (cursor != null)
        {
            cursor.close();
        }
        return ok;
    }

    public synchronized static ArrayList<Long> insertUserInfoList(@NonNull List<UserInfoEntity> userInfoEntities)
    {
        // Stays null for a null or empty list, so callers get null rather than an empty list.
        ArrayList<Long> ids = null;
        if (userInfoEntities != null && userInfoEntities.size() != 0)
        {
            ids = new ArrayList<Long>();
            try
            {
                getInstance().getDatabase().beginTransaction();
                for (UserInfoEntity userInfoEntity : userInfoEntities)
                {
                    long id = saveUserInfo(userInfoEntity);
                    // Only new inserts are collected, because updates of existing users and
                    // skipped entries return -1. For three users of which one already exists, the
                    // list holds two ids.
                    if (id != -1)
                    {
                        ids.add(id);
                    }
                }
                // If anything throws before this line, endTransaction rolls the batch back, yet
                // the ids gathered so far are still returned.
                getInstance().getDatabase().setTransactionSuccessful();
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                getInstance().getDatabase().endTransaction();
            }
        }
        return ids;

    }

    /**
     * Both save methods lock the class, so each save inside insertUserInfoList re-enters the lock
     * its caller already holds.
     */
    public synchronized static long saveUserInfo(UserInfoEntity userInfoEntity)
    {
        long id = -1;
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getUserId()))
        {
            return id;
        }
        try
        {
            ContentValues cv = userInfoEntity.buildContentValues();
            if (!isUserExists(userInfoEntity.getUserId()))
            {
                // insert returns the new row id, or -1 if the insert fails.
                id = getInstance().getDatabase().insert("userinfos", null, cv);
            } else
            {
                getInstance().getDatabase().update("userinfos", cv, "userInfoId = ?", new String[]{userInfoEntity.getUserId()});
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    public static UserInfoEntity getUserInfoByCcpAccount(String ccpAccount)
    {

        UserInfoEntity entity = null;
        if (TextUtils.isEmpty(ccpAccount))
        {
            return null;
        }
        try
        {
            Cursor cursor = getInstance().getDatabase().query("userinfos", null,
                    ("userInfoCppAccout" + "=?"), new String[]{ccpAccount}, null, null, null, null);
            // Only the first row is used when several users share the account.
            if (cursor != null && cursor.getCount() > 0)
            {
                if (cursor.moveToNext())
                {
                    try
                    {
                        entity = new UserInfoEntity();
                        entity.setCcpAccount(cursor.getString(cursor.getColumnIndex("userInfoCppAccout")));
                        entity.setName(cursor.getString(cursor.getColumnIndex("userInfoName")));
                        entity.setUserId(cursor.getString(cursor.getColumnIndex("userInfoId")));
                        entity.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        entity.setJobName(cursor.getString(cursor.getColumnIndex("userInfoJobName")));
                        entity.setContact(cursor.getString(cursor.getColumnIndex("userInfoContact")));
                        entity.setDeptName(cursor.getString(cursor.getColumnIndex("userInfoDeptName")));
                        entity.setEmailAccount(cursor.getString(cursor.getColumnIndex("userInfoEmailAccount")));
                    } finally
                    {
                        // Closes the cursor even if a column lookup throws. That exception then
                        // reaches the outer catch, and the method returns null.
                        cursor.close();
                    }
                    return entity;
                } else
                    cursor.close();
            } else if (cursor != null)
            {
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static void closeDatabase()
    {
        getInstance().close();
        // Clearing the instance makes the next getInstance call create a fresh helper.
        instance = null;
    }
}
