package com.quanodex.platform.work.frg.neworder;

import static com.quanodex.platform.work.AppStart.clickItem;
import static com.quanodex.platform.work.AppStart.find;
import static com.quanodex.platform.work.AppStart.menuPage;
import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.row;
import static com.quanodex.platform.work.AppStart.searchFor;
import static com.quanodex.platform.work.AppStart.settle;
import static com.quanodex.platform.work.AppStart.shows;
import static com.quanodex.platform.work.AppStart.shownDialogView;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;

import eduboss.standin.StandInServer;

import java.util.Arrays;
import java.util.Map;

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
 * 新增报名 as the workspace opens it: picking products, the product filter, search,
 * a product line in the detail dialog, promotions, and preview and submit, which
 * with school, grade, class and contract type picked in turn, creates the contract that 合同管理 then
 * shows and takes a payment for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderManagerTest {
    private StandInServer server;
    private ActivityController<EmptyActivity> controller;
    private EmptyActivity screen;
    private View list;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        controller = AppStart.logInAndOpen("新增报名");
        screen = controller.get();
        list = screen.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("初二数学一对一"));
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void productsShowTheirPricesAndCheckedOnesAreCounted() throws Exception {
        assertTrue(texts(row(list, "初二数学一对一")).containsAll(Arrays.asList("人教版 春季 初二", "200.0", "元/课时",
                "1.0~20.0课时,单价200.0元; 21.0~50.0课时,单价180.0元; 51.0~999.0课时,单价160.0元; ")));
        assertTrue(texts(row(list, "春季数学提高班(周六)")).containsAll(Arrays.asList("老师: 李老师 开课: 2026-03-01", "50.0", "元")));
        assertFalse(texts(row(list, "教材费")).contains("元/课时"));
        assertFalse(screen.findViewById(R.id.btn_comfirme).isEnabled());

        row(list, "初二数学一对一").findViewById(R.id.checkbox).performClick();
        row(list, "教材费").findViewById(R.id.checkbox).performClick();
        assertEquals("2个", text(screen, R.id.count_tv));
        assertTrue(screen.findViewById(R.id.btn_comfirme).isEnabled());
        row(list, "教材费").findViewById(R.id.checkbox).performClick();
        assertEquals("1个", text(screen, R.id.count_tv));
    }

    @Test
    public void filterByCourseTypeAndGradeReloadsTheList() throws Exception {
        screen.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(screen.findViewById(R.id.gv_1));
        settle();
        clickItem(filter.findViewById(R.id.gv_1), "一对一");
        ((View) filter.findViewById(R.id.menu_item_value_1).getParent()).performClick();
        View grades = menuPage(screen.findViewById(R.id.listView1));
        waitUntil(() -> texts(grades).containsAll(Arrays.asList("全部", "初一", "初二", "初三")));
        clickItem(grades.findViewById(R.id.listView1), "初三");
        settle();
        assertEquals("初三", ((TextView) filter.findViewById(R.id.menu_item_value_1)).getText().toString());
        filter.findViewById(R.id.ctb_btn_func).performClick();

        waitUntil(() -> !texts(list).contains("初二数学一对一"));
        assertTrue(texts(list).contains("初三物理一对一"));
        assertFalse(texts(list).contains("教材费"));
    }

    @Test
    public void searchedProductCheckedThereComesBackSelected() throws Exception {
        screen.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity search = Robolectric.buildActivity(EmptyActivity.class, searchIntent).setup().get();
        searchFor(search, "英语");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("初二英语一对一"));
        assertFalse(texts(results).contains("初二数学一对一"));

        row(results, "初二英语一对一").findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.control_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(1, ((Map<?, ?>) result.getSerializableExtra("key_response")).size());
        assertFalse(result.getBooleanExtra("key_start_preview_now", true));

        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_OK, result);
        assertEquals("1个", text(screen, R.id.count_tv));
    }

    @Test
    public void countTypedInTheDetailDialogSetsLadderPriceAndTotals() throws Exception {
        clickItem(list, "初二数学一对一");
        View dialog = shownDialogView(R.id.dialog_product_name).getRootView();
        assertTrue(texts(dialog).containsAll(Arrays.asList("初二数学一对一", "人教版 春季 初二")));
        assertEquals("200.0", value(dialog, "单价").getText().toString());

        ((EditText) value(dialog, "数量")).setText("25");
        assertEquals("180.0", value(dialog, "单价").getText().toString());
        assertEquals("4500", value(dialog, "总价").getText().toString());
        assertEquals("4500", value(dialog, "实收").getText().toString());

        dialog.findViewById(R.id.submit).performClick();
        assertEquals("1个", text(screen, R.id.count_tv));
    }

    @Test
    public void promotionsChosenInTheDialogAreAppliedAndARemovedOneIsTakenBack() throws Exception {
        clickItem(list, "初二数学一对一");
        View dialog = shownDialogView(R.id.dialog_product_name).getRootView();
        ((EditText) value(dialog, "数量")).setText("10");
        assertEquals("2000", value(dialog, "实收").getText().toString());

        dialog.findViewById(R.id.select_discount).performClick();
        View promotions = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(promotions).contains("自定义赠课"));
        assertEquals(Arrays.asList("新生立减100", "九五折", "赠送2课时", "自定义减免", "自定义折扣", "自定义赠课"), texts(promotions));
        clickItem(promotions, "九五折");
        waitUntil(() -> "1900".equals(value(dialog, "实收").getText().toString()));

        dialog.findViewById(R.id.select_discount).performClick();
        waitUntil(() -> promotions.isShown());
        clickItem(promotions, "自定义减免");
        View input = shownDialogView(R.id.edittext).getRootView();
        assertTrue(texts(input).contains("减免金额(元):"));
        ((EditText) input.findViewById(R.id.edittext)).setText("50");
        input.findViewById(R.id.btn_comfirme).performClick();
        waitUntil(() -> "1850".equals(value(dialog, "实收").getText().toString()));
        assertTrue(texts(dialog).containsAll(Arrays.asList("九五折", "减免50元")));

        View chip = chip(dialog, "九五折");
        chip.findViewById(R.id.deleteButton).performClick();
        waitUntil(() -> "1950".equals(value(dialog, "实收").getText().toString()));
        assertFalse(texts(dialog).contains("九五折"));
        assertTrue(texts(dialog).contains("减免50元"));
    }

    @Test
    public void previewedEnrolmentIsSubmittedAsANewContractThatTakesAPayment() throws Exception {
        row(list, "教材费").findViewById(R.id.checkbox).performClick();
        clickItem(list, "初二数学一对一");
        View dialog = shownDialogView(R.id.dialog_product_name).getRootView();
        ((EditText) value(dialog, "数量")).setText("10");
        dialog.findViewById(R.id.submit2).performClick();

        Intent previewIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        EmptyActivity preview = Robolectric.buildActivity(EmptyActivity.class, previewIntent).setup().get();
        View page = preview.findViewById(android.R.id.content);
        View lines = preview.findViewById(R.id.listview);
        waitUntil(() -> texts(lines).contains("教材费"));
        TextView total = (TextView) ((View) preview.findViewById(R.id.addBtn).getParent()).findViewById(R.id.price);
        assertEquals("2120", total.getText().toString());
        View math = row(lines, "初二数学一对一");
        assertEquals("10", value(math, "数量").getText().toString());
        assertEquals("2000", value(math, "总价").getText().toString());

        math.findViewById(R.id.select_discount).performClick();
        View promotions = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(promotions).contains("新生立减100"));
        clickItem(promotions, "新生立减100");
        waitUntil(() -> "2020".equals(total.getText().toString()));

        preview.findViewById(R.id.submit).performClick();
        waitUntil(() -> "请输入学生姓名".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) value(page, "学生姓名")).setText("刘洋");
        ((EditText) value(page, "手机号码")).setText("13900000009");
        preview.findViewById(R.id.container).performClick();
        // one picker dialog serves all four rows: each list loads every time it is shown
        for (String[] pick : new String[][] {{"学校", "第一中学"}, {"年级", "初二"}, {"班级", "初二(1)班"}, {"合同类型", "新增合同"}}) {
            ((View) value(page, pick[0]).getParent()).performClick();
            View options = shownDialogView(R.id.listView1);
            waitUntil(() -> texts(options).contains(pick[1]));
            clickItem(options, pick[1]);
            assertEquals(pick[1], value(page, pick[0]).getText().toString());
        }

        preview.findViewById(R.id.submit).performClick();
        waitUntil(preview::isFinishing);
        JsonObject saved = server.getStore().find("contracts", "stuName", "刘洋");
        assertEquals("13900000009", saved.get("cusPhone").getAsString());
        assertEquals(Arrays.asList("S01", "G08", "K01", "NEW_CONTRACT"), Arrays.asList(saved.get("schoolId").getAsString(),
                saved.get("gradeId").getAsString(), saved.get("classSignId").getAsString(), saved.get("contractType").getAsString()));
        assertEquals(2, saved.getAsJsonArray("products").size());
        Intent result = shadowOf(preview).getResultIntent();
        // Robolectric matches a result to its request by the intent's component, and the preview has
        // since started another EmptyActivity, so the result goes to the requesting page directly.
        screen.getSupportFragmentManager().findFragmentByTag("mainfragment").onActivityResult(32, Activity.RESULT_OK, result);
        assertTrue(screen.isFinishing());

        Intent contractsIntent = nextStarted(preview);
        assertEquals(ContractManagerFragment.class.getName(), contractsIntent.getStringExtra("cls"));
        EmptyActivity contracts = Robolectric.buildActivity(EmptyActivity.class, contractsIntent).setup().get();
        Intent payIntent = shadowOf(contracts).getNextStartedActivityForResult().intent;
        EmptyActivity pay = Robolectric.buildActivity(EmptyActivity.class, payIntent).setup().get();
        View form = pay.findViewById(R.id.popup_container);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("2020", ((TextView) form.findViewById(R.id.menu_item_value)).getText().toString());
        form.findViewById(R.id.paid_history).performClick();
        View methods = shownDialogView(R.id.listView1);
        waitUntil(() -> texts(methods).contains("现金"));
        clickItem(methods, "现金");
        form.findViewById(R.id.submit).performClick();
        waitUntil(pay::isFinishing);
        shadowOf(contracts).receiveResult(payIntent, Activity.RESULT_OK, null);

        View contractList = contracts.findViewById(R.id.listview);
        waitUntil(() -> texts(contractList).contains("刘洋") && texts(row(contractList, "刘洋")).contains("收款记录"));
        assertTrue(texts(row(contractList, "刘洋")).containsAll(Arrays.asList("报读课程: 2", "2020", "0")));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value view of the row labelled so (its menu_item_txt), under root. */
    static TextView value(View root, String label) {
        View found = find(root, view -> view.getId() == R.id.menu_item_txt && shows(view, label));
        if (found == null) {
            throw new AssertionError("no row " + label + " in " + texts(root));
        }
        return (TextView) ((View) found.getParent()).findViewById(R.id.menu_item_value);
    }

    /** The promotion chip showing this name. */
    static View chip(View root, String name) {
        View text = find(root, view -> view.getId() == R.id.text && shows(view, name));
        return (View) text.getParent().getParent();
    }
}
