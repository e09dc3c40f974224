package com.quanodex.platform.work.frg.one2one;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.find;
import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the course tests do as a user would: open screens the way the app starts them, find and tap
 * rows, answer dialogs, take the attendance photo.
 */
public final class CourseScreens {
    private CourseScreens() {
    }

    public static EmptyActivity open(Intent intent) {
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    public static EmptyActivity open(Started started) {
        return open(started.intent);
    }

    /** A screen started for a result, with the request code it was started with. */
    public static final class Started {
        public final Intent intent;
        final int requestCode;

        Started(Intent intent, int requestCode) {
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** The screen this one started for a result last, waiting for it. */
    public static Started started(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        return new Started(intent, shadowOf(from).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Passes a result back to the screen that started for it, as the system does when the
     * started screen finishes (by its request code: all the app's screens are one activity class).
     */
    public static void deliver(Activity caller, Started started, int resultCode, Intent data) throws Exception {
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(caller, started.requestCode, resultCode, data);
    }

    /**
     * The schedule as the workspace opens it for a menu row of this type and priority (the grid has
     * rows for TEACHERAUDIT only; the other priorities have no row).
     */
    public static Intent schedule(Activity from, CourseFragment.CourseType2 type, PriorityEnum priority) {
        return new Intent(from, EmptyActivity.class)
                .putExtra("cls", CourseFragment.class.getName())
                .putExtra("courseType", type)
                .putExtra("priority", priority);
    }

    public static PullToRefreshListView list(Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.listview);
    }

    /** Taps the row showing this text and returns the screen it starts. */
    public static Started tapRow(Activity screen, PullToRefreshListView list, String text) throws Exception {
        clickItem(list, text);
        return started(screen);
    }

    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Taps the detail row labelled so (the row, not its label, takes the tap). */
    public static void tapLabelledRow(Activity screen, String label) {
        ((View) find(root(screen), label).getParent()).performClick();
    }

    public static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Passes the result the finished screen set back to the screen that started it. */
    public static void returnResult(Activity caller, Started started, Activity finished) throws Exception {
        deliver(caller, started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Photo sign-in: taps the photo row, picks 相册, "picks" a picture, confirms the upload dialog.
     */
    public static void takeAttendancePhoto(Activity detail) throws Exception {
        // The support FileProvider (EasyImage's camera file) keeps the file roots of the first
        // test of the JVM; each Robolectric test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        tapLabelledRow(detail, "拍照签名");
        latestDialog().findViewById(R.id.dialog_use_photo).performClick();
        Started chooser = started(detail);
        File picture = new File(detail.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        deliver(detail, chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Dialog confirm = latestDialog();
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), "确定提交考勤图片吗?",
                ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        waitForToast("上传图片成功");
    }
}
