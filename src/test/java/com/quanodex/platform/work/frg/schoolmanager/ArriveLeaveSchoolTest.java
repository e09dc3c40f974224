package com.quanodex.platform.work.frg.schoolmanager;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.widget.wheel.WheelView;

import eduboss.standin.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 学员到离校 as the workspace opens it: today's list with record arrival/leave and submit,
 * the history by date, the search with submit. 陈晓雨 and 赵一鸣 have a course every day
 * (school.json); the screen is tall enough to show the day's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ArriveLeaveSchoolTest {
    private StandInServer server;
    private EmptyActivity screen;
    private ActivityController<EmptyActivity> controller;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("学员到离校");
        screen = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void recordedArrivalMovesTheStudentToArrivedAndShowsInTodaysHistory() throws Exception {
        PullToRefreshListView today = page(ArriveLeaveSchoolTodyFragment.class);
        waitUntil(() -> texts(today).contains("陈晓雨"));
        assertTrue(texts(row(today, "陈晓雨")).contains("到校记录:暂无"));

        screen.findViewById(R.id.ctb_btn_func).performClick();
        clickText(popupContent(), "记录到校");
        assertEquals("还未选择学生哟", submitTime(7, 45, false));

        clickItem(today, "陈晓雨");
        screen.findViewById(R.id.ctb_btn_func).performClick();
        clickText(popupContent(), "记录到校");
        assertEquals("提交成功", submitTime(7, 45, true));
        waitUntil(() -> texts(row(today, "陈晓雨")).contains("到校记录:07:45"));
        assertEquals("陈晓雨已于" + DateUtils2.getCurrentDate() + " 07:45到校", server.getStore().lastSmsCode("13900003101"));
        List<String> other = texts(row(today, "赵一鸣"));
        assertTrue(other.toString(), other.contains("到校记录:暂无"));

        // the history of today (page 1, date picked on the title)
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(1);
        PullToRefreshListView history = page(ArriveLeaveSchoolHistoryFragment.class);
        screen.findViewById(R.id.ctb_title_label).performClick();
        popupContent().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> texts(row(history, "陈晓雨")).contains("记录时间:" + DateUtils2.getCurrentDate()));
        assertTrue(texts(row(history, "陈晓雨")).contains("到校记录:07:45"));
    }

    @Test
    public void historyShowsOnlyThePickedDate() throws Exception {
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(1);
        PullToRefreshListView history = page(ArriveLeaveSchoolHistoryFragment.class);
        // shown without a date: every record, the seeded ones of earlier days among them
        waitUntil(() -> texts(history).contains("记录时间:2026-12-10"));
        assertTrue(texts(history).contains("记录时间:2026-12-11"));

        screen.findViewById(R.id.ctb_title_label).performClick();
        popupContent().findViewById(R.id.btnConfirm).performClick();
        String today = "记录时间:" + DateUtils2.getCurrentDate();
        waitUntil(() -> texts(history).contains(today) && !texts(history).contains("记录时间:2026-12-10"));
        for (String text : texts(history)) {
            assertFalse(text, text.startsWith("记录时间:") && !text.equals(today));
        }
        assertTrue(texts(history).contains("陈晓雨"));
    }

    @Test
    public void searchByNameThenRecordALeaveFromTheResults() throws Exception {
        screen.findViewById(R.id.search_edit).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(0, intent.getIntExtra(ArriveLeaveSchoolSearchFragment.EXTRA_SEARCH_TYPE, -1));
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.listview);
        enter(search, "晓雨");
        waitUntil(() -> texts(results).contains("陈晓雨"));
        assertFalse(texts(results).contains("赵一鸣"));

        clickItem(results, "陈晓雨");
        search.findViewById(R.id.control_view).performClick();
        clickText(popupContent(), "记录离校");
        assertEquals("提交成功", submitTime(20, 30, false));
        waitUntil(() -> texts(row(results, "陈晓雨")).contains("离校记录:20:30"));

        // from the history page the search lists the records of every day
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(1);
        screen.findViewById(R.id.search_edit).performClick();
        Intent historySearch = nextStarted(screen);
        assertEquals(1, historySearch.getIntExtra(ArriveLeaveSchoolSearchFragment.EXTRA_SEARCH_TYPE, -1));
        EmptyActivity records = Robolectric.buildActivity(EmptyActivity.class, historySearch).setup().get();
        PullToRefreshListView found = (PullToRefreshListView) records.findViewById(R.id.listview);
        enter(records, "晓雨");
        waitUntil(() -> texts(found).contains("记录时间:2026-12-10") && texts(found).contains("记录时间:" + DateUtils2.getCurrentDate()));
    }

    private PullToRefreshListView page(Class<? extends Fragment> pageClass) throws Exception {
        waitUntil(() -> fragment(screen, pageClass) != null && fragment(screen, pageClass).getView() != null);
        return (PullToRefreshListView) fragment(screen, pageClass).getView().findViewById(R.id.listview);
    }

    private static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Sets the time dialog to hh:mm, ticks its SMS box when asked, confirms; returns the toast. */
    private static String submitTime(int hour, int minute, boolean sendSms) throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(minute);
        if (sendSms) {
            dialog.findViewById(R.id.cbTimepickerCheck).performClick();
        }
        ShadowToast.reset();
        dialog.findViewById(R.id.btnTimepickerConfirm).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void enter(EmptyActivity search, String keyword) {
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        // the field the user typed in has the focus (Robolectric tracks the activity's focus apart)
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
