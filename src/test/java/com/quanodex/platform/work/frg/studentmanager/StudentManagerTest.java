package com.quanodex.platform.work.frg.studentmanager;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.find;
import static com.quanodex.platform.work.AppStart.menuPage;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.searchFor;
import static com.quanodex.platform.work.AppStart.settle;
import static com.quanodex.platform.work.AppStart.shownDialogView;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.Student;

import eduboss.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 学员管理 as the workspace opens it after log-in (staff 1001), against the students of
 * students.json: each job is reached the way the app leads there (list, filter menu, search, a
 * row's action popup, details), and each screen it opens is started with the intent the app
 * built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudentManagerTest {
    private StandInServer server;
    private ActivityController<EmptyActivity> controller;
    private EmptyActivity screen;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("学员管理");
        screen = controller.get();
        // The workspace's start of this screen is the last one recorded; later starts are this screen's.
        while (shadowOf(screen).getNextStartedActivityForResult() != null || shadowOf(screen).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listShowsTheInstitutionsStudentsOfTheChosenStatus() throws Exception {
        View reading = list("SS01");
        waitUntil(() -> texts(reading).contains("李明"));
        assertTrue(texts(row(reading, "李明")).containsAll(Arrays.asList("在读", "第一中学初二", "一对一剩余12.5课时")));
        assertTrue(texts(reading).containsAll(Arrays.asList("王小红", "赵强", "孙悦")));
        assertFalse(texts(reading).contains("周杰"));
        assertFalse(texts(reading).contains("郑爽"));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        View paused = list("SS02");
        waitUntil(() -> texts(paused).contains("周杰"));
        assertFalse(texts(paused).contains("李明"));
    }

    @Test
    public void filterByGradeNarrowsTheList() throws Exception {
        View reading = list("SS01");
        waitUntil(() -> texts(reading).contains("王小红"));
        screen.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(screen.findViewById(R.id.gv_1));
        waitUntil(() -> texts(filter).contains("在读"));

        ((View) filter.findViewById(R.id.menu_item_value_2).getParent()).performClick();
        View grades = menuPage(screen.findViewById(R.id.listView1));
        waitUntil(() -> texts(grades).containsAll(Arrays.asList("全部", "初一", "初二", "初三")));
        clickItem(grades.findViewById(R.id.listView1), "初二");
        settle();
        assertEquals("初二", ((TextView) filter.findViewById(R.id.menu_item_value_2)).getText().toString());
        filter.findViewById(R.id.ctb_btn_func).performClick();

        waitUntil(() -> !texts(reading).contains("王小红"));
        assertTrue(texts(reading).containsAll(Arrays.asList("李明", "赵强")));
        assertFalse(texts(reading).contains("孙悦"));
    }

    @Test
    public void filterRefusesAReversedHoursRangeAndAClassBeforeSchoolAndGrade() throws Exception {
        waitUntil(() -> texts(list("SS01")).contains("李明"));
        screen.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(screen.findViewById(R.id.gv_1));
        ((View) filter.findViewById(R.id.menu_item_value_3).getParent()).performClick();
        settle();
        assertEquals("请先选择学生学校和学生班别!", ShadowToast.getTextOfLatestToast());

        ((EditText) filter.findViewById(R.id.et_1)).setText("20");
        ((EditText) filter.findViewById(R.id.et_2)).setText("5");
        filter.findViewById(R.id.ctb_btn_func).performClick();
        settle();
        assertEquals("输入最大值必须大于最小值!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByNameFindsTheStudentAndOpensTheirDetails() throws Exception {
        screen.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        View results = search.findViewById(R.id.listview);

        searchFor(search, "没有这个人");
        settleUntilLoaded();
        assertEquals(Collections.emptyList(), texts(((PullToRefreshListView) results).getRefreshableView()));

        searchFor(search, "王");
        waitUntil(() -> texts(results).contains("王小红"));
        assertFalse(texts(results).contains("李明"));

        clickItem(results, "王小红");
        assertTrue(search.isFinishing());
        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(StudentDetailsFragment.class.getName(), details.getStringExtra("cls"));
        assertEquals("s02", details.getStringExtra("key_studentId"));
    }

    @Test
    public void detailsShowTheStudentWithTheNumbersMaskedAndReturnTheChosenAction() throws Exception {
        View reading = list("SS01");
        waitUntil(() -> texts(reading).contains("李明"));
        clickItem(reading, "李明");
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity details = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        View content = details.findViewById(android.R.id.content);
        waitUntil(() -> texts(content).contains("第一中学"));
        assertTrue(texts(content).containsAll(Arrays.asList("学员详情", "学生姓名", "李明", "1390000****", "拨打",
                "男", "在读", "初二", "李建国", "1390000****", "2012-03-04")));
        assertFalse(texts(content).contains("13900000011"));

        details.findViewById(R.id.ctb_btn_func).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.pop_item_student_hfjl).performClick();
        assertTrue(details.isFinishing());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(StudentDetailsFragment.StudentResult.HFJL, result.getSerializableExtra("STUDENTResult_Key"));
        assertEquals("s01", ((Student) result.getParcelableExtra("RETURN_Student")).getId());

        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, result);
        Intent followUps = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentFollowUpsFragment.class.getName(), followUps.getStringExtra("cls"));
        assertEquals("s01", followUps.getStringExtra("Key_Student_Id"));
    }

    @Test
    public void chatOpensForTheManagersOwnStudentsOnly() throws Exception {
        action("赵强", R.id.pop_item_student_gt);
        settle();
        assertEquals("只能与自己学管的学生沟通", ShadowToast.getTextOfLatestToast());

        Intent chat = action("李明", R.id.pop_item_student_gt);
        assertEquals("com.quanodex.ecdemo.ui.chatting.ChattingActivity", chat.getComponent().getClassName());
        assertEquals("李明", chat.getStringExtra("contact_user"));
        assertEquals("ccp-s01", chat.getStringExtra("recipients"));

        assertEquals(null, action("王小红", R.id.pop_item_student_gt));
        chat = AppStart.nextStarted(screen);
        assertEquals("王小红", chat.getStringExtra("contact_user"));
        assertEquals("ccp-s02", chat.getStringExtra("recipients"));
    }

    @Test
    public void moreShowsTheActionsAsSoonAsTheRowIsThere() throws Exception {
        View reading = list("SS01");
        waitUntil(() -> texts(reading).contains("李明"));
        row(reading, "李明").findViewById(R.id.item_more_img).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_item_student_gt).performClick();
        assertEquals("李明", shadowOf(screen).getNextStartedActivity().getStringExtra("contact_user"));
    }

    @Test
    public void addingAFollowUpShowsItInTheFollowUpList() throws Exception {
        EmptyActivity followUps = open(action("李明", R.id.pop_item_student_hfjl));
        View list = followUps.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("家长到校咨询续费"));
        assertTrue(texts(list).containsAll(Arrays.asList("与家长沟通期中复习计划", "教务", "销售", "张磊", "2026-12-01 10:00")));
        clickText(followUps.findViewById(R.id.cusHorizontalScrollView), "教务");
        waitUntil(() -> !texts(list).contains("家长到校咨询续费"));
        assertTrue(texts(list).contains("与家长沟通期中复习计划"));
        clickText(followUps.findViewById(R.id.cusHorizontalScrollView), "全部");
        waitUntil(() -> texts(list).contains("家长到校咨询续费"));

        followUps.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = shadowOf(followUps).getNextStartedActivityForResult().intent;
        assertEquals(AddFollowUpsFragment.class.getName(), addIntent.getStringExtra("cls"));
        EmptyActivity add = Robolectric.buildActivity(EmptyActivity.class, addIntent).setup().get();
        View form = add.findViewById(android.R.id.content);

        add.findViewById(R.id.save).performClick();
        assertEquals("请先选择回访类型", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        parentOf(form, "  回访类型").performClick();
        View types = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(types).contains("教务"));
        clickItem(types, "教务");
        parentOf(form, "  回访方式").performClick();
        View ways = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(ways).contains("电话"));
        clickItem(ways, "电话");
        add.findViewById(R.id.save).performClick();
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());

        ((View) find(form, "  回访内容").getParent()).findViewById(R.id.menu_item_value).performClick();
        Intent voiceIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        // hold to talk (the microphone's silence); the device's player reads the clip as 1.7 s long
        EmptyActivity voice = open(voiceIntent);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1700, 0));
        View talk = voice.findViewById(R.id.button_speak);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // the last result, which measures the clip, closes the "录制中" hint
        waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ((EditText) voice.findViewById(R.id.et_edit_content)).setText("电话沟通本周学习情况");
        voice.findViewById(R.id.edit_submit).performClick();
        assertEquals("1.7", shadowOf(voice).getResultIntent().getStringExtra("extra_ret_content_length_key"));
        shadowOf(add).receiveResult(voiceIntent, Activity.RESULT_OK, shadowOf(voice).getResultIntent());
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(followUps).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitUntil(() -> texts(list).contains("电话沟通本周学习情况"));
        assertTrue(texts(row(list, "电话沟通本周学习情况")).containsAll(Arrays.asList("教务", "张磊", "0'02\"")));
    }

    @Test
    public void recordsAreFilteredByTypeAndARecordWithTypeDescriptionAndPictureIsAdded() throws Exception {
        EmptyActivity records = open(action("李明", R.id.pop_item_student_scja, true));
        View grid = records.findViewById(R.id.record_gridView);
        waitUntil(() -> texts(grid).contains("数学竞赛二等奖"));
        assertTrue(texts(grid).containsAll(Arrays.asList("获奖证书", "成长照片", "秋游合影")));
        clickText(records.findViewById(R.id.cusHorizontalScrollView), "获奖证书");
        waitUntil(() -> !texts(grid).contains("秋游合影"));
        assertTrue(texts(grid).contains("数学竞赛二等奖"));

        records.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = shadowOf(records).getNextStartedActivityForResult().intent;
        EmptyActivity add = Robolectric.buildActivity(EmptyActivity.class, addIntent).setup().get();
        View form = add.findViewById(android.R.id.content);
        add.findViewById(R.id.save).performClick();
        assertEquals("请先选择文件类型", ShadowToast.getTextOfLatestToast());

        parentOf(form, "档案类型").performClick();
        View types = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(types).contains("试卷"));
        clickItem(types, "试卷");
        parentOf(form, "档案描述").performClick();
        Intent describeIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        EmptyActivity describe = Robolectric.buildActivity(EmptyActivity.class, describeIntent).setup().get();
        ((EditText) describe.findViewById(R.id.input)).setText("期中数学试卷");
        assertEquals("14", ((TextView) describe.findViewById(R.id.recordNum)).getText().toString());
        describe.findViewById(R.id.ctb_btn_func).performClick();
        shadowOf(add).receiveResult(describeIntent, Activity.RESULT_OK, shadowOf(describe).getResultIntent());
        assertTrue(texts(form).containsAll(Arrays.asList("试卷", "期中数学试卷")));

        add.findViewById(R.id.save).performClick();
        assertEquals("请上传档案图片", ShadowToast.getTextOfLatestToast());

        parentOf(form, "添加图片").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_photo).performClick();
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Robolectric.setupContentProvider(DeviceGallery.class, "media");
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        shadowOf(records).receiveResult(addIntent, Activity.RESULT_OK, null);
        clickText(records.findViewById(R.id.cusHorizontalScrollView), "试卷");
        waitUntil(() -> texts(grid).contains("期中数学试卷"));
        String key = server.getStore().find("studentFiles", "docDescription", "期中数学试卷")
                .getAsJsonArray("attachments").get(0).getAsString();
        assertTrue(server.getStore().find("ossObjects", "key", key).get("size").getAsInt() > 0);
    }

    @Test
    public void transcriptListsTheScoresAndSearchFindsBySubject() throws Exception {
        EmptyActivity transcript = open(action("李明", R.id.pop_item_student_cjgl));
        View list = transcript.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("英语"));
        assertTrue(texts(transcript.findViewById(android.R.id.content)).contains("李明成绩管理"));
        assertTrue(texts(row(list, "英语")).containsAll(Arrays.asList("92.5", "2026-11-15", "张磊", "阅读理解进步明显")));
        assertTrue(texts(row(list, "数学")).contains("86.0"));

        transcript.findViewById(R.id.search_edit).performClick();
        EmptyActivity search = open(shadowOf(transcript).getNextStartedActivity());
        searchFor(search, "英语");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("92.5"));
        assertFalse(texts(results).contains("86.0"));
    }

    @Test
    public void addingAScoreShowsItInTheTranscript() throws Exception {
        EmptyActivity transcript = open(action("李明", R.id.pop_item_student_cjgl));
        View list = transcript.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("英语"));
        transcript.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = shadowOf(transcript).getNextStartedActivityForResult().intent;
        EmptyActivity add = Robolectric.buildActivity(EmptyActivity.class, addIntent).setup().get();
        View form = add.findViewById(android.R.id.content);

        add.findViewById(R.id.ctb_btn_func).performClick();
        assertFalse(add.isFinishing());
        parentOf(form, "考试类型").performClick();
        View types = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(types).contains("期末考试"));
        clickItem(types, "期末考试");
        parentOf(form, "科目").performClick();
        View subjects = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(subjects).contains("物理"));
        clickItem(subjects, "物理");
        parentOf(form, "考试时间").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        ((EditText) ((View) find(form, "成绩").getParent()).findViewById(R.id.menu_item_value)).setText("95");
        ((EditText) ((View) find(form, "总分").getParent()).findViewById(R.id.menu_item_value)).setText("100");
        add.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(add::isFinishing);

        shadowOf(transcript).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitUntil(() -> texts(list).contains("物理"));
        assertTrue(texts(row(list, "物理")).containsAll(Arrays.asList("95.0", LocalDate.now().toString())));
    }

    @Test
    public void coursesOfTheDayAndTheMonthsConsumption() throws Exception {
        EmptyActivity courses = open(action("李明", R.id.pop_item_student_xskc));
        View list = courses.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("数学"));
        assertTrue(texts(courses.findViewById(android.R.id.content)).contains("李明 " + LocalDate.now().getMonthValue() + "月课程"));
        assertTrue(texts(row(list, "数学")).containsAll(Arrays.asList("张磊", "10:00-12:00", "未上课")));
        assertTrue(texts(list).contains("英语"));

        courses.findViewById(R.id.ctb_btn_func).performClick();
        EmptyActivity consumption = open(shadowOf(courses).getNextStartedActivity());
        LocalDate today = LocalDate.now();
        double hours = (today.minusDays(1).getMonth() == today.getMonth() ? 2 : 0) + (today.minusDays(8).getMonth() == today.getMonth() ? 2 : 0);
        TextView total = consumption.findViewById(R.id.classComsumeNumber);
        waitUntil(() -> String.valueOf((float) hours).equals(total.getText().toString()) && texts(consumption.findViewById(R.id.listview)).size() > 0);
        assertEquals(String.format("%d.%02d", today.getYear(), today.getMonthValue()),
                ((TextView) consumption.findViewById(R.id.monthStr)).getText().toString());
    }

    @Test
    public void aCommentIsAddedToTheStudentsComments() throws Exception {
        EmptyActivity comments = open(action("李明", R.id.pop_item_student_dp));
        View list = comments.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("几何证明需要加强练习。"));
        assertTrue(texts(list).containsAll(Arrays.asList("本周课堂表现积极，作业完成认真。", "张磊", "王芳")));
        EditText input = comments.findViewById(R.id.et_edit_content);
        assertEquals("请点评李明同学", input.getHint().toString());

        comments.findViewById(R.id.edit_submit).performClick();
        settle();
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        input.setText("课后错题整理得很好");
        comments.findViewById(R.id.edit_submit).performClick();
        waitUntil(() -> texts(list).contains("课后错题整理得很好"));
        assertEquals("", input.getText().toString());
    }

    /** Opens the action of the row's "more" popup for this student and returns the intent it starts. */
    private Intent action(String student, int button) throws Exception {
        return action(student, button, false);
    }

    /** As action, through the details screen's popup when viaDetails. */
    private Intent action(String student, int button, boolean viaDetails) throws Exception {
        View reading = list("SS01");
        waitUntil(() -> texts(reading).contains(student));
        settle();
        Activity from = screen;
        if (viaDetails) {
            clickItem(reading, student);
            from = open(shadowOf(screen).getNextStartedActivityForResult().intent);
            from.findViewById(R.id.ctb_btn_func).performClick();
        } else {
            row(reading, student).findViewById(R.id.item_more_img).performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return shadowOf(from).peekNextStartedActivity() == null ? null : shadowOf(from).getNextStartedActivity();
    }

    /** The device's gallery: every picture it hands out is a small JPEG in the cache. */
    public static class DeviceGallery extends AppStart.DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            row[0] = file.getPath();
            cursor.addRow(row);
            return cursor;
        }
    }

    private static EmptyActivity open(Intent intent) {
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    private static void settleUntilLoaded() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list of the status tab with this STUDENT_STATUS id. */
    private View list(String status) throws Exception {
        Fragment[] page = new Fragment[1];
        waitUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof StudentManagerListFragment && fragment.getView() != null
                        && status.equals(fragment.getArguments().getString("key_index"))) {
                    page[0] = fragment;
                    return true;
                }
            }
            return false;
        });
        return page[0].getView().findViewById(R.id.listview);
    }

    /** The form row (the label's parent) whose label is this text. */
    static View parentOf(View root, String label) {
        TextView text = find(root, label);
        if (text == null) {
            throw new AssertionError("no " + label + " in " + texts(root));
        }
        return (View) text.getParent();
    }

    static void clickText(View root, String text) {
        find(root, text).performClick();
    }
}
