/*
 * Lets the logged-in user change their password. It shows the stored username read-only, checks
 * the three password fields locally, then sends the change request and reports every outcome in
 * one shared notice dialog. A shared text watcher keeps the confirm button disabled until all
 * three password fields hold text. The click listener runs its checks in a fixed order and calls
 * requestChangePassword only when all pass. On business code 0 the response handler stores the new
 * password in Prefs and closes the activity after 2000 ms. onDestroy cancels the timer, dismisses
 * the dialog and unsubscribes.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Observable;

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ConfirmDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.utils.UserSession;

import java.util.Timer;
import java.util.TimerTask;

public class RevisePassWordFragment extends Fragment {

    @Bind(R.id.email)
    EditText loginAccount;
    @Bind(R.id.current_follow_type)
    EditText currentPassword;
    @Bind(R.id.current_follow_type_icon)
    EditText newPassword;
    @Bind(R.id.current_follow_type_text)
    EditText comfirmPassword;

    //确定按钮
    @Bind(R.id.email_sign_in_button)
    Button comfirm;

    @Bind(R.id.ctb_btn_back)
    TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    TextView ctbTitleLabel;

    /**
     * These four stay null until ensureDialog first runs; each path that shows a message calls
     * ensureDialog before touching them.
     */
    private ConfirmDialog dialog;
    private View dialogView;
    private ImageView dialogIcon;
    private TextView dialogText;

    /**
     * Created only on the first successful change; exitTask is the single task it runs.
     */
    Timer timer;
    TimerTask exitTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own background thread, so finishing the
            // activity is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    };

    /**
     * Checks run in order and the first failure shows its message: a new or current field empty,
     * then current differing from the password in Prefs, then new not matching confirm, then new
     * equal to current, then new shorter than 6 characters.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ensureDialog();
            if(StringUtil.isEmpty(newPassword.getText().toString())||
                    StringUtil.isEmpty(currentPassword.getText().toString())){
                //密码不能为空
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(R.string.input_password_to_send);
                dialog.show();
            }else if(!currentPassword.getText().toString().equals(Prefs.getInstance().getPassword())){
                //当前密码输入不正确
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(R.string.current_password_error);
                dialog.show();
            }else if(!newPassword.getText().toString().equals(comfirmPassword.getText().toString())){
                //新密码不一致
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(R.string.new_password_error);
                dialog.show();
            }else if(newPassword.getText().toString().equals(currentPassword.getText().toString())){
                //新密码与旧密码相同
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(R.string.new_password_error3);
                dialog.show();
            }else if(newPassword.getText().toString().length()<6){
                //密码小于六位
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(R.string.new_password_error2);
                dialog.show();
            }else{
                requestChangePassword();
            }
        }
    };

    private LoadingSubscriber<EduCommResponse> responseSubscriber = new LoadingSubscriber<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse response) {
            ensureDialog();
            // Only business code 0 counts as success here; any other code shows the server's
            // result message in the error dialog.
            if(response.getBusinessCode()==0){
                // Updating Prefs keeps the local current-password check in confirmListener in step
                // with the server.
                savePassword();
                if(AppUtils.getThemeStyle()==R.style.AppThemeRed){
                    dialogIcon.setImageResource(R.drawable.ico_zhengque_red);
                }else{
                    dialogIcon.setImageResource(R.drawable.ico_zhengque);
                }
                dialogText.setText(R.string.new_password_ok);
                dialog.show();
                //启动计时器，延时
                if(timer == null){
                    timer = new Timer();
                }
                // The 2000 ms delay leaves the success message on screen before exitTask finishes
                // the activity.
                timer.schedule(exitTask, 2000);
            }else{
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogText.setText(response.getResultMessage());
                dialog.show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_revise_password, container, false);
        // Fields must be bound here, before onActivityCreated reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        comfirm.setOnClickListener(confirmListener);
        // Starts disabled because the password fields are empty; inputWatcher enables it later.
        setConfirmEnabled(false);
        loginAccount.setText(Prefs.getInstance().getUsername());
        loginAccount.setClickable(false);
        loginAccount.setEnabled(false);
        ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        ctbTitleLabel.setText(R.string.modify_password);
        // One watcher serves all three fields, so a change in any of them re-evaluates the button
        // state.
        newPassword.addTextChangedListener(inputWatcher);
        currentPassword.addTextChangedListener(inputWatcher);
        comfirmPassword.addTextChangedListener(inputWatcher);
    }

    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // All three fields are rechecked on every edit, so clearing any single one disables
            // the button again.
            if(!isFilled(currentPassword)||
                    !isFilled(comfirmPassword)||
                    !isFilled(newPassword)){
                setConfirmEnabled(false);
            }else{
                setConfirmEnabled(true);
            }
        }
    };

    private boolean isFilled(EditText editText){
        return !StringUtil.isEmpty(editText.getText().toString());
    }

    /**
     * Enabled state uses a blue background, disabled a grey one, so the colour always tracks
     * whether clicks are accepted.
     */
    private void setConfirmEnabled(boolean enable){
        if(enable){
            comfirm.setEnabled(true);
            comfirm.setBackgroundColor(Color.parseColor("#ff78D8FF"));
        }else {
            comfirm.setEnabled(false);
            comfirm.setBackgroundColor(Color.parseColor("#D6D7DC"));
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound view fields are null, so nothing should read them once the view
        // is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending exitTask from finishing the activity after the fragment is
        // destroyed.
        if(timer!=null){
            timer.cancel();
        }
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        // Unsubscribing keeps a late server reply from reaching onNext and touching the dialog.
        TaskUtils.unsubscribe(responseSubscriber);
        super.onDestroy();
    }

    private void savePassword(){
        // Reads the new-password field at the moment the success reply arrives.
        Prefs.getInstance().setPassword(newPassword.getText().toString());
    }

    /**
     * Builds the dialog and looks up its icon and text views once; later calls reuse them and only
     * change their contents.
     */
    private void ensureDialog(){
        if(dialog==null){
            dialog = new ConfirmDialog(getContext());
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_notice_dialog, null);
            dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
            dialogText = (TextView) dialogView.findViewById(R.id.text);
            dialog.setContentView(dialogView);
        }
    }

    /**
     * The provider builds the request lazily: token and account come from UserSession, and both
     * passwords are read from the fields when getObservable is called.
     */
    private void requestChangePassword(){
        RequestManager2.getInstance().request(getContext(), responseSubscriber,new RequestProvider<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> getObservable() {
                return WorkService.getInstance().updatePersonalUserPassword(UserSession.getInstance().getToken(), UserSession.getInstance().getAccount(),currentPassword.getText().toString(),newPassword.getText().toString());
            }
        });
    }
}
