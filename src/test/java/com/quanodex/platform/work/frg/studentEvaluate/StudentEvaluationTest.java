package com.quanodex.platform.work.frg.studentEvaluate;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.menuPage;
import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.page;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.searchFor;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.utils.VoiceInput;

import eduboss.standin.StandInServer;

import io.github.valvanex.imgselector.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 课堂报告 as the workspace opens it, one test a job, against
 * the lessons, students and evaluations of evaluation.json (a tall screen, so every row of a list is
 * laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StudentEvaluationTest {
    private StandInServer server;
    private ActivityController<EmptyActivity> controller;
    private EmptyActivity manager;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("课堂报告");
        assertEquals(EvaluateManagerFragment.class.getName(), controller.getIntent().getStringExtra("cls"));
        manager = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void managerListsTheWrittenEvaluationsAndOpensOne() throws Exception {
        View courses = page(manager, 0);
        waitUntil(() -> texts(courses).contains("陈晓雨"));
        assertTrue(texts(row(courses, "陈晓雨")).containsAll(Arrays.asList("态度5星 知识4星 应用4星", "课堂专注，一次函数掌握扎实。")));
        assertTrue(texts(row(courses, "赵一鸣")).contains("[图片]"));

        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        View study = page(manager, 1);
        waitUntil(() -> texts(study).contains("李子豪"));
        assertTrue(texts(row(study, "李子豪")).containsAll(Arrays.asList("评价类型：周评价", "本周作业按时完成，错题订正及时。")));

        clickItem(courses, "陈晓雨");
        Intent detailIntent = nextStarted(manager);
        assertEquals(EvaluateCourseDetailFragment.class.getName(), detailIntent.getStringExtra("cls"));
        EmptyActivity detail = Robolectric.buildActivity(EmptyActivity.class, detailIntent).setup().get();
        View content = detail.findViewById(android.R.id.content);
        assertTrue(texts(content).containsAll(Arrays.asList("陈晓雨", "完成练习册第三章", "课堂专注，一次函数掌握扎实。")));
        assertEquals(View.GONE, detail.findViewById(R.id.sure).getVisibility());
    }

    @Test
    public void filterKeepsTheMiniClassEvaluationsAndBackClosesItFirst() throws Exception {
        View courses = page(manager, 0);
        waitUntil(() -> texts(courses).contains("陈晓雨"));
        manager.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(manager.findViewById(R.id.gv_1));
        waitUntil(() -> texts(filter.findViewById(R.id.gv_1)).contains("班课"));
        assertEquals(DateUtils2.getStartDay(), ((TextView) filter.findViewById(R.id.et_1)).getText().toString());
        clickItem(filter.findViewById(R.id.gv_1), "班课");
        filter.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> !texts(courses).contains("陈晓雨"));
        assertTrue(texts(courses).contains("赵一鸣"));

        manager.findViewById(R.id.saixuan).performClick();
        idleAndScroll(manager);
        assertTrue(((SlidingMenuView) manager.findViewById(R.id.slidingmenuview)).isFullyOpen());
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(manager.isFinishing());
        idleAndScroll(manager);
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void searchFindsByStudentNameAndTheChosenRowOpensItsEvaluation() throws Exception {
        manager.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = startedForResult(manager);
        assertEquals(EvaluateCommentType.COURSECOMMENTTYPE, searchIntent.getSerializableExtra("key_coursetype"));
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        searchFor(search, "赵");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("赵一鸣"));
        assertFalse(texts(results).contains("陈晓雨"));

        clickItem(results, "赵一鸣");
        assertTrue(search.isFinishing());
        deliver(manager, searchIntent, search);
        Intent detail = nextStarted(manager);
        assertEquals(EvaluateCourseDetailFragment.class.getName(), detail.getStringExtra("cls"));
        assertEquals("赵一鸣", ((EvaluateHistoryEntity) detail.getSerializableExtra("key_entity")).getStudentName());
    }

    @Test
    public void pickingOneToOneLessonsFillsTheStripAndOpensTheEvaluationForThem() throws Exception {
        EmptyActivity lessons = openLessons();
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        assertTrue(texts(row(one2one, "王思琪")).containsAll(Arrays.asList("初一英语一对一", "英语", "14:00-15:30", "已评 0/1")));
        assertTrue(texts(one2one).contains("已评 1/1"));

        clickItem(one2one, "李子豪");
        clickItem(one2one, "王思琪");
        View strip = lessons.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(strip).equals(Arrays.asList("李子豪", "王思琪")));
        lessons.findViewById(R.id.btn_comfirme).performClick();
        Intent write = startedForResult(lessons);
        assertEquals(EvaluateCourseDetailFragment.class.getName(), write.getStringExtra("cls"));
        assertEquals("c202,c203", write.getStringExtra("key_coruseids"));
        assertEquals("4102,4103", write.getStringExtra("key_studentids"));
        assertEquals("李子豪,王思琪", write.getStringExtra("key_studentnames"));

        clickItem(one2one, "已评 1/1");
        Intent evaluated = nextStarted(lessons);
        assertTrue(evaluated.getBooleanExtra("key_load_entity", false));
        EmptyActivity view = Robolectric.buildActivity(EmptyActivity.class, evaluated).setup().get();
        waitUntil(() -> texts(view.findViewById(android.R.id.content)).containsAll(Arrays.asList("陈晓雨", "课堂专注，一次函数掌握扎实。")));
    }

    @Test
    public void lessonFilterAndSearchNarrowTheLessonsAndTheSearchChoiceReplacesTheStrip() throws Exception {
        EmptyActivity lessons = openLessons();
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        lessons.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(lessons.findViewById(R.id.gv_2));
        waitUntil(() -> texts(filter.findViewById(R.id.gv_2)).contains("物理"));
        clickItem(filter.findViewById(R.id.gv_1), "未评价");
        clickItem(filter.findViewById(R.id.gv_2), "物理");
        filter.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> !texts(one2one).contains("王思琪"));
        assertTrue(texts(one2one).contains("李子豪"));
        ((ViewPager) lessons.findViewById(R.id.viewpager)).setCurrentItem(1);
        View mini = page(lessons, 1);
        waitUntil(() -> texts(mini).contains("高一物理冲刺班"));
        assertFalse(texts(mini).contains("初二数学提高班"));
        ((ViewPager) lessons.findViewById(R.id.viewpager)).setCurrentItem(0);

        lessons.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = startedForResult(lessons);
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        searchFor(search, "王");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("王思琪"));
        clickItem(results, "王思琪");
        search.findViewById(R.id.control_view).performClick();
        assertTrue(search.isFinishing());
        deliver(lessons, searchIntent, search);
        View strip = lessons.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(strip).equals(Arrays.asList("王思琪")));
        lessons.findViewById(R.id.btn_comfirme).performClick();
        assertEquals("c203", startedForResult(lessons).getStringExtra("key_coruseids"));
    }

    @Test
    public void lessonFilterConfirmedBeforeItsSubjectsArriveKeepsAllLessons() throws Exception {
        EmptyActivity lessons = openLessons();
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        lessons.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(lessons.findViewById(R.id.gv_2));
        assertTrue(texts(filter.findViewById(R.id.gv_2)).isEmpty());
        filter.findViewById(R.id.ctb_btn_func).performClick();
        idleAndScroll(lessons);
        assertFalse(((SlidingMenuView) lessons.findViewById(R.id.slidingmenuview)).isFullyOpen());
        waitUntil(() -> texts(one2one).containsAll(Arrays.asList("王思琪", "李子豪")));
    }

    @Test
    public void writtenCourseEvaluationIsSavedAndShowsInTheHistory() throws Exception {
        EmptyActivity lessons = openLessons();
        Intent lessonsIntent = lastLessonsIntent;
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        clickItem(one2one, "王思琪");
        lessons.findViewById(R.id.btn_comfirme).performClick();
        Intent writeIntent = startedForResult(lessons);
        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, writeIntent).setup().get();
        assertTrue(texts(write.findViewById(android.R.id.content)).contains("王思琪"));
        star(write, R.id.score1, 4);
        star(write, R.id.score2, 5);
        star(write, R.id.score3, 3);
        ((CompoundButton) write.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) write.findViewById(R.id.edittext)).setText("背诵第二单元单词");
        writeText(write, "发音清楚，课堂积极。");

        write.findViewById(R.id.sure).performClick();
        waitUntil(write::isFinishing);
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        deliver(lessons, writeIntent, write);
        assertTrue(lessons.isFinishing());
        deliver(manager, lessonsIntent, lessons);

        View courses = page(manager, 0);
        waitUntil(() -> texts(courses).contains("王思琪"));
        assertTrue(texts(row(courses, "王思琪")).containsAll(Arrays.asList("态度4星 知识5星 应用3星", "发音清楚，课堂积极。")));
        clickItem(courses, "王思琪");
        EmptyActivity view = Robolectric.buildActivity(EmptyActivity.class, nextStarted(manager)).setup().get();
        assertTrue(texts(view.findViewById(android.R.id.content)).containsAll(Arrays.asList("背诵第二单元单词", "发音清楚，课堂积极。")));
    }

    @Test
    public void miniClassStudentsAreChosenFromTheLessonAndEvaluatedTogether() throws Exception {
        EmptyActivity lessons = openLessons();
        ((ViewPager) lessons.findViewById(R.id.viewpager)).setCurrentItem(1);
        View mini = page(lessons, 1);
        waitUntil(() -> texts(mini).contains("初二数学提高班"));
        assertTrue(texts(row(mini, "初二数学提高班")).containsAll(Arrays.asList("18:30-20:30", "已评 0/3")));
        clickItem(mini, "初二数学提高班");
        Intent studentsIntent = startedForResult(lessons);
        assertEquals("mc301", studentsIntent.getStringExtra("key_miniclasscourseid"));
        EmptyActivity students = Robolectric.buildActivity(EmptyActivity.class, studentsIntent).setup().get();
        View list = students.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("王思琪"));
        assertTrue(texts(row(list, "陈晓雨")).contains("未评价"));
        clickItem(list, "陈晓雨");
        clickItem(list, "王思琪");
        waitUntil(() -> texts(students.findViewById(R.id.recyclerview)).equals(Arrays.asList("陈晓雨", "王思琪")));
        students.findViewById(R.id.btn_comfirme).performClick();
        Intent writeIntent = startedForResult(students);
        assertEquals("mc301", writeIntent.getStringExtra("key_miniclassid"));
        assertEquals("4101,4103", writeIntent.getStringExtra("key_studentids"));

        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, writeIntent).setup().get();
        star(write, R.id.score1, 5);
        star(write, R.id.score2, 4);
        star(write, R.id.score3, 4);
        write.findViewById(R.id.sure).performClick();
        waitUntil(write::isFinishing);
        deliver(students, writeIntent, write);
        assertTrue(students.isFinishing());

        EmptyActivity again = Robolectric.buildActivity(EmptyActivity.class, studentsIntent).setup().get();
        View evaluated = again.findViewById(R.id.listview);
        waitUntil(() -> texts(evaluated).contains("态度5星 知识4星 应用4星"));
        assertTrue(texts(row(evaluated, "王思琪")).contains("态度5星 知识4星 应用4星"));
        assertTrue(texts(row(evaluated, "李子豪")).contains("未评价"));
        clickItem(evaluated, "王思琪");
        assertEquals(EvaluateCourseDetailFragment.class.getName(), nextStarted(again).getStringExtra("cls"));
    }

    @Test
    public void inputTakesTextHoldToTalkAndUpToThreePictures() throws Exception {
        EmptyActivity lessons = openLessons();
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        clickItem(one2one, "王思琪");
        lessons.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, startedForResult(lessons)).setup().get();
        writeText(write, "第一稿");
        write.findViewById(R.id.evaluate_show_view).performClick();
        Intent inputIntent = startedForResult(write);
        assertEquals("第一稿", inputIntent.getStringExtra("resultkey_fortext"));
        EmptyActivity input = Robolectric.buildActivity(EmptyActivity.class, inputIntent).setup().get();
        assertEquals("第一稿", ((EditText) input.findViewById(R.id.edittext)).getText().toString());

        input.findViewById(R.id.radioButton1).performClick();
        View talk = input.findViewById(R.id.voice_record_bt);
        assertEquals(View.VISIBLE, talk.getVisibility());
        TextView timer = (TextView) input.findViewById(R.id.voice_rcd_hint_anim);
        // the microphone hears one second of a tone; the device's player reads such a clip as 1 s long
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int served;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int size = Math.min(sizeInBytes, 32000 - served) & ~1;
                for (int i = 0; i < size; i += 2) {
                    audioData[offsetInBytes + i + 1] = (byte) (((served + i) / 2 % 36) * 3);
                }
                served += size;
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(VoiceInput.getInstance().isListening());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", timer.getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> input.findViewById(R.id.id_voice_player_layout).getVisibility() == View.VISIBLE);
        assertFalse(VoiceInput.getInstance().isListening());
        assertEquals("按住说话", timer.getText().toString());

        input.findViewById(R.id.radioButton2).performClick();
        Intent album = startedForResult(input);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("selected_result",
                new ArrayList<>(Arrays.asList(picture("a"), picture("b"), picture("c"))));
        shadowOf(input).callOnActivityResult(requestCodes.get(album), Activity.RESULT_OK, picked);
        RecyclerView gallery = (RecyclerView) input.findViewById(R.id.recyclerview);
        assertEquals(3, gallery.getAdapter().getItemCount());
        input.findViewById(R.id.radioButton3).performClick();
        assertEquals("选择的图片不能大于3张!", ShadowToast.getTextOfLatestToast());

        input.findViewById(R.id.sendButton).performClick();
        Intent result = shadowOf(input).getResultIntent();
        assertEquals("第一稿", result.getStringExtra("resultkey_fortext"));
        assertTrue(result.getStringExtra("resultkey_forvoicepath").endsWith(".wav"));
        assertEquals(3, ((ArrayList<?>) result.getSerializableExtra("resultkey_forpicpath")).size());

        deliver(write, inputIntent, input);
        star(write, R.id.score1, 3);
        star(write, R.id.score2, 3);
        star(write, R.id.score3, 3);
        write.findViewById(R.id.sure).performClick();
        waitUntil(write::isFinishing);
        JsonObject saved = server.getStore().find("studentComments", "courseId", "c203");
        assertEquals(3, saved.getAsJsonArray("uploadPicsPaths").size());
        // the recording (a WAV header and one second of 16 kHz 16-bit samples) reached the server
        String voice = saved.get("uploadFilePath").getAsString();
        assertEquals(44 + 32000, server.getStore().find("ossObjects", "key", voice).get("size").getAsInt());
    }

    @Test
    public void studyEvaluationOfTheWeeksStudentsLeavesOutThoseAlreadyHoldingIt() throws Exception {
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitUntil(() -> texts(page(manager, 1)).contains("李子豪"));
        manager.findViewById(R.id.btn_comfirme).performClick();
        Intent studentsIntent = startedForResult(manager);
        assertEquals(EvaluateStudyStudentListFragment.class.getName(), studentsIntent.getStringExtra("cls"));
        EmptyActivity students = Robolectric.buildActivity(EmptyActivity.class, studentsIntent).setup().get();
        View list = students.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("刘欣然"));
        String today = DateUtils2.getCurrentDate();
        assertTrue(texts(students.findViewById(R.id.weekLayout)).containsAll(Arrays.asList(
                DateUtils2.getWeekStartDate(today), DateUtils2.getWeekEndDate(today))));
        assertTrue(texts(row(list, "李子豪")).containsAll(Arrays.asList("周评", "学管师:张磊", "上课中")));
        assertFalse(texts(row(list, "陈晓雨")).contains("周评"));

        row(list, "陈晓雨").findViewById(R.id.checkBox).performClick();
        row(list, "李子豪").findViewById(R.id.checkBox).performClick();
        waitUntil(() -> texts(students.findViewById(R.id.recyclerview)).equals(Arrays.asList("陈晓雨", "李子豪")));
        students.findViewById(R.id.btn_comfirme).performClick();
        Intent writeIntent = startedForResult(students);
        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, writeIntent).setup().get();
        View types = write.findViewById(R.id.gridview);
        waitUntil(() -> texts(types).equals(Arrays.asList("周评价", "月评价", "学期评价")));
        clickItem(types, "周评价");
        writeText(write, "本周进步明显。");
        write.findViewById(R.id.sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.findViewById(R.id.confirm_dialog_message)).contains("李子豪 已有周评价，将不再评价，是否继续？"));
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        waitUntil(write::isFinishing);
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        deliver(students, writeIntent, write);
        assertTrue(students.isFinishing());
        deliver(manager, studentsIntent, students);

        View study = page(manager, 1);
        waitUntil(() -> texts(study).contains("陈晓雨"));
        assertTrue(texts(row(study, "陈晓雨")).containsAll(Arrays.asList("评价类型：周评价", "本周进步明显。")));
        assertEquals(1, Collections.frequency(texts(study), "李子豪"));
        clickItem(study, "陈晓雨");
        EmptyActivity view = Robolectric.buildActivity(EmptyActivity.class, nextStarted(manager)).setup().get();
        waitUntil(() -> texts(view.findViewById(android.R.id.content)).containsAll(Arrays.asList("陈晓雨", "本周进步明显。", "周评价")));
        assertEquals(View.GONE, view.findViewById(R.id.sure).getVisibility());
    }

    @Test
    public void studyStudentsByWeekFilterAndSearch() throws Exception {
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity students = Robolectric.buildActivity(EmptyActivity.class, startedForResult(manager)).setup().get();
        View list = students.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("刘欣然"));
        row(list, "陈晓雨").findViewById(R.id.checkBox).performClick();

        students.findViewById(R.id.btn_left).performClick();
        String lastMonday = DateUtils2.addDays(DateUtils2.getWeekStartDate(DateUtils2.getCurrentDate()), -7);
        assertTrue(texts(students.findViewById(R.id.weekLayout)).contains(lastMonday));
        waitUntil(() -> !texts(row(list, "李子豪")).contains("周评"));
        assertTrue(texts(students.findViewById(R.id.recyclerview)).isEmpty());
        students.findViewById(R.id.btn_right).performClick();
        waitUntil(() -> texts(row(list, "李子豪")).contains("周评"));

        students.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(students.findViewById(R.id.gv_1));
        waitUntil(() -> texts(filter.findViewById(R.id.gv_1)).contains("已评价"));
        clickItem(filter.findViewById(R.id.gv_1), "已评价");
        filter.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> !texts(list).contains("陈晓雨"));
        assertTrue(texts(list).contains("李子豪"));

        students.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = startedForResult(students);
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        searchFor(search, "王芳");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("赵一鸣"));
        assertFalse(texts(results).contains("陈晓雨"));
        row(results, "赵一鸣").findViewById(R.id.checkBox).performClick();
        search.findViewById(R.id.control_view).performClick();
        deliver(students, searchIntent, search);
        waitUntil(() -> texts(students.findViewById(R.id.recyclerview)).equals(Arrays.asList("赵一鸣")));
    }

    /** The next screen this activity started for a result, waiting for it. */
    static Intent started(Activity activity) throws Exception {
        return startedWithCode(activity).intent;
    }

    private static ShadowActivity.IntentForResult startedWithCode(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // Robolectric also lists it among all started screens: taken off there too.
        shadowOf(activity).getNextStartedActivity();
        return started[0];
    }

    /** Request codes of the screens the test's activities started for a result. */
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();

    /** The next screen this activity started for a result, its request code kept for deliver. */
    private Intent startedForResult(Activity activity) throws Exception {
        ShadowActivity.IntentForResult started = startedWithCode(activity);
        requestCodes.put(started.intent, started.requestCode);
        return started.intent;
    }

    /** Hands the result the finished screen set back to the activity that started it. */
    private void deliver(Activity activity, Intent request, Activity finished) {
        shadowOf(activity).callOnActivityResult(requestCodes.get(request), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private Intent lastLessonsIntent;

    /** 新增评价 on the course page: the lessons to evaluate. */
    private EmptyActivity openLessons() throws Exception {
        waitUntil(() -> texts(page(manager, 0)).contains("陈晓雨"));
        manager.findViewById(R.id.btn_comfirme).performClick();
        lastLessonsIntent = startedForResult(manager);
        assertEquals(EvaluateCourseFragment.class.getName(), lastLessonsIntent.getStringExtra("cls"));
        return Robolectric.buildActivity(EmptyActivity.class, lastLessonsIntent).setup().get();
    }

    /** Writes the comment on the input screen the comment area opens, and brings it back. */
    void writeText(EmptyActivity write, String text) throws Exception {
        write.findViewById(R.id.evaluate_show_view).performClick();
        Intent inputIntent = startedForResult(write);
        assertEquals(EvaluateInputFragment.class.getName(), inputIntent.getStringExtra("cls"));
        EmptyActivity input = Robolectric.buildActivity(EmptyActivity.class, inputIntent).setup().get();
        ((EditText) input.findViewById(R.id.edittext)).setText(text);
        input.findViewById(R.id.sendButton).performClick();
        assertTrue(input.isFinishing());
        deliver(write, inputIntent, input);
        assertTrue(texts(write.findViewById(R.id.evaluate_show_view)).contains(text));
    }

    /** Taps the count-th star of a score bar. */
    static void star(EmptyActivity screen, int bar, int count) {
        ((ViewGroup) screen.findViewById(bar)).getChildAt(count - 1).performClick();
    }

    /** Runs the looper and the sliding menu's scroll to its end. */
    static void idleAndScroll(EmptyActivity screen) throws Exception {
        SlidingMenuView menu = (SlidingMenuView) screen.findViewById(R.id.slidingmenuview);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            menu.computeScroll();
        }
    }

    /** A small JPEG picture file, as the album would hand back. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
