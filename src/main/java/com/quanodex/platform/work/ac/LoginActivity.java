/*
 * Runs a phone-number login screen that checks the typed account and password and asks the server
 * whether the account needs an SMS code. For such accounts it verifies the code before handing the
 * credentials to AuthenticateManager. The steps share the account, password and importantUser
 * fields: attemptLogin fills them, then loginWithPassword or loginWithSmsCode sends a request
 * whose subscriber may call authenticate. Results come back through authorizedListener and
 * authFailureListener and, after the IM SDK starts, through the connect broadcast in
 * onReceiveAction. onDestroy undoes the subscriptions and listener registrations made along the
 * way.
 */
package com.quanodex.platform.work.ac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.prileria.android.auth.AuthFailureException;
import com.prileria.android.auth.AuthState;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.auth.AuthorizedEvent;
import com.prileria.android.event.Event;
import com.prileria.android.event.FilteredListener;
import com.prileria.android.util.TaskUtils;
import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.api.BaseSubscriber;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.ManagerPermissions;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.core.UserInfoRequest;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.SearchTextWatcher;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.StatusBarUtil;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.InvalidClassException;
import java.util.concurrent.TimeUnit;

/**
 * Registers the SDK connect action in onCreate and handles it in the onReceiveAction override
 * below.
 */
public class LoginActivity extends ReceiverAppCompatActivity {

    private View progressView;

    private EditText passwordField;
    private AutoCompleteTextView emailField;
    private EditText smsCodeField;

    private XBKeyBordView keyBoardView;
    private RelativeLayout emailLoginForm;
    private ScrollView formScroll;

    private Button signInButton;
    private Button smsCodeButton;
    private BorderLinearLayout smsLayout;

    private TextView forgetPasswordView;

    private CircleImageView logonView;
    private AlertDialog.Builder envDialog;

    /**
     * Values copied from the fields at the last attemptLogin call; the request methods and
     * authenticate use these rather than the live text.
     */
    private String password;
    private String account;

    /**
     * Kept so onDestroy can unsubscribe them; authSubscription holds the send-SMS request started
     * in sendSmsCode.
     */
    private Subscription smsCountdown;
    private Subscription authSubscription;
    private Subscription passwordSubscription;
    private Subscription checkSubscription;

    /**
     * Request code passed to startActivityForResult when ResetPassWordActivity is opened.
     */
    private final int forgetPasswordRequestCode = 4;
    /**
     * The countdown takes smsCountdownSeconds + 1 ticks, so the button shows 60 down to 0 before
     * it resets.
     */
    private final int smsCountdownSeconds = 60;

    // 重要用户标识
    private boolean importantUser;

    /**
     * Handles the send-code request: a result code of 0 toasts success and starts the countdown,
     * while a null response or any other code shows no message here.
     */
    private LoadingSubscriber sendSmsSubscriber = new LoadingSubscriber() {
        @Override
        public void onError(Throwable t) {
            super.onError(t);
            ToastUtil.show("发送验证码失败");
        }

        @Override
        public void onNext(Object response) {
            handleSendSmsResponse((XBCommonEntityResponse) response);
        }

        public void handleSendSmsResponse(XBCommonEntityResponse response) {
            // Passes the response to LoadingSubscriber first, then checks the result code.
            super.onNext(response);

            if (response != null && response.getResultCode() == 0) {
                ToastUtil.show("发送验证码成功");
                // startSmsCountdown returns early while the button is disabled, so a second
                // success during a running countdown does not start a second timer.
                startSmsCountdown();
            }

        }
    };

    /**
     * Handles the SMS code check for accounts marked important; on error it hides the spinner that
     * attemptLogin showed.
     */
    private LoadingSubscriber<XBCommonEntityResponse> checkSmsSubscriber = new LoadingSubscriber() {
        @Override
        public void onError(Throwable t) {
            super.onError(t);
            showLoading(false);
            ToastUtil.show("检验验证码失败");
        }

        @Override
        public void onNext(Object response) {
            handleCheckSmsResponse((XBCommonEntityResponse)response);
        }

        public void handleCheckSmsResponse(XBCommonEntityResponse response) {
            super.onNext(response);

            // Code 0 means the SMS code was accepted. Only then is the password authentication
            // dispatched, still using the account and password captured in attemptLogin. A null
            // response counts as a failed check.
            if (response != null && response.getResultCode() == 0) { // 成功
               authenticate();
            }
            else {
                showLoading(false);
                ToastUtil.show(response != null ? response.getResultMessage() : "检验验证码失败");
            }
        }
    };

