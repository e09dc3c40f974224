package com.quanodex.platform.work.frg;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static com.quanodex.platform.work.UserCenterScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.frg.usercenter.UserCenterFragment;
import com.quanodex.platform.work.uploadHandler.UploadPictureService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest extends LoggedInTest {

    @After
    public void stop() {
        EventBusType.pictureUpLoadError.removeObserverable("MediaScreensTest");
    }

    @Test
    public void picturesAreShownFromTheTappedOneAndTheAvatarFullScreen() throws Exception {
        ArrayList<Photo> pictures = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            Photo photo = new Photo();
            photo.setPath(server.getUrl() + "/files/" + name);
            pictures.add(photo);
        }
        Intent intent = EmptyActivity.createIntent(main, PicPreViewFragment.class);
        intent.putExtra("key_pos", 1);
        intent.putExtra("key_pics", pictures);
        EmptyActivity preview = open(intent);
        TextView index = (TextView) preview.findViewById(R.id.currentIndex);
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) preview.findViewById(R.id.vp)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        preview.findViewById(R.id.backward).performClick();
        assertTrue(preview.isFinishing());

        UserCenterFragment me = tab(main, "我的", UserCenterFragment.class);
        me.getView().findViewById(R.id.menu_item_img).performClick();
        Intent avatar = nextStarted(main);
        assertEquals(ConversationImageActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(ImagePathBuilder.buildBigHeaderPath("1001"), avatar.getStringExtra("key_image_url"));
    }

    @Test
    public void voiceScreenReturnsTheEditedTextToItsCaller() throws Exception {
        Intent intent = new Intent(main, EmptyActivity.class);
        intent.putExtra("cls", VoiceRecordFragment.class.getName());
        intent.putExtra("key_title", "新增回访记录");
        intent.putExtra("extra_tips_key", "写回访");
        EmptyActivity voice = open(intent);
        assertTrue(texts(root(voice)).contains("新增回访记录"));

        TextView speak = (TextView) voice.findViewById(R.id.button_speak);
        long now = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开结束", speak.getText().toString());
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("按住说话", speak.getText().toString());

        voice.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        ((EditText) voice.findViewById(R.id.et_edit_content)).setText("孩子数学进步明显");
        voice.findViewById(R.id.edit_submit).performClick();
        assertTrue(voice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        assertEquals("孩子数学进步明显", shadowOf(voice).getResultIntent().getStringExtra("extra_ret_content_key"));
    }

    /**
     * The background upload reports its outcome on the event buses; a missing file is reported by
     * its position (the uploads that succeed are followed in CustomerScreensTest).
     */
    @Test
    public void aBackgroundUploadReportsAPictureItCannotSend() throws Exception {
        final List<Object> failed = new ArrayList<>();
        EventBusType.pictureUpLoadError.toObserverable("MediaScreensTest").subscribe(failed::add);
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        upload(gone.getPath());
        waitUntil(() -> !failed.isEmpty());
        assertEquals(1, failed.get(0));
        assertEquals(1, server.getStore().list("ossCredentials").size());
    }

    private void upload(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intent = new Intent(main, UploadPictureService.class);
        intent.putExtra("key_upload_type", "multi");
        intent.putStringArrayListExtra("key_picture_data", paths);
        Robolectric.buildService(UploadPictureService.class, intent).create().startCommand(0, 1);
    }
}
