package com.quanodex.platform.work.frg.studentEvaluate;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.menuPage;
import static com.quanodex.platform.work.AppStart.page;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.frg.studentEvaluate.StudentEvaluationTest.star;
import static com.quanodex.platform.work.frg.studentEvaluate.StudentEvaluationTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;

import eduboss.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the evaluation screens rest on: nothing is written without a choice, a score for each
 * of the three items and a type some chosen student can still take; date filters keep their order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StudentEvaluationRulesTest {
    private StandInServer server;
    private ActivityController<EmptyActivity> controller;
    private EmptyActivity manager;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("课堂报告");
        manager = controller.get();
        waitUntil(() -> texts(page(manager, 0)).contains("陈晓雨"));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void dateFiltersRefuseAnEndBeforeTheStart() throws Exception {
        manager.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(manager.findViewById(R.id.gv_1));
        ((EditText) filter.findViewById(R.id.et_1)).setText("2026-12-31");
        ((EditText) filter.findViewById(R.id.et_2)).setText("2026-01-01");
        filter.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> "输入最大值必须大于最小值!!".equals(ShadowToast.getTextOfLatestToast()));

        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity lessons = Robolectric.buildActivity(EmptyActivity.class, started(manager)).setup().get();
        lessons.findViewById(R.id.saixuan).performClick();
        View lessonFilter = menuPage(lessons.findViewById(R.id.gv_2));
        ShadowToast.reset();
        ((EditText) lessonFilter.findViewById(R.id.et_1)).setText("2026-12-31");
        ((EditText) lessonFilter.findViewById(R.id.et_2)).setText("2026-01-01");
        lessonFilter.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> "输入最大值必须大于最小值!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nothingIsWrittenWithoutChosenStudents() throws Exception {
        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity lessons = Robolectric.buildActivity(EmptyActivity.class, started(manager)).setup().get();
        lessons.findViewById(R.id.btn_comfirme).performClick();
        waitUntil(() -> "请先选择需要点评的学生!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(openedScreens(lessons).contains(EvaluateCourseDetailFragment.class.getName()));

        ((ViewPager) lessons.findViewById(R.id.viewpager)).setCurrentItem(1);
        View mini = page(lessons, 1);
        waitUntil(() -> texts(mini).contains("初二数学提高班"));
        clickItem(mini, "初二数学提高班");
        EmptyActivity students = Robolectric.buildActivity(EmptyActivity.class, started(lessons)).setup().get();
        waitUntil(() -> texts(students.findViewById(R.id.listview)).contains("王思琪"));
        students.findViewById(R.id.btn_comfirme).performClick();
        waitUntil(() -> "请先勾选需要点评的学生!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(openedScreens(students).contains(EvaluateCourseDetailFragment.class.getName()));

        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity study = Robolectric.buildActivity(EmptyActivity.class, started(manager)).setup().get();
        study.findViewById(R.id.btn_comfirme).performClick();
        waitUntil(() -> "请先选择待评价的学生!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(openedScreens(study).contains(EvaluateStudyDetailFragment.class.getName()));
    }

    @Test
    public void courseEvaluationNeedsAllThreeScores() throws Exception {
        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity lessons = Robolectric.buildActivity(EmptyActivity.class, started(manager)).setup().get();
        View one2one = page(lessons, 0);
        waitUntil(() -> texts(one2one).contains("王思琪"));
        clickItem(one2one, "王思琪");
        lessons.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, started(lessons)).setup().get();
        star(write, R.id.score1, 5);
        star(write, R.id.score2, 5);
        write.findViewById(R.id.sure).performClick();
        waitUntil(() -> "请先为三项打分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        assertTrue(texts(row(one2one, "王思琪")).contains("已评 0/1"));
    }

    @Test
    public void studyEvaluationIsRefusedWhenEveryChosenStudentHoldsTheType() throws Exception {
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        manager.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity students = Robolectric.buildActivity(EmptyActivity.class, started(manager)).setup().get();
        View list = students.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("李子豪"));
        row(list, "李子豪").findViewById(R.id.checkBox).performClick();
        students.findViewById(R.id.btn_comfirme).performClick();
        EmptyActivity write = Robolectric.buildActivity(EmptyActivity.class, started(students)).setup().get();
        write.findViewById(R.id.sure).performClick();
        waitUntil(() -> "请先选择评价类型!".equals(ShadowToast.getTextOfLatestToast()));

        View types = write.findViewById(R.id.gridview);
        waitUntil(() -> texts(types).contains("周评价"));
        clickItem(types, "周评价");
        write.findViewById(R.id.sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        waitUntil(() -> "暂无学生可以进行评价!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
    }

    /** The screens (their "cls") started so far and not looked at yet. */
    private static List<String> openedScreens(Activity activity) {
        List<String> screens = new ArrayList<>();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            screens.add(started.intent.getStringExtra("cls"));
        }
        return screens;
    }
}
