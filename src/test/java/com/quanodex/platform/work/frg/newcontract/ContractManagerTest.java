package com.quanodex.platform.work.frg.newcontract;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.menuPage;
import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.page;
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;

import eduboss.standin.StandInServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 合同管理 as the workspace opens it: the list and its tabs, the filter, search,
 * detail and recording a payment, against the contracts of contracts.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContractManagerTest {
    private StandInServer server;
    private ActivityController<EmptyActivity> controller;
    private EmptyActivity screen;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("合同管理");
        screen = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listShowsTheContractsAndThePayingTabOnlyThoseStillToPay() throws Exception {
        View all = page(screen, 0);
        waitUntil(() -> texts(all).contains("李明"));
        assertTrue(texts(row(all, "李明")).containsAll(Arrays.asList("签约日期: 2026-02-10", "报读课程: 1",
                "签单人: 张磊,东区校区", "4000", "3000", "查看", "收款")));
        assertTrue(texts(row(all, "王小红")).contains("收款记录"));
        assertTrue(texts(all).containsAll(Arrays.asList("赵强", "孙丽")));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        View paying = page(screen, 1);
        waitUntil(() -> texts(paying).contains("赵强"));
        assertTrue(texts(paying).contains("李明"));
        assertFalse(texts(paying).contains("王小红"));
        assertFalse(texts(paying).contains("孙丽"));
    }

    @Test
    public void filterBySignerAndPaidStatusNarrowsTheFirstTab() throws Exception {
        View all = page(screen, 0);
        waitUntil(() -> texts(all).contains("李明"));
        screen.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(screen.findViewById(R.id.gv_1));

        ((View) filter.findViewById(R.id.menu_item_value).getParent()).performClick();
        View campuses = menuPage(screen.findViewById(R.id.listView1));
        waitUntil(() -> texts(campuses).containsAll(Arrays.asList("全部", "东区校区", "西区校区")));
        clickItem(campuses.findViewById(R.id.listView1), "全部");
        settle();

        ((View) filter.findViewById(R.id.menu_item_value_1).getParent()).performClick();
        waitUntil(() -> texts(campuses).containsAll(Arrays.asList("全部", "张磊", "王芳")));
        clickItem(campuses.findViewById(R.id.listView1), "王芳");
        settle();
        assertEquals("王芳", ((TextView) filter.findViewById(R.id.menu_item_value_1)).getText().toString());
        clickItem(filter.findViewById(R.id.gv_2), "已付款");
        filter.findViewById(R.id.ctb_btn_func).performClick();

        waitUntil(() -> !texts(all).contains("李明"));
        assertTrue(texts(all).contains("王小红"));
        assertFalse(texts(all).contains("赵强"));
    }

    @Test
    public void tabsSitUnderTheSearchBarAndTheFilterSlidesInFromTheRight() throws Exception {
        waitUntil(() -> texts(page(screen, 0)).contains("李明"));
        ViewGroup sliding = screen.findViewById(R.id.slidingmenuview);
        View content = sliding.getChildAt(0);
        assertTrue(sliding.getTop() > 0);
        assertEquals(0, content.getTop());
        assertEquals(sliding.getHeight(), content.getBottom());
        int[] bar = new int[2];
        int[] tabs = new int[2];
        ((View) screen.findViewById(R.id.search_edit).getParent()).getLocationInWindow(bar);
        screen.findViewById(R.id.tabs).getLocationInWindow(tabs);
        assertEquals(bar[1] + ((View) screen.findViewById(R.id.search_edit).getParent()).getHeight(), tabs[1]);

        screen.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(screen.findViewById(R.id.gv_1));
        settle();
        assertEquals(Arrays.asList(sliding.getWidth(), 0, sliding.getHeight()), Arrays.asList(filter.getLeft(), filter.getTop(), filter.getBottom()));
    }

    @Test
    public void aSlowSwipeToTheRightClosesTheOpenFilter() throws Exception {
        waitUntil(() -> texts(page(screen, 0)).contains("李明"));
        SlidingMenuView sliding = screen.findViewById(R.id.slidingmenuview);
        screen.findViewById(R.id.saixuan).performClick();
        settle();
        sliding.computeScroll();
        assertTrue(sliding.isFullyOpen());

        int x = sliding.getWidth() / 2;
        int y = sliding.getHeight() / 2;
        sliding.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            sliding.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x + i * 5, y, 0));
        }
        assertFalse(sliding.isFullyOpen());
        sliding.dispatchTouchEvent(MotionEvent.obtain(0, 410, MotionEvent.ACTION_UP, x + 200, y, 0));
        settle();
        sliding.computeScroll();
        assertEquals(0, sliding.getScrollX());
    }

    @Test
    public void searchFindsByStudentNameAndItsPaymentOpensFromTheList() throws Exception {
        screen.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        keyword.setText("赵");
        assertEquals("搜索 \"赵\"", ((TextView) search.findViewById(R.id.search_content)).getText().toString());
        shadowOf(search).setCurrentFocus(keyword);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("赵强"));
        assertFalse(texts(results).contains("李明"));

        row(results, "赵强").findViewById(R.id.submit2).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals(ContractPaidFragment.class.getName(), chosen.getStringExtra("cls"));
        assertTrue(chosen.getBooleanExtra("key_contract_type", false));

        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_OK, chosen);
        Intent paid = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ContractPaidFragment.class.getName(), paid.getStringExtra("cls"));
    }

    @Test
    public void searchingWithTheFieldClearedListsEveryContractAgain() throws Exception {
        screen.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        View results = search.findViewById(R.id.listview);
        searchFor(search, "赵");
        waitUntil(() -> texts(results).contains("赵强") && !texts(results).contains("李明"));

        searchFor(search, "");
        waitUntil(() -> texts(results).containsAll(Arrays.asList("李明", "王小红", "赵强", "孙丽")));
    }

    @Test
    public void detailShowsTheContractsFields() throws Exception {
        View all = page(screen, 0);
        waitUntil(() -> texts(all).contains("李明"));
        row(all, "李明").findViewById(R.id.submit).performClick();
        EmptyActivity detail = Robolectric.buildActivity(EmptyActivity.class, nextStarted(screen)).setup().get();
        assertTrue(texts(detail.findViewById(android.R.id.content)).containsAll(Arrays.asList(
                "合同详情", "合同编号", "HT20260210001", "李明", "初二", "4000", "1000", "3000", "张磊")));
    }

    @Test
    public void recordedPaymentShowsInTheHistoryAndChangesTheAmountsInTheList() throws Exception {
        View all = page(screen, 0);
        waitUntil(() -> texts(all).contains("李明"));
        row(all, "李明").findViewById(R.id.submit2).performClick();
        Intent payIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(payIntent.getBooleanExtra("key_contract_type", false));
        EmptyActivity pay = Robolectric.buildActivity(EmptyActivity.class, payIntent).setup().get();
        View history = pay.findViewById(R.id.listview);
        waitUntil(() -> texts(history).containsAll(Arrays.asList("1000", "现金")));
        View form = pay.findViewById(R.id.popup_container);
        EditText amount = (EditText) form.findViewById(R.id.menu_item_value);
        assertEquals("3000", amount.getText().toString());
        amount.setText("500");

        form.findViewById(R.id.paid_history).performClick();
        View methods = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(methods).contains("POS机"));
        assertEquals(Arrays.asList("现金", "POS机", "银行汇款"), texts(methods));
        clickItem(methods, "POS机");
        assertEquals(View.VISIBLE, form.findViewById(R.id.paid_no).getVisibility());
        form.findViewById(R.id.submit).performClick();
        waitUntil(() -> "请先输入单号后六位后再次提交!!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.menu_item_value_2)).setText("654321");
        form.findViewById(R.id.submit).performClick();
        waitUntil(() -> pay.isFinishing() && "付款成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        shadowOf(screen).receiveResult(payIntent, Activity.RESULT_OK, null);
        waitUntil(() -> texts(row(all, "李明")).contains("2500"));
    }
}
