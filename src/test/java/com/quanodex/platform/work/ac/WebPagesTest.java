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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.frg.ReportFormFragment;
import com.quanodex.platform.work.frg.WorkSpaceFragment;
import com.quanodex.platform.work.frg.studentmanager.StudentManagerTest;
import com.quanodex.platform.work.utils.UserSession;

import io.github.valvanex.imgselector.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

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
        EmptyWebViewActivity web = openMessageList();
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesPickedInTheImageSelectorReachThePage() throws Exception {
        Robolectric.setupContentProvider(StudentManagerTest.DeviceGallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EmptyWebViewActivity web = openMessageList();
        WebView page = (WebView) web.findViewById(R.id.webView1);
        call(shadowOf(page).getJavascriptInterface("android"), "nativeSelImgSortFunc", null);
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        RecyclerView grid = (RecyclerView) album.findViewById(io.github.valvanex.imgselector.R.id.rv_image_grid);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(io.github.valvanex.imgselector.R.id.cb_check).performClick();
        album.findViewById(io.github.valvanex.imgselector.R.id.btn_submit).performClick();
        shadowOf(web).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:nativeImgPickerForAndroid("));
        String sent = shadowOf(page).getLastLoadedUrl();
        assertTrue(sent, sent.contains("media.jpg") && sent.contains("data:image/jpeg;base64,/9j/"));
    }

    private EmptyWebViewActivity openMessageList() throws Exception {
        fragment(main, WorkSpaceFragment.class).getView().findViewById(R.id.ctb_btn_func).performClick();
        Activity entry = open(nextStarted(main));
        tap(root(entry), "工作提醒");
        Intent intent = nextStarted(entry);
        assertEquals(EmptyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EmptyWebViewActivity.class, intent).setup().get();
    }

    /** Calls a method of the page's "android" object as the page's script does. */
    private static void call(Object bridge, String name, Object argument) throws Exception {
        Class<?>[] type = argument == null ? new Class<?>[0]
                : new Class<?>[]{argument instanceof Boolean ? boolean.class : argument.getClass()};
        Method method = bridge.getClass().getMethod(name, type);
        method.setAccessible(true);
        method.invoke(bridge, argument == null ? new Object[0] : new Object[]{argument});
    }
}
