package com.quanodex.platform.work.utils;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.auth.AuthRequest;
import com.prileria.android.auth.AuthState;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.platform.work.core.ManagerPermissions;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.ManagerUser;

/**
 * 用户会话
 *
 */
public class UserSession {

    /**
     * 获取当前登录用户的信息
     *
     * @return ManagerUser  用户详细信息
     * @throws NullPointerException
     */
    public static final ManagerUser getManagerUser() throws NullPointerException {
        // With no current auth request, one is rebuilt from the username, password and user info
        // in Prefs and registered as current. Returns null if no stored user info exists or
        // registering it throws.
        AuthRequest request = AuthState.getInstance().getRequest();
        ManagerUser user;
        if (request == null) {
            ManagerPermissions next = new ManagerPermissions(Prefs.getInstance().getUsername(), Prefs.getInstance().getPassword());
            //保存到session
            next.setData(Prefs.getInstance().getUserInfo(new TypeToken<ManagerUser>() {
            }));

            if (next.getResponse() == null) {
                user = null;
            } else
                try {
                    AuthenticateManager.getManager().setCurrentRequest(next);
                    user = next.getResponse();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    user = null;
                }
        } else {
            user = (ManagerUser) AuthState.getInstance().getRequest().getResponse();
        }

        return user;
    }

    /**
     * The current user (same as getManagerUser); the name most callers use.
     */
    public static ManagerUser getInstance() {
        return getManagerUser();
    }

    /**
     * True while a user session exists (logged in now, or a stored user to restore).
     */
    public static boolean isLoggedIn() {
        return getManagerUser() != null;
    }

    /**
     * Run after each successful login: brings the session's cached data up to the user now
     * logged in (the launch image of the user's institution).
     */
    public static void reset() {
        refreshLaunchImageCache();
    }

    /**
     * The contacts tab serves chatting, so tabs switch only when IM is open to the user.
     */
    public static boolean isTabSwitchEnabled() {
        return isCcpStatusNormal();
    }

    /**
     * ccpStatus 为 "0" 时返回 true
     */
    public static boolean isCcpStatusNormal() {

        // True only for ccpStatus "0". A status of "1", any other value, no user, or any exception
        // all give false.
        try {
            if (getManagerUser() != null) {
                if (getManagerUser().getCcpStatus().equals("0")) {
                    return true;
                } else if (getManagerUser().getCcpStatus().equals("1")) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * If the cached launch image URL or institution modify time differs from the current user's,
     * the old image is removed from the ImageLoader disk cache and the new values are stored, with
     * empty values saved as "".
     */
    public static synchronized void refreshLaunchImageCache() {
        String cacheUrl = Prefs.getInstance().getInstitutionPic();
        String newImageUrl = getManagerUser().getPhLanuchViewUrl();
        String cacheTime = Prefs.getInstance().getInstitutionCacheTime();
        String newTime = getManagerUser().getInstitutionModifyDate();

        if (!cacheTime.equals(newTime) || !cacheUrl.equals(newImageUrl)) {
            if (!StringUtil.isEmpty(cacheUrl)) {
                ImageLoader.getInstance().getDiskCache().remove(cacheUrl);
            }

            Prefs.getInstance().setInstitutionPic(StringUtil.defaultIfEmpty(newImageUrl, ""));
            Prefs.getInstance().setInstitutionCacheTime(StringUtil.defaultIfEmpty(newTime, ""));
        }
    }
}
