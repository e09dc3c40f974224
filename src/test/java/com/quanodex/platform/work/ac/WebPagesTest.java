package com.quanodex.platform.work.ac;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.tap;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.fragment;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static com.quanodex.platform.work.UserCenterScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.frg.ReportFormFragment;
import com.quanodex.platform.work.frg.WorkSpaceFragment;
import com.quanodex.platform.work.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends LoggedInTest {

    @Test
    public void reportTabLoadsTheMetricsPageOfThisMachineWithTheSession() throws Exception {
        ReportFormFragment reports = tab(main, "报表", ReportFormFragment.class);
        waitUntil(() -> reports.getView().findViewById(R.id.webView1) != null);
        WebView page = (WebView) reports.getView().findViewById(R.id.webView1);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertTrue(url, url.endsWith("/eduboss/app/metric/homePage.html?token=" + UserSession.getInstance().getToken()
                + "&institutionId=ins01&SkinType=" + Prefs.getInstance().getAppTheme() + "_COLOR"));
    }

    @Test
    public void messageListPageIsServedByTheSatServerAndItsUploadBridgeCallsThePageBack() throws Exception {
        fragment(main, WorkSpaceFragment.class).getView().findViewById(R.id.ctb_btn_func).performClick();
        Activity entry = open(nextStarted(main));
        tap(root(entry), "工作提醒");
        Intent intent = nextStarted(entry);
        assertEquals(EmptyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        EmptyWebViewActivity web = Robolectric.buildActivity(EmptyWebViewActivity.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView1);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.getUrl()
                + "/dist/message-list.html?token=" + UserSession.getInstance().getToken() + "&contact=13800000001&SkinType="));

        File attachment = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(attachment)) {
            out.write("%PDF-1.4 plan".getBytes("UTF-8"));
        }
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        call(bridge, "nativeUploadFiles", "{\"itemId\":\"att1\",\"filesPath\":\"" + attachment.getPath() + "\"}");
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:nativeFilesAliPathCallback("));
        String newName = server.getStore().list("uploadedFiles").get(0).getAsJsonObject().get("newName").getAsString();
        assertEquals("javascript:nativeFilesAliPathCallback({\"itemId\":\"att1\",\"success\":true,\"newName\":\"" + newName + "\"})",
                shadowOf(page).getLastLoadedUrl());

        call(bridge, "back", true);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    /** Calls a method of the page's "android" object as the page's script does. */
    private static void call(Object bridge, String name, Object argument) throws Exception {
        Class<?> type = argument instanceof Boolean ? boolean.class : argument.getClass();
        Method method = bridge.getClass().getMethod(name, type);
        method.setAccessible(true);
        method.invoke(bridge, argument);
    }
}
