/*
 * Shows a contact's profile and offers message and voice-call buttons. The profile either arrives
 * ready-made in the host activity's intent, or is fetched by id. When fetched, the teacher lookup
 * runs first and its empty result starts the student lookup. An empty student result shows an
 * error page whose retry restarts the teacher lookup. Each lookup is a LoadTask that builds its
 * DataLoader on first use and reuses it, and onDestroy tears both tasks down. Once a record
 * arrives, showUserInfo or showStudentInfo binds it to the view and wires the buttons.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import rx.Observable;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.UserInfoFragmentVu;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.ActivityStack;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.DataLoader;
import com.quanodex.platform.work.utils.TaskSupport;
import com.quanodex.platform.work.utils.UserSession;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.util.Collections;

public class UserInfoFragment extends LazyLoadingFragment<UserInfoFragmentVu> {

    /**
     * Set either from the intent or by the teacher lookup; showUserInfo and its click handlers
     * read it, so it must be non-null before showUserInfo runs.
     */
    private UserInfoEntity userInfo;
    /**
     * Filled only by the student lookup and read only by showStudentInfo and its message button.
     */
    private StudentUserInfoEntity studentInfo;

    /**
     * Id sent to both lookups; the student lookup sends only the part after the first '#'.
     */
    private String userInfoId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read from the host activity's intent, not from fragment arguments, so what
        // this screen shows depends on how its activity was started.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("USERINFO")) {
            userInfo = intent.getParcelableExtra("USERINFO");
        }
        if (intent.hasExtra("UserInfoId")) {
            userInfoId = intent.getStringExtra("UserInfoId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A ready record takes priority over an id: no request is made and the content is shown at
        // once. If neither extra was supplied, this method loads and shows nothing.
        if (null != userInfo) {
            showUserInfo();
            loadingController.showContent();
        } else if (org.apache.commons.lang.StringUtils.isNotBlank(userInfoId)) {
            userInfoLoader.load();
        }

    }


    /**
     * 刷新展示数据
     */
    private void showUserInfo() {
        // Listeners are replaced rather than added, so running this again after a later load still
        // leaves one handler per button.
        vu.titleBarCallback.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.titleBarCallback.setTitle(userInfo.getName());
        vu.bindUserInfo(userInfo);
        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user's chat status is checked, then the contact's CCP account;
                // either failure only shows a toast and keeps this screen open.
                if (!UserSession.isCcpStatusNormal()) {
                    ToastUtil.show(com.quanodex.baishi.work.R.string.appIMfunctionDisable);
                    return;
                }
                if (StringUtil.isEmpty(userInfo.getCcpAccount())) {
                    ToastUtil.show("此人暂未开通app聊天功能!");
                    return;
                }
                //返回到 联想人
                ActivityStack.getInstance().finishActivityWithFragment(LinkContactSearchFramgent.class);
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", userInfo.getName());
                intent.putExtra("recipients", userInfo.getCcpAccount());
                // CLEAR_TOP finishes any activities sitting above an existing ChattingActivity in
                // its task, so repeated chats do not pile up on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // One second after the chat starts, the profile activity is finished, but only if
                // both the activity and this fragment are still active; the user may have left or
                // the fragment may have been destroyed during the delay.
                vu.getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifecycleUtil.isAnyInactive(getActivity(), UserInfoFragment.this)) {
                            getActivity().finish();
                        }

                    }
                }, 1000);

            }
        });
        //电话
        vu.callTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two checks as the message button, with their own toast texts.
                if (!UserSession.isCcpStatusNormal()) {
                    ToastUtil.show("您还未开通聊天功能!");
                    return;
                }
                if (StringUtil.isEmpty(userInfo.getCcpAccount())) {
                    ToastUtil.show("此人暂未开通聊天功能!");
                    return;
                }
                // Starts a voice-only VoIP call addressed to the contact's CCP account and
                // labelled with their name.
                AccountManager.startVoipCall(getActivity(), ECVoIPCallManager.CallType.VOICE, userInfo.getName(), userInfo.getCcpAccount(), false);
            }
        });
        vu.refreshTellNumPadding();
    }

    /**
     * 老师的接口
     */
    private TaskSupport.LoadTask userInfoLoader = new TaskSupport.LoadTask() {
        DataLoader<UserInfoEntity> loader;
        // A null result hands over to studentInfoLoader; that field is declared further down but
        // is only read when this callback runs, after all field initializers have finished.
        DataLoader.LoadCallback<UserInfoEntity> callback = new DataLoader.LoadCallback<UserInfoEntity>() {
            @Override
            public void onRefresh(UserInfoEntity t) {
                if (t == null) {
                    // no user record found, fall back to the student lookup
                    studentInfoLoader.load();
                } else {

                    userInfo = t;
                    showUserInfo();

                }
            }

            @Override
            public void onLoadMore(UserInfoEntity t) {

            }
        };

        @Override
        public void load() {
            // The loader is built on the first call rather than at field initialization, then
            // reused by later calls such as retries.
            if (loader == null) {
                loader = new DataLoader.DataLoaderBuilder<UserInfoEntity>()
                        .setLoadingController(loadingController)
                        .setCallback(callback)
                        .setRequestProvider(new RequestProvider<UserInfoEntity>() {
                            @Override
                            public Observable<UserInfoEntity> getObservable() {
                                // Token, institution and userInfoId are read each time
                                // getObservable is called, not when the loader is built.
                                return WorkService.getInstance().getUserInfo(UserSession.getInstance().getToken(), Prefs.getInstance().getInstitution(), userInfoId);
                            }
                        })
                        .build(UserInfoFragment.this);
            }
            loader.load();
        }

        @Override
        public void onDestroy() {
            // loader is still null here if load was never called.
            TaskUtils.destroy(loader);
            super.onDestroy();
        }
    };

    /**
     * Retry from the student error page starts over at the teacher lookup, so it runs the whole
     * teacher-then-student chain again.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            userInfoLoader.load();
        }
    };

    /**
     * 刷新展示数据
     */

    private void showStudentInfo() {
        // Mirrors showUserInfo for a student record, but only the message button is wired, and it
        // has no chat-status or account checks.
        vu.titleBarCallback.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.titleBarCallback.setTitle(studentInfo.getName());

        vu.bindStudentInfo(studentInfo);

        vu.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("contact_user", studentInfo.getName());
                // The recipient is userInfoId as received, including any text before '#'.
                intent.putExtra("recipients", userInfoId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                vu.getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!LifecycleUtil.isAnyInactive(getActivity(), UserInfoFragment.this)) {
                            getActivity().finish();
                        }

                    }
                }, 1000);
            }
        });

        vu.refreshTellNumPadding();
    }

    //调用学生的接口
    private TaskSupport.LoadTask studentInfoLoader = new TaskSupport.LoadTask() {
        // Loader for the student lookup, which runs only after the teacher lookup comes back
        // empty; like the teacher one, it is built on first load and then reused.
        private DataLoader<StudentUserInfoEntity> loader;

        DataLoader.LoadCallback<StudentUserInfoEntity> callback = new DataLoader.LoadCallback<StudentUserInfoEntity>() {
            @Override
            public void onRefresh(StudentUserInfoEntity t) {
                if (t == null) {
                    // An empty student result means neither lookup found the contact, so an error
                    // page with a retry button replaces the loading state.
                    loadingController.showError(getContext().getResources().getDrawable(R.drawable.global_loading_null),
                            getContext().getString(com.quanodex.baishi.work.R.string.noContactInfo),
                            getContext().getString(R.string.load_retry),
                            retryClickListener, Collections.EMPTY_LIST);

                } else {
                    studentInfo = t;
                    showStudentInfo();
                }
            }

            @Override
            public void onLoadMore(StudentUserInfoEntity t) {

            }
        };


        @Override
        public void load() {
            if (loader == null) {
                loader = new DataLoader.DataLoaderBuilder<StudentUserInfoEntity>()
                        .setLoadingController(loadingController)
                        .setCallback(callback)
                        .setRequestProvider(new RequestProvider<StudentUserInfoEntity>() {
                            @Override
                            public Observable<StudentUserInfoEntity> getObservable() {
                                // Only the text after the first '#' is sent: "t#42" gives indexOf
                                // 1 and substring(2) = "42"; with no '#' indexOf is -1, so
                                // substring(0) sends the whole id.
                                return WorkService.getInstance().getStudentUserInfo(UserSession.getInstance().getToken(), userInfoId.substring(userInfoId.indexOf("#") + 1));
                            }
                        })
                        .build(UserInfoFragment.this);
            }
            loader.load();
        }

        @Override
        public void onDestroy() {
            TaskUtils.destroy(loader);
            super.onDestroy();
        }
    };

    @Override
    protected Class<UserInfoFragmentVu> getVuClass() {
        // Tells the base fragment which view class backs this screen.
        return UserInfoFragmentVu.class;
    }


    @Override
    public void onDestroy() {
        // Both tasks are destroyed even if only one, or neither, was ever loaded.
        TaskUtils.destroy(userInfoLoader);
        TaskUtils.destroy(studentInfoLoader);
        super.onDestroy();
    }
}
