package com.quanodex.platform.work.frg.miniclass;

import static com.quanodex.platform.work.AppStart.find;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.latestDialog;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.list;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.open;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.returnResult;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.root;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.schedule;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.started;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.tapRow;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.entity.StudentAttendanceParam;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.frg.one2one.CourseScreens.Started;
import com.quanodex.platform.work.frg.one2one.CourseScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 班课考勤 after log-in as 张磊 (courses.json: he teaches 初二数学提高班 today, 14:00-16:00, five
 * students: 李明, 王小红, 赵强 (hours short), 陈静 (product closed), 刘洋 (balance short); he is the
 * 班主任 of 初一英语阅读班 today, where 李明 is paid, 王小红 late and 刘洋's product frozen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MiniClassCourseTest extends LoggedInTest {

    @Test
    public void scheduleShowsTodaysClassesWithTheirCounts() throws Exception {
        Intent intent = AppStart.openFromWorkspace(main, "班课考勤");
        assertEquals(CourseFragment.class.getName(), intent.getStringExtra("cls"));
        assertEquals(CourseFragment.CourseType2.MINICLASS, intent.getSerializableExtra("courseType"));
        EmptyActivity schedule = open(intent);
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains("初二数学提高班"));
        assertEquals(Arrays.asList("初二数学提高班", "未上课", "14:00-16:00", "应", "5", "上", "0", "假", "0", "缺", "0", "扣", "0", "迟", "0"),
                texts(row(list, "初二数学提高班")));
        assertFalse(texts(list).contains("初一英语阅读班"));
    }

    /** Photo sign-in, the students' attendance, submit; the list shows the result. */
    @Test
    public void submittedAttendanceIsSavedAndShownOnTheSchedule() throws Exception {
        EmptyActivity schedule = open(AppStart.openFromWorkspace(main, "班课考勤"));
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains("初二数学提高班"));
        Started toDetail = tapRow(schedule, list, "初二数学提高班");
        EmptyActivity detail = open(toDetail);
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("初二数学提高班", "14:00-16:00", "301教室", "张磊", "王芳", "提交考勤")));

        detail.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("请先拍照签名");
        CourseScreens.takeAttendancePhoto(detail);
        detail.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("请先录入学生考勤");

        ((View) find(root(detail), "实到学生").getParent()).performClick();
        Started toAttendance = started(detail);
        EmptyActivity attendance = open(toAttendance);
        PullToRefreshListView students = (PullToRefreshListView) attendance.findViewById(R.id.lv_attendance);
        waitUntil(() -> texts(students).contains("李明"));
        row(students, "李明").findViewById(R.id.rb_Absent).performClick();
        row(students, "王小红").findViewById(R.id.rb_complete).performClick();
        find(root(attendance), "确认").performClick();
        assertTrue(attendance.isFinishing());
        returnResult(detail, toAttendance, attendance);

        detail.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("考勤成功");
        assertTrue(detail.isFinishing());
        JsonObject course = server.getStore().find("miniClassSchedule", "miniClassCourseId", "mc201");
        assertEquals("TEACHER_ATTENDANCE", course.get("courseStatus").getAsString());
        assertEquals(Arrays.asList("ABSENT", "COMPLETE", "NEW", "NEW", "NEW"), statuses(course));

        returnResult(schedule, toDetail, detail);
        waitUntil(() -> texts(row(list, "初二数学提高班")).contains("老师已考勤"));
        assertEquals(Arrays.asList("初二数学提高班", "老师已考勤", "14:00-16:00", "应", "5", "上", "1", "假", "0", "缺", "1", "扣", "0", "迟", "0"),
                texts(row(list, "初二数学提高班")));
    }

    /** The student rows, the counters and what goes back to the detail. */
    @Test
    public void markingStudentsUpdatesTheCountersAndReturnsTheChanges() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.TEACHERAUDIT, "初二数学提高班");
        ((View) find(root(detail), "实到学生").getParent()).performClick();
        EmptyActivity attendance = open(started(detail));
        PullToRefreshListView students = (PullToRefreshListView) attendance.findViewById(R.id.lv_attendance);
        waitUntil(() -> texts(students).contains("李明"));
        assertEquals(Arrays.asList("赵强", "课时不足"), texts(row(students, "赵强")));
        assertEquals(Arrays.asList("陈静", "已结课"), texts(row(students, "陈静")));

        row(students, "李明").findViewById(R.id.rb_late).performClick();
        row(students, "李明").findViewById(R.id.rb_leave).performClick();
        row(students, "刘洋").findViewById(R.id.rb_complete).performClick();
        assertTrue(texts(root(attendance)).toString(), texts(root(attendance)).containsAll(Arrays.asList("上", "假", "迟")));
        assertEquals("1", badge(attendance, "上"));
        assertEquals("1", badge(attendance, "假"));
        assertEquals("0", badge(attendance, "迟"));

        find(root(attendance), "确认").performClick();
        Intent result = shadowOf(attendance).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(attendance).getResultCode());
        ArrayList<StudentAttendanceParam> changed = result.getParcelableArrayListExtra("attendance_result");
        assertEquals(2, changed.size());
        assertEquals("s01", changed.get(0).getStudentId());
        assertEquals("LEAVE", changed.get(0).getAttendanceType());
        assertEquals("COMPLETE", changed.get(1).getAttendanceType());
        AttendanceCounts counts = (AttendanceCounts) result.getSerializableExtra("num_result");
        assertEquals(1, counts.getCompleteNum());
        assertEquals(1, counts.getLeaveNum());
        assertEquals(0, counts.getLateNum());
    }

    /** Deduction and cancel deduction (priority CONFIRMATIONFEE; no workspace row passes it). */
    @Test
    public void deductionChargesTheStudentAndCancelGivesTheMoneyBack() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.CONFIRMATIONFEE, "初一英语阅读班");
        assertEquals("扣费", ((android.widget.TextView) detail.findViewById(R.id.coursedetails_btn)).getText().toString());
        detail.findViewById(R.id.coursedetails_btn).performClick();
        Started toDeduction = started(detail);
        EmptyActivity deduction = open(toDeduction);
        PullToRefreshListView students = (PullToRefreshListView) deduction.findViewById(R.id.lv_attendance);
        waitUntil(() -> texts(students).contains("王小红"));
        assertEquals(Arrays.asList("取消扣费", "李明", "出勤"), texts(row(students, "李明")));
        assertEquals(Arrays.asList("扣费", "王小红", "迟到"), texts(row(students, "王小红")));
        assertEquals(Arrays.asList("刘洋", "缺勤", "冻结"), texts(row(students, "刘洋")));

        deduction.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("未选择需要扣费的学生!");
        ((CheckBox) row(students, "王小红").findViewById(R.id.cb_check_box)).performClick();
        assertEquals("2", badge(deduction, "扣"));
        deduction.findViewById(R.id.coursedetails_btn).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("是否确认扣费?"));
        latestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        waitForToast("操作成功");
        JsonObject product = server.getStore().find("miniClassStudentProducts", "id", "cp-m02-s02");
        assertEquals(560, product.get("remainingAmount").getAsInt());
        assertEquals(10.5, product.get("remainingHour").getAsDouble(), 0);
        waitUntil(() -> texts(row(students, "王小红")).contains("取消扣费"));

        ((CheckBox) row(students, "李明").findViewById(R.id.cb_check_box)).performClick();
        deduction.findViewById(R.id.cancel_action).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("取消扣费后学生会回到已考勤未扣费状态,请确认!"));
        latestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        waitUntil(() -> texts(row(students, "李明")).contains("扣费"));
        JsonObject refunded = server.getStore().find("miniClassStudentProducts", "id", "cp-m02-s01");
        assertEquals(720, refunded.get("remainingAmount").getAsInt());

        deduction.findViewById(R.id.tv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(deduction).getResultCode());
    }

    /** The mini-class detail opened from the schedule of this priority. */
    private EmptyActivity openDetail(PriorityEnum priority, String className) throws Exception {
        EmptyActivity schedule = open(schedule(main, CourseFragment.CourseType2.MINICLASS, priority));
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains(className));
        return open(tapRow(schedule, list, className));
    }

    /** The count next to a badge label (应 上 假 缺 扣 迟) of the screen's counters. */
    private static String badge(Activity screen, String label) {
        View icon = find(root(screen), label);
        return ((android.widget.TextView) ((View) icon.getParent()).findViewById(R.id.tv_num)).getText().toString();
    }

    private static List<String> statuses(JsonObject course) {
        List<String> statuses = new ArrayList<>();
        for (JsonElement student : course.getAsJsonArray("students")) {
            statuses.add(student.getAsJsonObject().get("attendanceStatus").getAsString());
        }
        return statuses;
    }
}
