/*
 * Base RxJava subscriber that turns request failures into toasts. When the server answers with
 * result code 13, it re-authenticates with the stored username and password and then retries.
 * onError sets loginPending, registers two listeners with AuthenticateManager, and dispatches a
 * ManagerRoles request. reloadListener retries through the subclass's request(), while
 * kickoutListener sends the user to LoginActivity. Whichever listener fires removes both, so only
 * one of them reacts to each re-authentication. onDestroy unregisters them if the owner goes away
 * before either fires.
 */
package com.quanodex.platform.work.api;

import android.content.Intent;

import rx.Subscriber;

import com.prileria.android.auth.AuthErrorException;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.auth.RefreshEvent;
import com.prileria.android.event.Event;
import com.prileria.android.event.FilteredListener;
import com.prileria.android.util.Destroyable;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.core.ManagerRoles;
import com.quanodex.platform.work.core.Prefs;

import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public abstract class BaseSubscriber<T> extends Subscriber<T> implements Destroyable {
    /**
     * True from a code-13 error until onCompleted or a later error clears it; subclasses read it
     * through isLoginPending to keep their loading view up meanwhile.
     */
    private boolean loginPending = false;
    /**
     * showErrorMessage checks this before every toast; subclasses can set it false to handle
     * errors silently.
     */
    protected boolean showErrorToast = true;

    //设置一个监听器，监听用户信息刷新事件
    private FilteredListener<RefreshEvent> reloadListener = new FilteredListener<RefreshEvent>() {

        @Override
        protected void handleEvent(RefreshEvent event) {
            onRefreshEvent(event);
        }

        protected void onRefreshEvent(RefreshEvent event) {
            //移除监听器
            AuthenticateManager.getManager().removeEvent(reloadListener);
            AuthenticateManager.getManager().removeEvent(kickoutListener);
            // Retries the original call now that a refreshed login is available.
            request();
        }
    };

    //用户被踢监听器
    private FilteredListener<AuthErrorException> kickoutListener = new FilteredListener<AuthErrorException>() {
        @Override
        protected void handleEvent(AuthErrorException event) {
            onAuthError(event);
        }

        protected void onAuthError(AuthErrorException event) {
            //移除监听器
            AuthenticateManager.getManager().removeEvent(reloadListener);
            AuthenticateManager.getManager().removeEvent(kickoutListener);
            Intent intent = new Intent(ManagerApplication.getContext(), LoginActivity.class);
            // CLEAR_TASK and TASK_ON_HOME exist only from API 11, hence the version check.
            if (android.os.Build.VERSION.SDK_INT > 10) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ManagerApplication.getContext().startActivity(intent);
        }
    };

    @Override
    public void onCompleted() {
        loginPending = false;
    }

    @Override
    public void onError(Throwable e) {
        String msg = "服务异常,请联系管理员";
        if (e instanceof UnknownHostException) {
            msg = "网络不给力,请稍后再试!";
            showErrorMessage(ErrorType.NETWORKERROR, msg);
            return;
        }
        if (e instanceof HttpException) {
            try {
                // An OkHttp error body can be read only once, so it is taken into a string here
                // and then parsed.
                String errorMsg = ((HttpException) e).response().errorBody().string();
                if (errorMsg.contains("resultMessage")) {
                    JSONObject jsonObject = new JSONObject(errorMsg);
                    msg = jsonObject.getString("resultMessage");
                    if (!loginPending) {
                        // Example: a body with resultMessage "m" and resultCode "13" sets msg to
                        // "m", sets loginPending true and returns below without a toast.
                        // resultCode "5" leaves loginPending false and falls through to toast "m".
                        // A missing resultCode makes getString throw, so the JSONException path
                        // also ends by toasting "m".
                        if (!org.apache.commons.lang3.StringUtils.isEmpty(jsonObject.getString("resultCode")))
                            loginPending = jsonObject.getString("resultCode").equals("13");
                        // resultCode 为 13 时重新认证，认证结果由上面的监听器处理
                        if (loginPending) {
                            // Both listeners are registered before dispatch, so a result delivered
                            // during dispatch is still heard.
                            AuthenticateManager.getManager().postEvent(reloadListener);
                            AuthenticateManager.getManager().postEvent(kickoutListener);
                            AuthenticateManager.getManager().dispatch(new ManagerRoles(Prefs.getInstance().getUsername(), Prefs.getInstance().getPassword()), ManagerApplication.getContext());
                            return;
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Reached for codes other than 13, for parse failures, and for errors that arrive
            // while a login is already pending; all of these are shown as server errors.
            loginPending = false;
            showErrorMessage(ErrorType.SERVERERROR, msg);
            return;

        }
        // Any other throwable gets the generic toast, and the log prefers the exception's own
        // message when it has one.
        msg = "后台连接出现异常,请联系管理员";
        showErrorMessage(ErrorType.UNKNOW, msg);
        msg = org.apache.commons.lang3.StringUtils.isEmpty(e.getMessage()) ? msg : e.getMessage();
        com.orhanobut.logger.Logger.e(msg);

    }

    @Override
    public void onNext(T t) {

    }

    private void showErrorMessage(ErrorType errorType, String msg) {
        if (showErrorToast) {
            ToastUtil.show(msg);
        }
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    @Override
    public void onDestroy() {
        AuthenticateManager.getManager().removeEvent(reloadListener);
        AuthenticateManager.getManager().removeEvent(kickoutListener);
    }

    public abstract void request();
}
