/*
 * Authenticator that logs in with the request's params and URL. It then fills the request's
 * RoleGroup with the user's roles and data, and passes a copy on through requestAuthenticate. A
 * static loading flag, shared by all instances, lets only one login run at a time; further calls
 * are ignored until the call completes, fails or onStop runs. On success the profile, theme and
 * upload URL are stored; on failure a toast is shown and the base class's onError is called.
 */
package com.quanodex.platform.work.core;

import rx.Observer;
import rx.Subscription;

import com.prileria.android.auth.AuthRequest;
import com.prileria.android.auth.Authenticator;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.utils.PrefsUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 重新加载用户信息
 */
public class UserInfoRequest extends Authenticator {
    /**
     * Set true after a successful login and false after a failed one.
     */
    public static boolean userLoaded = false;
    /**
     * Static, so one running login blocks every instance.
     */
    private static boolean loading;
    private Subscription subscription;

    @Override
    protected final synchronized void onAuthenticate(final AuthRequest<?, ?> request) {
        if (!loading) {
            loading = true;
            // For a ManagerRoles built from username and password, getParams returns the name and
            // getUrl returns the type, so login receives those two values.
            subscription = WorkService.getInstance().login(request.getParams().toString(), request.getUrl())
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ManagerUser>() {
                        @Override
                        public void onNext(ManagerUser user) {
                            handleUser(user);
                        }

                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            userLoaded = false;
                            handleError(e);
                            // Wraps the throwable in an Exception before handing it to the base
                            // class.
                            UserInfoRequest.this.onError(new Exception(e));
                        }

                        public void handleUser(ManagerUser entity) {
                            userLoaded = true;
                            List<MenuItemEntity> finalAssignedMenuEntities = entity.getMenuList();
                            // roleCode is rebuilt from scratch with one entry per menu item id, in
                            // menu order; for items with ids a and b it becomes [a, b], and a null
                            // menu list gives an empty list.
                            entity.setRoleCode(new ArrayList<String>());
                            for (int i = 0, length = finalAssignedMenuEntities == null ? 0 : finalAssignedMenuEntities.size(); i < length; i++) {
                                MenuItemEntity menuItem = finalAssignedMenuEntities.get(i);
                                entity.getRoleCode().add(menuItem.getId());
                            }
                            Prefs.getInstance().setAppTheme(entity.getInstitutionStyle());
                            // Roles are added before setUser because the copy made in
                            // dispatchRoles takes only the authorities present at that moment.
                            addRoles(entity.getUserRoleCode(), request);
                            setUser(request, entity);
                            Prefs.getInstance().saveUserInfo(entity);
                            // The upload URL is kept both in AppConfig for this run and in
                            // PrefsUtils under UPLOAD_URL.
                            AppConfig.setUploadUrl(entity.getAliPath());
                            PrefsUtils.putString("UPLOAD_URL", entity.getAliPath());
                        }
                    });
        }
    }

    /**
     * Maps errors to toasts the same way BaseSubscriber does, but never triggers
     * re-authentication.
     */
    private void handleError(Throwable e) {
        if (e instanceof UnknownHostException) {
            ToastUtil.show("网络不给力,请稍后再试!");
            return;
        }
        if (e instanceof HttpException) {
            String errorMsg;
            String msg = "服务异常,请联系管理员";
            try {
                errorMsg = ((HttpException) e).response().errorBody().string();
                if (errorMsg.contains("resultMessage")) {
                    JSONObject jsonObject = new JSONObject(errorMsg);
                    msg = jsonObject.getString("resultMessage");
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            ToastUtil.show(msg);
            return;

        }
        String msg = "后台连接出现异常,请联系管理员";
        ToastUtil.show(msg);
        msg = org.apache.commons.lang3.StringUtils.isEmpty(e.getMessage()) ? msg : e.getMessage();
        com.orhanobut.logger.Logger.e(msg);


    }

    private void dispatchRoles(RoleGroup<ManagerUser> roleGroup) {
        // RoleGroup is abstract, so the empty braces create an anonymous subclass that can use the
        // package-private copy constructor.
        requestAuthenticate(new RoleGroup<ManagerUser>(roleGroup) {
        });
    }

    @Override
    public boolean accepts(AuthRequest<?, ?> request) {
        // Accepts every request; the casts in addRoles and setUser expect each one to be a
        // RoleGroup.
        return true;
    }

    @Override
    protected void onRefresh() {
        reset();
    }


    @SuppressWarnings("unchecked")
    private void setUser(AuthRequest<?, ?> request, ManagerUser entity) {
        RoleGroup<ManagerUser> roleGroup = (RoleGroup) request;
        roleGroup.setData(entity);
        dispatchRoles(roleGroup);
    }

    private void addRoles(String[] roles, AuthRequest<?, ?> request) {
        if (roles != null) {
            RoleGroup<?> roleGroup = (RoleGroup) request;
            for (String s : roles) {
                roleGroup.addRole(s);
            }
        }
    }

    @Override
    protected void onStop() {
        // Clears the flag only when a subscription exists, which lets a later onAuthenticate start
        // a new login.
        if (subscription != null) {
            loading = false;
            subscription.unsubscribe();
        }
    }
}
