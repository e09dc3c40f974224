package com.quanodex.platform.work.ac;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.IdentifyManagerUser;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.StatusBarUtil;
import com.quanodex.platform.work.widget.UserSelectDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reset password by phone (opened by LoginActivity with request code 4): the phone must belong to
 * a user (checkPhoneInUse.do), gets a code by SMS (sendSimpleVerifyCode.do), the code is checked
 * (checkPhoneVerifyCode.do), then the users of that phone are listed (getUserSimpleInfoByContact.do;
 * with several the user picks one in UserSelectDialog) and the chosen one's password is reset
 * (resetPassword.do). The server sets the new password and sends it to the phone by SMS; this
 * screen then closes with RESULT_OK.
 */
public class ResetPassWordActivity extends AppCompatActivity {

    private EditText phoneField;
    private EditText codeField;
    private Button codeButton;

    private UserSelectDialog userSelectDialog;

    // The phone number whose code was checked; its users are listed and reset.
    private String phone;

    private Subscription codeCountdown;
    private Subscription sendSubscription;
    private Subscription checkSubscription;
    private Subscription resetSubscription;

    private final int codeCountdownSeconds = 60;

    /**
     * checkPhoneInUse.do: only a phone that belongs to a user gets a code.
     */
    private LoadingSubscriber<EduCommResponse> phoneInUseSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            if (isSuccess(response)) {
                sendCode(phone);
            } else {
                showFailure(response);
            }
        }
    };

    /**
     * sendSimpleVerifyCode.do: a sent code starts the countdown of the code button.
     */
    private LoadingSubscriber<EduCommResponse> sendCodeSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            if (isSuccess(response)) {
                ToastUtil.show("发送验证码成功");
                startCodeCountdown();
            } else {
                showFailure(response);
            }
        }
    };

    /**
     * checkPhoneVerifyCode.do: an accepted code lists the users of the phone.
     */
    private LoadingSubscriber<EduCommResponse> checkCodeSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            if (isSuccess(response)) {
                loadUsers();
            } else {
                showFailure(response);
            }
        }
    };

    /**
     * getUserSimpleInfoByContact.do: one user is reset at once, several are offered for a choice.
     */
    private LoadingSubscriber<XBCommonDataResponse<IdentifyManagerUser>> usersSubscriber = new LoadingSubscriber<XBCommonDataResponse<IdentifyManagerUser>>() {
        @Override
        public void onNext(XBCommonDataResponse<IdentifyManagerUser> response) {
            List<IdentifyManagerUser> users = response == null ? null : response.getList();
            if (users == null || users.isEmpty()) {
                ToastUtil.show(getString(R.string.reset_password_no_user));
            } else if (users.size() == 1) {
                resetPassword(users.get(0));
            } else {
                showUserSelect(users);
            }
        }
    };

    /**
     * resetPassword.do: the new password goes to the phone by SMS; the screen closes.
     */
    private LoadingSubscriber<EduCommResponse> resetSubscriber = new LoadingSubscriber<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse response) {
            if (isSuccess(response)) {
                ToastUtil.show(getString(R.string.reset_password_done));
                setResult(RESULT_OK);
                finish();
            } else {
                showFailure(response);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reset_password);
        int primaryColor = getResources().getColor(AppUtils.getPrimaryColor(getApplicationContext()));
        StatusBarUtil.setColor(this, primaryColor);
        findViewById(R.id.reset_title_bar).setBackgroundColor(primaryColor);

        phoneField = (EditText) findViewById(R.id.et_reset_phone);
        codeField = (EditText) findViewById(R.id.et_reset_code);
        codeButton = (Button) findViewById(R.id.btn_reset_code);

        findViewById(R.id.reset_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });

        findViewById(R.id.btn_reset_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    private void checkPhone() {
        phone = phoneField.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.reset_password_phone_required));
            return;
        }

        final String phoneNumber = phone;
        sendSubscription = RequestManager2.getInstance().request(this, phoneInUseSubscriber, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().checkPhoneInUse(phoneNumber);
            }
        });
    }

    private void sendCode(final String phoneNumber) {
        sendSubscription = RequestManager2.getInstance().request(this, sendCodeSubscriber, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().sendSimpleVerifyCode(phoneNumber);
            }
        });
    }

    private void checkCode() {
        phone = phoneField.getText().toString().trim();
        final String code = codeField.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.reset_password_phone_required));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.reset_password_code_required));
            return;
        }

        final String phoneNumber = phone;
        checkSubscription = RequestManager2.getInstance().request(this, checkCodeSubscriber, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().checkPhoneVerifyCode(phoneNumber, code);
            }
        });
    }

    private void loadUsers() {
        final String phoneNumber = phone;
        checkSubscription = RequestManager2.getInstance().request(this, usersSubscriber, new RequestProvider<XBCommonDataResponse<IdentifyManagerUser>>() {
            @Override
            public Observable<XBCommonDataResponse<IdentifyManagerUser>> getObservable() {
                return WorkService.getInstance().getIdentifyManager(phoneNumber);
            }
        });
    }

    private void showUserSelect(List<IdentifyManagerUser> users) {
        userSelectDialog = new UserSelectDialog(this, new UserSelectDialog.UserSelectListener() {
            @Override
            public void onUserSelected(IdentifyManagerUser user) {
                resetPassword(user);
            }
        });
        // The dialog builds its list in onCreate, which show() runs.
        userSelectDialog.show();
        userSelectDialog.setUsers(users);
    }

    private void resetPassword(final IdentifyManagerUser user) {
        resetSubscription = RequestManager2.getInstance().request(this, resetSubscriber, new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().resetPassword(user.getUserId());
            }
        });
    }

    private static boolean isSuccess(EduCommResponse response) {
        return response != null && response.getResultCode() == 0;
    }

    private static void showFailure(EduCommResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getResultMessage())) {
            ToastUtil.show(response.getResultMessage());
        }
    }

    private void startCodeCountdown() { // 60秒倒计时
        codeButton.setEnabled(false);
        // Ticks 0..60, the first at once: the label runs "60s重新获取" down to "0s重新获取".
        codeCountdown = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(codeCountdownSeconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        codeButton.setText(R.string.get_sms_code);
                        codeButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long tick) {
                        codeButton.setText((codeCountdownSeconds - tick) + "s重新获取");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        TaskUtils.unsubscribe(codeCountdown);
        TaskUtils.unsubscribe(sendSubscription);
        TaskUtils.unsubscribe(checkSubscription);
        TaskUtils.unsubscribe(resetSubscription);

        TaskUtils.unsubscribe(phoneInUseSubscriber);
        TaskUtils.unsubscribe(sendCodeSubscriber);
        TaskUtils.unsubscribe(checkCodeSubscriber);
        TaskUtils.unsubscribe(usersSubscriber);
        TaskUtils.unsubscribe(resetSubscriber);

        if (userSelectDialog != null && userSelectDialog.isShowing()) {
            userSelectDialog.dismiss();
        }
        super.onDestroy();
    }
}
