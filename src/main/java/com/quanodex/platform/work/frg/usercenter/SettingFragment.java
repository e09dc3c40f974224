/*
 * Settings screen that connects the SettingVu view's rows to actions: about page, update check,
 * logout, password change, notification settings and back. Listeners are attached to vu after the
 * base class's onActivityCreated. The update check subscribes to a subject keyed by
 * UPDATE_SUBJECT_KEY before UpdateChecker runs; a Boolean result sets the app-wide update flag and
 * refreshes the menu badge, and onDestroy removes that subject. Logout clears stored state and
 * restarts at LoginActivity in a new task.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import rx.functions.Action1;

import com.prileria.android.auth.AuthState;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.network.config.AppConfig;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.ui.usercenter.SettingVu;
import com.quanodex.platform.work.utils.UpdateChecker;
import com.quanodex.platform.work.widget.LogoutDialog;

public class SettingFragment extends BaseBannerOnePagePresenterFragment<SettingVu> {
    /**
     * The fully qualified class name serves as the key that names this fragment's subject in
     * EventBusType.UpdateSubject.
     */
    public static final String UPDATE_SUBJECT_KEY = SettingFragment.class.getName();

    @Override
    protected Class<SettingVu> getVuClass() {
        return SettingVu.class;
    }

    /**
     * Both are created on first click and reused by later clicks.
     */
    private LogoutDialog logoutDialog;
    private UpdateChecker updateChecker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setAboutOnclickListener(aboutListener);
        vu.setUpdateOnclickListener(updateListener);
        vu.setLogoutClickListener(logoutListener);
        vu.setRevisePdOnclickListener(revisePasswordListener);
        vu.setNotifyClickListener(notifyListener);
        vu.backListener.setBackBtnClickListener(backListener);
    }

    private View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog and its confirm callback are built once; later clicks only show it again.
            if (logoutDialog == null) {
                logoutDialog = new LogoutDialog(getActivity(), "确定退出登陆吗？", "取消", "确定", new LogoutDialog.OnLogoutConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // Steps run before leaving: the message flag is turned off, the
                            // WorkService instance is reset and all prefs are cleared, with the
                            // username then set to the empty string.
                            ManagerApplication.SAVE_MSG_FLAG = false;
                            WorkService.resetInstance();
                            Prefs.getInstance().clearAll();
                            Prefs.getInstance().setUsername("");
                            // The chat helper is released only when AuthState reports a pending
                            // request.
                            if(AuthState.getInstance().hasRequest()) {
                                ChatHelper.release();
                                AuthenticateManager.getManager().setContext(getActivity().getApplicationContext());
                            }
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // CLEAR_TASK and TASK_ON_HOME need API level 11; with NEW_TASK they
                            // drop the old back stack so Back cannot return to this screen.
                            if (Build.VERSION.SDK_INT > 10) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            logoutDialog.show();
        }
    };

    private View.OnClickListener notifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = EmptyActivity.createIntent(getActivity(),NotifyManagerFragment.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener aboutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // The "cls" extra carries the fragment class name that EmptyActivity hosts.
            intent.putExtra("cls", AboutUsFragment.class.getName());
            startActivity(intent);
        }
    };

    private View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Subscribing before check() starts means a result published by the checker reaches
            // this callback.
            EventBusType.UpdateSubject.toObserverable(UPDATE_SUBJECT_KEY).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Only Boolean results count: true marks an update as needed, false clears the
                    // flag and shows a toast; either way the badge is refreshed.
                    if (o != null && o instanceof Boolean) {
                        Boolean isNew = (Boolean) o;
                        if (isNew) {
                            AppConfig.Instance.setNeedUpdate(true);
                        } else {
                            AppConfig.Instance.setNeedUpdate(false);
                            Toast.makeText(getActivity(), "已经是最新版本啦", Toast.LENGTH_SHORT).show();
                        }
                        refreshMenu();
                    }
                }
            });
            if (updateChecker == null) {
                updateChecker = new UpdateChecker(getActivity());
            }
            updateChecker.check();
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    };

    private View.OnClickListener revisePasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the password-change screen hosted by EmptyActivity with request code 4.
            startActivityForResult(EmptyActivity.createIntent(getContext(),RevisePassWordFragment.class),4);
        }
    };

    @Override
    public void onDestroy() {
        // Removes this fragment's update subject so later update results are no longer delivered
        // here.
        EventBusType.UpdateSubject.removeObserverable(UPDATE_SUBJECT_KEY);
        super.onDestroy();
    }

    public void refreshMenu() {
        // Guards against vu or its menu not existing yet, so calling this is a no-op until the
        // view is set up.
        if (vu != null && vu.menu != null) {
            vu.menu.refreshUpdateBadge();
        }
    }
}
