package com.quanodex.platform.work.frg.usercenter;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.tap;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static com.quanodex.platform.work.UserCenterScreens.tab;
import static com.quanodex.platform.work.UserCenterScreens.tapAndOpen;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.core.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RevisePassWordTest extends LoggedInTest {
    private EmptyActivity revise;

    @Before
    public void start() throws Exception {
        tab(main, "我的", UserCenterFragment.class);
        EmptyActivity settings = tapAndOpen(main, "设置");
        tap(root(settings), "修改密码");
        revise = open(nextStarted(settings));
    }

    @Test
    public void eachLocalCheckShowsItsMessageAndSendsNothing() throws Exception {
        assertEquals("13800000001", text(R.id.email));
        assertEquals(revise.getString(R.string.input_password_to_send), confirm("", "abcdef", "abcdef"));
        assertEquals(revise.getString(R.string.current_password_error), confirm("654321", "abcdef", "abcdef"));
        assertEquals(revise.getString(R.string.new_password_error), confirm("123456", "abcdef", "abcdeg"));
        assertEquals(revise.getString(R.string.new_password_error3), confirm("123456", "123456", "123456"));
        assertEquals(revise.getString(R.string.new_password_error2), confirm("123456", "abc", "abc"));
        assertEquals("123456", server.getStore().find("staff", "userId", "1001").get("password").getAsString());
        assertFalse(revise.isFinishing());
    }

    @Test
    public void aNewPasswordIsStoredAndTheNextLoginUsesIt() throws Exception {
        assertEquals(revise.getString(R.string.new_password_ok), confirmAndWait("123456", "abc123", "abc123"));
        assertEquals("abc123", server.getStore().find("staff", "userId", "1001").get("password").getAsString());
        assertEquals("abc123", Prefs.getInstance().getPassword());
        waitUntil(revise::isFinishing);

        AppStart.logIn("13800000001", "abc123");
    }

    private String confirm(String current, String newPassword, String again) {
        ((EditText) revise.findViewById(R.id.current_follow_type)).setText(current);
        ((EditText) revise.findViewById(R.id.current_follow_type_icon)).setText(newPassword);
        ((EditText) revise.findViewById(R.id.current_follow_type_text)).setText(again);
        revise.findViewById(R.id.email_sign_in_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.text)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private String confirmAndWait(String current, String newPassword, String again) throws Exception {
        ((EditText) revise.findViewById(R.id.current_follow_type)).setText(current);
        ((EditText) revise.findViewById(R.id.current_follow_type_icon)).setText(newPassword);
        ((EditText) revise.findViewById(R.id.current_follow_type_text)).setText(again);
        revise.findViewById(R.id.email_sign_in_button).performClick();
        // (a loading dialog shows while the request runs; the result dialog holds the message)
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) revise.findViewById(id)).getText().toString();
    }
}