    /**
     * Handles isNeedLoginVerifyCode: the response data decides between asking for an SMS code and
     * authenticating straight away.
     */
    private LoadingSubscriber<XBCommonEntityResponse<String>> loginCheckSubscriber = new LoadingSubscriber() {
        @Override
        public void onError(Throwable t) {
            super.onError(t);
            showLoading(false);
        }

        @Override
        public void onNext(Object response) {
            handleAccountResponse((XBCommonEntityResponse<String>) response);
        }

        public void handleAccountResponse(XBCommonEntityResponse<String> response) {
            super.onNext(response);

            // Boolean.valueOf accepts "true" in any case; "false", null or other text all go to
            // authenticate, so "TRUE" marks the account important and "1" does not.
            if (Boolean.valueOf(response.getData())) { // 重要用户
                // The flag stays set for the life of the activity, so later attempts take the SMS
                // branch as long as smsLayout is visible.
                importantUser = true;
                showImportantUserHint();
            } else { // 普通用户
                authenticate();
            }
        }
    };

    /**
     * request() asks activateUserAppStatus with the session token on new threads and subscribes
     * this object; each onNext reruns attemptLogin.
     */
    private BaseSubscriber<EduCommResponse> accountLoginSubscriber = new BaseSubscriber() {
        @Override
        public void onNext(Object response) {
            handleLoginResponse((EduCommResponse) response);
        }

        @Override
        public void request() {
            WorkService.getInstance().activateUserAppStatus(UserSession.getInstance().getToken())
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(this);
        }

        public void handleLoginResponse(EduCommResponse response) {
            // The response content is not inspected; the full form validation runs again from the
            // current field text.
            attemptLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.login_by_telephone_layout);
        StatusBarUtil.setColor(this, getResources().getColor(AppUtils.getPrimaryColor(getApplicationContext())));

        // Broadcasts with this action reach onReceiveAction, which decides when to leave the
        // screen after the IM SDK starts.
        registerReceiverActions(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        initViews();
        initListeners();
    }

    private void initViews() {
        emailLoginForm = (RelativeLayout) findViewById(R.id.email_login_form);
        formScroll = (ScrollView) findViewById(R.id.login_form);

        keyBoardView = (XBKeyBordView) findViewById(R.id.container);
        smsCodeButton = (Button) findViewById(R.id.btn_get_sms_code);
        smsLayout = (BorderLinearLayout) findViewById(R.id.ll_sms);


        // Tells the keyboard container which inputs it tracks for touch.
        keyBoardView.setTouchViewIds(new int[]{R.id.email, R.id.password});

        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        smsCodeField = (EditText) findViewById(R.id.et_sms);
        emailField.requestFocus();
        // Restricts the account field to a numeric keypad with no suggestions.
        emailField.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forgetPasswordView.getPaint().setAntiAlias(true);//抗锯齿

        passwordField = (EditText) findViewById(R.id.password);

        signInButton = (Button) findViewById(R.id.email_sign_in_button);

        progressView = findViewById(R.id.login_progress);
        logonView = (CircleImageView) findViewById(R.id.login_circlelogon);

        // Hands both listeners to AuthenticateManager through postEvent; onDestroy removes them
        // with removeEvent, so each registration has a matching removal.
        AuthenticateManager.getManager().postEvent(authorizedListener);
        AuthenticateManager.getManager().postEvent(authFailureListener);

        // 退出登录
        ((ManagerApplication)getApplication()).logout();

        // When the auto-login flag is set (completeLogin sets it), the saved username and password
        // are filled in and the cursors are moved to the end of each.
        if (Prefs.getInstance().isAutoLogin()) {
            emailField.setText(Prefs.getInstance().getUsername());
            emailField.setSelection(emailField.getText().length());
            passwordField.setText(Prefs.getInstance().getPassword());
            passwordField.setSelection(passwordField.getText().length());
        }
    }

    private void initListeners() {
        // 软键盘显示隐藏的监听
        keyBoardView.setOnKeyBordListener(new XBKeyBordView.OnKeyBordListener() {
            @Override
            public void onKeyBordShown(final int shownHeight) {
                // 键盘显示
                int needScrollHeight = shownHeight - (keyBoardView.getHeight() - emailLoginForm.getBottom());
                if (needScrollHeight > 0) {
                    // Moves the scroll view up by relayout rather than by scrolling; the next
                    // layout pass or onKeyBordHidden restores it.
                    formScroll.layout(0, -needScrollHeight, keyBoardView.getWidth(), keyBoardView.getHeight() - needScrollHeight);
                }
            }

            @Override
            public void onKeyBordHidden() {
                // 键盘隐藏
                formScroll.layout(0, 0, keyBoardView.getWidth(), keyBoardView.getHeight());
            }
        });

        emailField.addTextChangedListener(new SearchTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Cuts input to 11 characters; the delete re-triggers this watcher, which then
                // sees exactly 11.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                }

                super.afterTextChanged(s);
                // Only a full 11-digit entry moves focus on; pasting 13 digits trims them to 11
                // and jumps to the password field.
                if (s.length() < 11) {
                    return;
                }

                if (passwordField == null) {
                    return;
                }

                emailField.clearFocus();
                passwordField.requestFocus();
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetPassWordActivity.class);
                startActivityForResult(intent, forgetPasswordRequestCode);
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Accepts either the custom login IME action or IME_NULL, which a hardware Enter
                // key sends.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed field text, so an entry of only spaces is rejected as empty by
                // sendSmsCode.
                sendSmsCode(emailField.getText().toString().trim());
            }
        });

        // The environment switcher is attached only when the saved environment is not "release"
        // (none saved means release, as at start-up).
        if (!AppConfig.BuildEnvironment.RELEASE.buildType.equalsIgnoreCase(PrefsUtils.getString("environment", "release"))) {
            logonView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showEnvironmentDialog();
                    return true;
                }
            });
        }
    }

    private void showEnvironmentDialog() { // 显示环境选择的对话框
        // Parallel arrays: label keys[i] is stored as values[i], so "UAT" is saved as "debug" and
        // "PRD" as "release".
        final String[] keys = new String[]{"SAT", "UAT", "PRE", "PRD"};
        final String[] values = new String[]{"sat", "debug", "pre", "release"};

        final String environment = PrefsUtils.getString("environment", "");
        int checkedItem = -1;

        if (TextUtils.isEmpty(environment)) { // 没有设置环境，默认是release环境
            // Index 3 is "PRD", matching the "release" default used in initListeners; a saved
            // value found in neither array leaves checkedItem at -1, so no item is checked.
            checkedItem = 3; // 默认为第四个
        } else { // 读取上次的环境作为显示
            for (int i = 0; i < values.length; i++) {
                if (environment.equalsIgnoreCase(values[i])) {
                    checkedItem = i;
                    break;
                }
            }
        }

        envDialog = new AlertDialog.Builder(this);
        envDialog.setTitle("请选择环境")
                .setSingleChoiceItems(keys, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (values.length > which) {
                            // "SAT" opens the address dialog instead of saving "sat" directly;
                            // that dialog saves "SAT", which equalsIgnoreCase still matches on the
                            // next open.
                            if (which == 0) {
                                showCustomEnvDialog();
                            } else {
                                switchEnvironment(values[which], null);
                            }
                        }
                        // Closes the chooser after any tap, including the one that opens the SAT
                        // dialog.
                        di.cancel();
                    }
                });
        envDialog.show();
    }

    private void showCustomEnvDialog() {
        final EditText input = new EditText(this);
        // Uses the framework AlertDialog here, while the chooser uses the support library one.
        new android.app.AlertDialog.Builder(this)
                .setTitle("请输入SAT地址（含域名）")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // An empty address still saves "SAT" as the environment, but
                        // switchEnvironment leaves any earlier custom address in place.
                        switchEnvironment("SAT", input.getText().toString());
                    }

                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void switchEnvironment(String environment, String customEnvironment) {
        if (TextUtils.isEmpty(environment)) {
            return;
        }

        // The custom address is written only for SAT with non-empty text; other choices keep
        // whatever address was stored before.
        if ("SAT".equalsIgnoreCase(environment) && !TextUtils.isEmpty(customEnvironment)) {
            PrefsUtils.putString("custom_environment", customEnvironment);
        }

        // Only the preference is changed; the running app keeps its current environment, hence the
        // restart toast.
        PrefsUtils.putString("environment", environment);
        ToastUtil.show("请关闭app并重新启动，即可生效");
    }

    private void sendSmsCode(final String phone) { // 发送短信验证码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入账号");
            return;
        }

        // Unlike the other requests, this one also passes the activity to RequestManager2.
        authSubscription = RequestManager2.getInstance().request(this, sendSmsSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().sendUserVerifyCode(phone);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Both checks always run, and the account check comes second, so when both fail focus lands on
     * the account field.
     */
    public void attemptLogin() {

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        account = emailField.getText().toString();
        password = passwordField.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(account)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            AppUtils.hideKeyboard(getApplicationContext(), LoginActivity.this);

            // The spinner is shown before branching; the subscribers and the empty-code path below
            // are what hide it again on failure.
            showLoading(true);

            // 重要用户
            if (smsLayout != null && smsLayout.getVisibility() == View.VISIBLE && importantUser) {
                String code = smsCodeField.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    // An empty code cancels the attempt and restores the form at once.
                    showLoading(false);
                } else {
                    loginWithSmsCode(code);
                }
            } else { // 普通用户
                loginWithPassword();
            }
        }
    }

    private void loginWithSmsCode(final String code) { 
        // 短信验证码登录逻辑
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            return;
        }

        // checkSmsSubscriber calls authenticate on result code 0, reusing the password captured by
        // attemptLogin.
        checkSubscription = RequestManager2.getInstance().request(checkSmsSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().checkUserVerifyCode(account, code);
            }
        });
    }

    private void loginWithPassword() { 
        // 密码登录逻辑
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        // Despite the name, this only asks whether an SMS code is needed; loginCheckSubscriber
        // either authenticates or reveals the SMS row.
        passwordSubscription = RequestManager2.getInstance().request(loginCheckSubscriber, new RequestProvider() {
            @Override
            public Observable getObservable() {
                return WorkService.getInstance().isNeedLoginVerifyCode(account, password);
            }
        });
    }

    private void authenticate() {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        // The outcome is not returned here; it arrives as an AuthorizedEvent or
        // AuthFailureException through the listeners registered in initViews.
        AuthenticateManager.getManager().dispatch(new ManagerPermissions(account, password), LoginActivity.this);
    }

    private void showImportantUserHint() { // 由于设置了重要用户，需要短信验证登录
        // Showing this row, together with importantUser, routes the next attemptLogin to
        // loginWithSmsCode.
        smsLayout.setVisibility(View.VISIBLE);
        showLoading(false); // 取消掉loading
        ToastUtil.show("重要用户，需要短信验证");
    }

    /**
     * 认证成功后回调到这里
     */
    private void completeLogin() {
        // When UserInfoRequest.userLoaded is false nothing is saved and the screen stays as it is.
        if (UserInfoRequest.userLoaded) {
            // Reads the account from the params and the password from the url of the request held
            // by AuthState.
            String account = (String) AuthState.getInstance().getRequest().getParams();
            String password = AuthState.getInstance().getRequest().getUrl();

            String inst = UserSession.getInstance().getInstitutionStr();
            Prefs.getInstance().setInstitution(inst);
            Prefs.getInstance().setUsername(account);
            Prefs.getInstance().setPassword(password);
            // Setting auto-login makes initViews prefill these saved values on the next visit.
            Prefs.getInstance().setAutoLogin(true);

            // An empty VoIP account leads to connectIm; a non-empty one opens MainActivity
            // directly.
            if (TextUtils.isEmpty(CallManager.getInstance().getVoipAccount())) {
                connectIm();
            } else {
                goToMain();
            }
        }
    }

    private void goToMain() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish takes the login screen off the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    // 登录成功
    private void openMainFromSdk(boolean takePhoneChanged) {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // Marks the launch with "launcher_from" = 1, unlike goToMain, so MainActivity can tell the
        // two paths apart.
        intent.putExtra("launcher_from", 1);
        startActivity(intent);
        finish();
    }

    private void connectIm() {
        // im登录
        if (UserSession.isLoggedIn()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallManager.getInstance().startSdk(getApplicationContext());
                }
            });
        } else {
            goToMain();
        }

    }


    private boolean isValidPassword(String password) { // 密码长度不少于6位
        // Length alone is checked, so six spaces pass.
        return password.length() >= 6;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showLoading(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set at once and again in onAnimationEnd, so the final state holds even
            // if the fade is interrupted.
            formScroll.setVisibility(show ? View.GONE : View.VISIBLE);
            // The bottom controller is shown or hidden without animation on both paths.
            findViewById(R.id.bootom_controller).setVisibility(show ? View.GONE : View.VISIBLE);

            formScroll.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    formScroll.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The progress view becomes visible before its fade-in so the alpha change can be
            // seen.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formScroll.setVisibility(show ? View.GONE : View.VISIBLE);
            findViewById(R.id.bootom_controller).setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void startSmsCountdown() { // 60秒倒计时
        // A disabled button means a countdown is already running, so this returns without starting
        // another.
        if (smsCodeButton == null || !smsCodeButton.isEnabled()) {
            return;
        }

        if (emailField != null && TextUtils.isEmpty(emailField.getText().toString().trim())) {
            ToastUtil.show("请输入账号");
            return;
        }

        // interval(0, 1s) with take(61) emits ticks 0 to 60 over 60 seconds; ticks are counted on
        // the io scheduler and delivered on the main thread, where the text is set.
        smsCountdown = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(smsCountdownSeconds + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (emailField != null && smsCodeButton != null) {
                            // The button is disabled as soon as the countdown is subscribed,
                            // before the first tick arrives.
                            smsCodeButton.setEnabled(false);
                        }
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object tick) {
                        return formatCountdown((Long)tick);
                    }

                    public String formatCountdown(Long tick) {
                        // Example: tick 15 gives "45s重新获取"; the last tick, 60, gives "0s重新获取".
                        return new StringBuffer(String.valueOf(smsCountdownSeconds - tick)).append("s重新获取").toString();
                    }
                }).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (smsCodeButton != null) {
                            // After the last tick the original label comes back and the button
                            // accepts taps again.
                            smsCodeButton.setText(getResources().getString(R.string.get_sms_code));
                            smsCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object txt) {
                        showCountdownText((String)txt);
                    }

                    public void showCountdownText(String txt) {
                        if (smsCodeButton != null) {
                            smsCodeButton.setText(txt);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every stored request and the countdown so no callback touches views after
        // the activity is gone.
        TaskUtils.unsubscribe(smsCountdown);
        TaskUtils.unsubscribe(authSubscription);
        TaskUtils.unsubscribe(passwordSubscription);
        TaskUtils.unsubscribe(checkSubscription);

        {
            TaskUtils.unsubscribe(accountLoginSubscriber);
        }

        // The subscriber objects are unsubscribed as well as the Subscriptions that
        // RequestManager2 returned.
        TaskUtils.unsubscribe(sendSmsSubscriber);
        TaskUtils.unsubscribe(loginCheckSubscriber);
        TaskUtils.unsubscribe(checkSmsSubscriber);

        // Matches the two postEvent registrations made in initViews.
        AuthenticateManager.getManager().removeEvent(authorizedListener);
        AuthenticateManager.getManager().removeEvent(authFailureListener);

        super.onDestroy();
    }

    private FilteredListener<AuthorizedEvent> authorizedListener = new FilteredListener<AuthorizedEvent>() {
        @Override
        protected void handleEvent(AuthorizedEvent event) {
            onAuthorized(event);
        }

        // Resets session state and clears the last deliver target before completeLogin saves the
        // credentials.
        protected void onAuthorized(AuthorizedEvent event) {
            // The session reset runs before completeLogin, which reads UserSession and
            // UserInfoRequest state.
            UserSession.reset();
            Prefs.getInstance().setLastDeliverTarget("");
            completeLogin();
        }
    };

    private FilteredListener<AuthFailureException> authFailureListener = new FilteredListener<AuthFailureException>() {
        @Override
        protected void handleEvent(AuthFailureException event) {
            onAuthFailure(event);
        }

        protected void onAuthFailure(AuthFailureException event) {
            // Posts to the UI thread because showLoading changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading(false);
                }
            });
        }
    };

    @Override
    protected void onReceiveAction(Context context, Intent intent) {
        // Defaults to -1 when the broadcast carries no "error" extra.
        int error = intent.getIntExtra("error", -1);
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            ECDevice.ECConnectState state = ChatHelper.getConnectState();
            // Success needs both the SDK state CONNECT_SUCCESS and an error code of 200.
            if (state == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                try {
                    // An InvalidClassException from connect is only printed; the toast and
                    // MainActivity launch still follow.
                    CallManager.getInstance().connect();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                ToastUtil.show("im登录成功");
                openMainFromSdk(true);
            } else if (intent.hasExtra("error") && 100 != error) {
                // Codes 171137 through 171150 inclusive also show a network toast before leaving.
                if (error >= 171137
                        && error != -1
                        && error <= 171150) {
                    ToastUtil.show("连接IM服务器网络问题，稍后重试");
                }
                // Any other code except 100 or a missing extra still opens MainActivity; 100
                // leaves the screen as it is.
                if (error != -1) {
                    goToMain();
                }
            }
        }
    }
}
