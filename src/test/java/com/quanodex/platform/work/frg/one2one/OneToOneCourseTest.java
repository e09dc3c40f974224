package com.quanodex.platform.work.frg.one2one;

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
import static com.quanodex.platform.work.frg.one2one.CourseScreens.tapLabelledRow;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.tapRow;
import static com.quanodex.platform.work.frg.one2one.CourseScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.frg.one2one.CourseScreens.Started;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 1对1考勤 after log-in as 张磊 (courses.json: he teaches 王小红 08:00 and 李明 10:00 today, 李明
 * tomorrow; he is study manager of 赵强 (teacher-attended) and 陈静 (study-manager-audited) today).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class OneToOneCourseTest extends LoggedInTest {

    @Test
    public void scheduleShowsTheTeachersCoursesOfThePickedDay() throws Exception {
        Intent intent = AppStart.openFromWorkspace(main, "1对1考勤");
        assertEquals(CourseFragment.class.getName(), intent.getStringExtra("cls"));
        EmptyActivity schedule = open(intent);
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains("李明"));

        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.indexOf("08:00") < rows.indexOf("10:00"));
        assertFalse(rows.contains("刘洋"));
        assertEquals(Arrays.asList("初一 - 英语", "王小红", "张磊", "08:00", "未上课"), texts(row(list, "王小红")));
        ListView inner = list.getRefreshableView();
        inner.performItemClick(inner.getChildAt(0), 0, inner.getItemIdAtPosition(0));
        assertNull(shadowOf(schedule).getNextStartedActivity());
        LocalDate today = LocalDate.now();
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(schedule, R.id.ctb_time));
        assertEquals(View.GONE, schedule.findViewById(R.id.ctb_search).getVisibility());
        TextView back = (TextView) schedule.findViewById(R.id.ctb_btn_back);
        assertEquals("返回", back.getText().toString());
        assertEquals(R.drawable.backward, shadowOf(back.getCompoundDrawables()[0]).getCreatedFromResId());

        schedule.findViewById(R.id.ctb_time).performClick();
        pickDay(schedule, today.plusDays(1));
        waitUntil(() -> texts(list).contains("09:00") && !texts(list).contains("08:00"));
        assertEquals(today.plusDays(1).getMonthValue() + "月" + today.plusDays(1).getDayOfMonth() + "日", text(schedule, R.id.ctb_time));

        schedule.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> texts(list).contains("08:00"));
    }

    /** The search, offered with the LIMITED priority only (no workspace row passes it). */
    @Test
    public void searchFindsACourseOfTheDayAndOpensIt() throws Exception {
        EmptyActivity schedule = open(schedule(main, CourseFragment.CourseType2.ONTOONE, PriorityEnum.LIMITED));
        waitUntil(() -> texts(list(schedule)).contains("刘洋"));
        schedule.findViewById(R.id.ctb_search).performClick();
        Started toSearch = started(schedule);
        EmptyActivity search = open(toSearch);

        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        keyword.setText("王小红");
        assertTrue(texts(root(search)).contains("搜索 \"王小红\""));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        PullToRefreshListView results = list(search);
        waitUntil(() -> texts(results).contains("王小红"));
        assertFalse(texts(results).contains("李明"));

        View found = row(results, "王小红");
        int position = results.getRefreshableView().getPositionForView(found);
        results.getRefreshableView().performItemClick(found, position, position);
        assertTrue(search.isFinishing());
        returnResult(schedule, toSearch, search);
        Intent detail = started(schedule).intent;
        assertEquals(OneToOneCourseDetailFragment.class.getName(), detail.getStringExtra("cls"));
        assertEquals("c102", detail.getStringExtra(OneToOneCourseDetailFragment.COURSE_ID_KEY));
    }

    /** Today's course opened from the list, photo sign-in, teacher attendance; the list shows the new status. */
    @Test
    public void teacherAttendanceWithPhotoMovesTheCourseOn() throws Exception {
        EmptyActivity schedule = open(AppStart.openFromWorkspace(main, "1对1考勤"));
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains("李明"));
        Started toDetail = tapRow(schedule, list, "李明");
        EmptyActivity detail = open(toDetail);
        waitUntil(() -> texts(root(detail)).contains("2.0课时"));
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("初二.数学", "李明", "张磊", "王芳", "未上课", "提交考勤")));

        detail.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("请先拍照签名");
        CourseScreens.takeAttendancePhoto(detail);
        detail.findViewById(R.id.coursedetails_btn).performClick();
        waitForToast("考勤成功");
        assertTrue(detail.isFinishing());
        JsonObject course = server.getStore().find("oneToOneSchedule", "courseId", "c101");
        assertEquals("TEACHER_ATTENDANCE", course.get("courseStatus").getAsString());
        assertEquals(2.0, course.get("realHours").getAsDouble(), 0);

        returnResult(schedule, toDetail, detail);
        waitUntil(() -> texts(row(list, "李明")).contains("老师已考勤"));
    }

    /** The reset offered with the fee step. */
    @Test
    public void resetPutsTheCourseBackToNew() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.CONFIRMATIONFEE, "陈静");
        detail.findViewById(R.id.coursedetails_btn_reset).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确认考勤重置吗?"));
        latestDialog().findViewById(R.id.tv_dialog_comfrime).performClick();
        waitForToast("取消考勤成功");
        assertTrue(detail.isFinishing());
        JsonObject course = server.getStore().find("oneToOneSchedule", "courseId", "c104");
        assertEquals("NEW", course.get("courseStatus").getAsString());
        assertTrue(course.get("realHours").isJsonNull());
    }

    /** The attended hours, entered from the detail's 实际课时 row. */
    @Test
    public void enteredHoursGoBackToTheDetail() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.TEACHERAUDIT, "李明");
        tapLabelledRow(detail, "实际课时");
        Started toInput = started(detail);
        EmptyActivity input = open(toInput);
        EditText hours = (EditText) input.findViewById(R.id.courserealhoursinputdialog_edittext);

        input.findViewById(R.id.sure).performClick();
        waitForToast("没有输入考勤课时哟");
        input.findViewById(R.id.studentLeave).performClick();
        assertEquals("学生请假", hours.getText().toString());
        input.findViewById(R.id.courserealhoursinputdialog_radiobutton_2_5).performClick();
        assertEquals("2.5", hours.getText().toString());
        input.findViewById(R.id.sure).performClick();
        assertTrue(input.isFinishing());

        returnResult(detail, toInput, input);
        assertTrue(texts(root(detail)).contains("2.5课时"));
    }

    /** The study manager's confirmation (priority STADUYMANAGERAUDIT; no workspace row passes it). */
    @Test
    public void studyManagerConfirmsTheAttendance() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.STADUYMANAGERAUDIT, "赵强");
        assertEquals("提交确认", text(detail, R.id.coursedetails_btn));
        detail.findViewById(R.id.coursedetails_btn).performClick();
        Started toConfirm = started(detail);
        EmptyActivity confirm = open(toConfirm);
        assertTrue(texts(root(confirm)).containsAll(Arrays.asList("赵强", "王芳", "高一-物理 2.0课时")));
        confirm.findViewById(R.id.sure).performClick();
        waitUntil(confirm::isFinishing);
        assertEquals("STUDY_MANAGER_AUDITED", server.getStore().find("oneToOneSchedule", "courseId", "c103").get("courseStatus").getAsString());

        returnResult(detail, toConfirm, confirm);
        waitForToast("确认成功");
        assertTrue(detail.isFinishing());
    }

    /** The fee deduction (priority CONFIRMATIONFEE; no workspace row passes it). */
    @Test
    public void feeDeductionChargesTheCourse() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.CONFIRMATIONFEE, "陈静");
        assertEquals("提交扣费", text(detail, R.id.coursedetails_btn));
        detail.findViewById(R.id.coursedetails_btn).performClick();
        Started toDeduction = started(detail);
        EmptyActivity deduction = open(toDeduction);
        assertTrue(texts(root(deduction)).containsAll(Arrays.asList("陈静", "王芳", "初三-化学 2.0课时")));
        deduction.findViewById(R.id.sure).performClick();
        waitUntil(deduction::isFinishing);
        assertEquals("CHARGED", server.getStore().find("oneToOneSchedule", "courseId", "c104").get("courseStatus").getAsString());

        returnResult(detail, toDeduction, deduction);
        waitForToast("扣费成功");
    }

    /** The course's comment thread, opened from the detail's title bar. */
    @Test
    public void commentIsSavedAndShownInTheThread() throws Exception {
        EmptyActivity detail = openDetail(PriorityEnum.TEACHERAUDIT, "李明");
        detail.findViewById(R.id.ctb_btn_func).performClick();
        EmptyActivity comments = open(started(detail));
        waitUntil(() -> texts(list(comments)).contains("好的，课上会讲解难题。"));
        assertTrue(texts(list(comments)).contains("李明家长"));

        ((EditText) comments.findViewById(R.id.fragment_coursecomment_content_edit)).setText("今天课堂表现很好");
        comments.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        waitForToast("评论成功");
        assertTrue(texts(list(comments)).containsAll(Arrays.asList("我", "今天课堂表现很好")));
        assertEquals("", ((EditText) comments.findViewById(R.id.fragment_coursecomment_content_edit)).getText().toString());
        boolean saved = false;
        for (com.google.gson.JsonElement message : server.getStore().list("sessionMessages")) {
            saved |= "今天课堂表现很好".equals(message.getAsJsonObject().get("msgContent").getAsString());
        }
        assertTrue(saved);
    }

    /** The course detail opened from the schedule of this priority. */
    private EmptyActivity openDetail(PriorityEnum priority, String student) throws Exception {
        EmptyActivity schedule = open(schedule(main, CourseFragment.CourseType2.ONTOONE, priority));
        PullToRefreshListView list = list(schedule);
        waitUntil(() -> texts(list).contains(student));
        EmptyActivity detail = open(tapRow(schedule, list, student));
        waitUntil(() -> texts(root(detail)).contains("实际课时"));
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the day in the date dialog the title opened (moving to the next month first if needed). */
    private static void pickDay(EmptyActivity schedule, LocalDate day) throws Exception {
        Fragment host = schedule.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> host.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG) != null
                && host.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG).getView() != null);
        View dialog = ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG)).getView();
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            find(dialog, "›").performClick();
        }
        GridView days = (GridView) find(dialog, view -> view instanceof GridView);
        for (int position = 0; position < days.getAdapter().getCount(); position++) {
            if (Integer.valueOf(day.getDayOfMonth()).equals(days.getAdapter().getItem(position))) {
                days.performItemClick(null, position, position);
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }
}
