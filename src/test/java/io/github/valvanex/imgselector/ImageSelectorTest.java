package io.github.valvanex.imgselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.github.valvanex.imgselector.album.AlbumActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorTest {

    private ArrayList<String> selected;
    private boolean cancelled;

    private final SelectCallback callback = new SelectCallback() {
        @Override
        public void onSelected(ArrayList<String> images) {
            selected = images;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    };

    @Test
    public void submittedSelectionReachesTheCallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelector.getInstance().mode(1).maxCount(3)
                .selectedImages(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))).start(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.btn_submit).performClick();

        ShadowActivity result = shadowOf(album);
        assertTrue(album.isFinishing());
        ImageSelector.getInstance().handleResult(started.requestCode, result.getResultCode(), result.getResultIntent(), callback);
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), selected);

        selected = null;
        ImageSelector.getInstance().handleResult(started.requestCode, Activity.RESULT_OK, new Intent(), callback);
        assertNull(selected);
        assertTrue(cancelled);
    }
}
