package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.ac.ResetPassWordActivity;
import com.quanodex.platform.work.core.Prefs;

import eduboss.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startReachesLoginScreen() throws Exception {
        EmptyActivity launcher = Robolectric.buildActivity(EmptyActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginWithAWrongSavedPasswordLeadsToLoginScreen() throws Exception {
        Prefs.getInstance().setUsername("13800000001");
        Prefs.getInstance().setPassword("999999");
        Prefs.getInstance().setAutoLogin(true);
        EmptyActivity launcher = Robolectric.buildActivity(EmptyActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginShowsWorkspaceWithExactlyTheGrantedModules() throws Exception {
        LoginActivity login = logIn("13800000001", "123456");
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the password goes in the request bodies, never in a URL that logs keep
        assertFalse(server.getRequestLines().toString().contains("password"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View grid = main.findViewById(R.id.lv_workspace_layout);
        waitUntil(() -> texts(grid).contains("学员管理"));
        assertEquals(Arrays.asList("客户管理", "学员管理", "学生请假", "新增报名", "合同管理", "1对1考勤", "班课考勤", "学员到离校", "课堂报告"),
                texts(grid));
        Intent students = AppStart.openFromWorkspace(main, "学员管理");
        assertEquals("com.quanodex.platform.work.frg.studentmanager.StudentManagerFragment", students.getStringExtra("cls"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = logIn("13800000001", "999999");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountNeedingACodeShowsTheCodeRowAndAWrongCodeIsRefused() throws Exception {
        LoginActivity login = logIn("13800000002", "654321");
        View codeRow = login.findViewById(R.id.ll_sms);
        waitUntil(() -> codeRow.getVisibility() == View.VISIBLE);
        login.findViewById(R.id.btn_get_sms_code).performClick();
        waitUntil(() -> server.getStore().lastSmsCode("13800000002") != null);
        ((EditText) login.findViewById(R.id.et_sms)).setText("000000".equals(server.getStore().lastSmsCode("13800000002")) ? "111111" : "000000");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetPasswordChangesThePasswordTheNextLoginChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent resetIntent = shadowOf(login).getNextStartedActivity();
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class, resetIntent).setup().get();
        ((EditText) reset.findViewById(R.id.et_reset_phone)).setText("13800000001");
        reset.findViewById(R.id.btn_reset_code).performClick();
        waitUntil(() -> server.getStore().lastSmsCode("13800000001") != null);
        ((EditText) reset.findViewById(R.id.et_reset_code)).setText(server.getStore().lastSmsCode("13800000001"));
        reset.findViewById(R.id.btn_reset_submit).performClick();
        waitUntil(reset::isFinishing);
        String newPassword = server.getStore().lastSmsCode("13800000001");

        LoginActivity withOld = logIn("13800000001", "123456");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(withOld).getNextStartedActivity());
        LoginActivity withNew = logIn("13800000001", newPassword);
        assertEquals(MainActivity.class.getName(), nextStarted(withNew).getComponent().getClassName());
    }

    private static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }
}
