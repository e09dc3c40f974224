package com.quanodex.platform.work.frg.usercenter;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.tap;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.fragment;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static com.quanodex.platform.work.UserCenterScreens.tab;
import static com.quanodex.platform.work.UserCenterScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends LoggedInTest {
    private UserCenterFragment me;

    @Before
    public void start() throws Exception {
        me = tab(main, "我的", UserCenterFragment.class);
    }

    @Test
    public void meTabShowsTheUserAndUploadsAPickedAvatar() throws Exception {
        assertTrue(texts(me.getView()).containsAll(Arrays.asList("个人中心", "张磊", "手机", "13800000001", "职位", "学管师",
                "校区", "星火教育 东区校区", "工作日志", "扫码", "设置")));
        ImageView sex = (ImageView) me.getView().findViewById(R.id.sex);
        assertTrue(sex.isShown());
        assertEquals(R.drawable.ico_man, shadowOf(sex.getDrawable()).getCreatedFromResId());

        tap(me.getView(), "张磊");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_photo).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> server.getStore().find("headerImages", "userId", "1001") != null);
        waitUntil(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.getStore().find("headerImages", "userId", "1001").get("size").getAsInt() > 0);
    }

    @Test
    public void settingsShowAboutAndLogOutToTheLoginScreenWithTheSessionCleared() throws Exception {
        EmptyActivity settings = tapAndOpen(main, "设置");
        assertEquals(Arrays.asList("设置", "关于", "检查更新", "修改密码", "提醒管理", "退出登录"), texts(root(settings)));
        ImageView back = (ImageView) settings.findViewById(R.id.ctb_btn_back);
        assertEquals(R.drawable.backward_word, shadowOf(back.getDrawable()).getCreatedFromResId());
        EmptyActivity about = tapAndOpen(settings, "关于");
        assertTrue(texts(root(about)).contains(
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + " V" + AppConfig.Instance.getVersionName()));

        // the update service has this version as the latest; a newer release is offered for download
        tap(root(settings), "检查更新");
        waitUntil(() -> "已经是最新版本啦".equals(ShadowToast.getTextOfLatestToast()));
        server.getStore().list("appReleases").get(0).getAsJsonObject().addProperty("versionName", "1.10.0");
        tap(root(settings), "检查更新");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.10.0", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.getUrl() + "/update/work-1.0.0.apk", download.getDataString());

        tap(root(settings), "退出登录");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertEquals("", Prefs.getInstance().getUsername());
        assertNull(WorkService.instance);
    }

    @Test
    public void notifyManagerShowsItsSettingsRowWhileSwitchedOn() throws Exception {
        EmptyActivity settings = tapAndOpen(main, "设置");
        EmptyActivity notify = tapAndOpen(settings, "提醒管理");
        View settingsRow = notify.findViewById(R.id.setting_switch);
        assertEquals(View.GONE, settingsRow.getVisibility());
        ((Switch) notify.findViewById(R.id.cb_check_box)).setChecked(true);
        assertTrue(texts(root(notify)).contains("已开启"));
        settingsRow.performClick();
        assertEquals(NotifySettingFragment.class.getName(), nextStarted(notify).getStringExtra("cls"));
    }

    @Test
    public void aScannedTimesheetOfTheUsersInstitutionOpensItsPage() throws Exception {
        // the ringer is on: the device's player reads the beep as a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EmptyActivity scan = tapAndOpen(main, "扫码");
        QrCodeDownLoadIngFragment scanner = fragment(scan, QrCodeDownLoadIngFragment.class);
        scanner.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());

        while (shadowOf(scan).getNextStartedActivity() != null) {
            // screens started before the scan
        }
        scanner.onDecodeResult("{\"productType\":\"VIDEO_COURSE\",\"institutionId\":\"ins01\",\"courseId\":\"c9\"}");
        waitUntil(() -> "课程类型有误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        scanner.onDecodeResult("{\"productType\":\"ONE_ON_ONE_COURSE\",\"institutionId\":\"ins01\",\"courseId\":\"c1\",\"studentId\":\"s1\"}");
        Intent page = nextStarted(scan);
        assertEquals(EmptyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("one-on-one.html", page.getStringExtra("key_webview_loadurl"));
        assertEquals("&entrance=rqCode&courseId=c1&studentId=s1#/groupMember/c1", page.getStringExtra("extra_webview_extral_urlparams"));
        assertTrue(scan.isFinishing());
    }
}
