package com.quanodex.platform.work.frg;

import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;

import eduboss.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The attendance photo of a course (PicRotateFragment, opened from the one-to-one course detail
 * with the course id under "couse_id"); it compiles with the courses area.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendancePhotoTest {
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
    public void theCoursePhotoIsCaptionedWithTheCoursesGradeSubjectAndHours() throws Exception {
        MainActivity main = AppStart.logIn("13800000001", "123456");
        Intent intent = new Intent(main, EmptyActivity.class);
        intent.putExtra("cls", "com.quanodex.platform.work.frg.PicRotateFragment");
        intent.putExtra("couse_id", "c103");
        EmptyActivity photo = open(intent);
        TextView caption = (TextView) photo.findViewById(R.id.tv_course_info);
        waitUntil(() -> caption.getText().length() > 0);
        assertEquals("高一-物理 2.0课时", caption.getText().toString());
    }
}
