/*
 * Singleton over two private SharedPreferences files holding login details, the cached user
 * profile, the update base time, institution picture data and the app theme. init(context) must
 * run before any getter or setter, because both preference fields start null. The theme lives in
 * the separate longdata file, so clearAll, which empties only the data file, keeps it. Writes use
 * commit below API 9 and apply otherwise. Changing the username, the institution or the saved user
 * info also resets the devBinded flag.
 */
package com.quanodex.platform.work.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.android.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

/**
 * 共享参数
 */
public class Prefs {
    /**
     * Backs every key except the theme; clearAll empties this file.
     */
    private SharedPreferences dataPrefs;
    /**
     * Holds only the theme, so it survives clearAll.
     */
    private SharedPreferences longDataPrefs;
    private EventBus helper = new EventBus();
    /**
     * 图片显示选项
     */
    public final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    public static void init(Context context) {
        // Each file is opened once; later init calls keep the existing instances.
        if (Holder.SINGLETON.instance.dataPrefs == null) {
            Holder.SINGLETON.instance.dataPrefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        if (Holder.SINGLETON.instance.longDataPrefs == null) {
            Holder.SINGLETON.instance.longDataPrefs = context.getSharedPreferences("longdata", Context.MODE_PRIVATE);
        }
    }

    public static Prefs getInstance() {
        return Holder.SINGLETON.instance;
    }

    private Prefs() {

    }


    public String getInstitution() {
        return dataPrefs.getString("jigou", "");
    }

    public String getUsername() {
        return dataPrefs.getString("username", "");
    }

    public String getPassword() {
        return dataPrefs.getString("password", "");
    }

    /**
     * Serializes any object to JSON under key_userinfo. A null argument changes nothing, including
     * the binding flag.
     */
    public <T> void saveUserInfo(T t) {
        if (t != null) {
            // Editor.apply exists only from API 9, so older systems fall back to synchronous
            // commit; every setter repeats this pattern.
            if (android.os.Build.VERSION.SDK_INT < 9) {
                dataPrefs.edit().putString("key_userinfo", new Gson().toJson(t)).commit();
            } else {
                dataPrefs.edit().putString("key_userinfo", new Gson().toJson(t)).apply();
            }
            // Marks the device as not bound, as a separate edit after the profile is written.
            resetDeviceBinding();
        }
    }

    /**
     * Returns null when the token is null or the stored JSON cannot be parsed into the requested
     * type; exceptions are printed, not thrown.
     */
    public <T> T getUserInfo(TypeToken<T> typeToken) {
        T t = null;
        try {
            if (typeToken != null) {
                t = new Gson().fromJson(dataPrefs.getString("key_userinfo", ""), typeToken.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public void setInstitution(String insId) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("jigou", insId).commit();
        } else {
            dataPrefs.edit().putString("jigou", insId).apply();
        }
        resetDeviceBinding();
    }


    /**
     * 设置数据更新基准时间,用于增量更新
     */
    public void setUpdateTime(Date date) {
        // Stored as epoch milliseconds; a null date throws before anything is written.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putLong("key_updatetime", date.getTime()).commit();
        } else {
            dataPrefs.edit().putLong("key_updatetime", date.getTime()).apply();
        }
    }

    /**
     * 获取数据更新时间,用于增量更新
     */
    public Long getUpdateTime() {
        // -1 means no base time is stored, for example after clearUpdateTime.
        return dataPrefs.getLong("key_updatetime", -1L);
    }

    /**
     * 清理数据更新时间基准
     */
    public void clearUpdateTime() {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().remove("key_updatetime").commit();
        } else {
            dataPrefs.edit().remove("key_updatetime").apply();
        }
    }

    /**
     * 设置应用主题
     */
    public void setAppTheme(String at) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            longDataPrefs.edit().putString("key_app_theme", at).commit();
        } else {
            longDataPrefs.edit().putString("key_app_theme", at).apply();
        }
    }


    /**
     * 获取应用主题,API 21 以下固定为 BLUE
     */
    public String getAppTheme() {
        // Below API 21 the stored value is ignored, and BLUE is returned even after setAppTheme.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return "BLUE";
        }
        return longDataPrefs.getString("key_app_theme", "BLUE");
    }

    /**
     * 设置上次投递默认值
     *
     * @param target 上次投递目标
     */
    public void setLastDeliverTarget(String target) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("key_lasttime_delivertarget", target).commit();
        } else {
            dataPrefs.edit().putString("key_lasttime_delivertarget", target).apply();
        }
    }

    /**
     * 设置机构图片下载路径
     *
     * @param path 机构图片下载路径
     */
    public void setInstitutionPic(String path) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("key_institution_pic", path).commit();
        } else {
            dataPrefs.edit().putString("key_institution_pic", path).apply();
        }
    }

    /**
     * 获取机构图片下载路径
     */
    public String getInstitutionPic() {
        return dataPrefs.getString("key_institution_pic", "");
    }

    /**
     * 设置机构图片下载缓存时间
     *
     * @param path 机构图片下载缓存时间
     */
    public void setInstitutionCacheTime(String path) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("key_institution_cachtime", path).commit();
        } else {
            dataPrefs.edit().putString("key_institution_cachtime", path).apply();
        }
    }

    /**
     * 获取机构图片下载缓存时间
     */
    public String getInstitutionCacheTime() {
        return dataPrefs.getString("key_institution_cachtime", "");
    }

    /**
     * 设置用户名
     */
    public void setUsername(String username) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("username", username).commit();
        } else {
            dataPrefs.edit().putString("username", username).apply();
        }
        // A new username resets the device binding; setPassword below does not.
        resetDeviceBinding();
    }

    /**
     * 设置密码
     */
    public void setPassword(String password) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putString("password", password).commit();
        } else {
            dataPrefs.edit().putString("password", password).apply();
        }
    }

    /**
     * Removes every key in the data file, including username, password, user info and devBinded;
     * the theme in longdata is kept.
     */
    public void clearAll() {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().clear().commit();
        } else {
            dataPrefs.edit().clear().apply();
        }
    }

    public boolean isAutoLogin() {
        return dataPrefs.getBoolean("auto_login_key", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putBoolean("auto_login_key", autoLogin).commit();
        } else {
            dataPrefs.edit().putBoolean("auto_login_key", autoLogin).apply();
        }
    }

    /**
     * Forces devBinded to false; called after a username, institution or user info change.
     */
    private void resetDeviceBinding() {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            dataPrefs.edit().putBoolean("devBinded", false).commit();
        } else {
            dataPrefs.edit().putBoolean("devBinded", false).apply();
        }
    }

    /**
     * Enum holder: the JVM creates the single Prefs when Holder is first used, lazily and
     * thread-safely.
     */
    enum Holder {
        SINGLETON();
        Prefs instance;

        Holder() {
            instance = new Prefs();
        }
    }


}
