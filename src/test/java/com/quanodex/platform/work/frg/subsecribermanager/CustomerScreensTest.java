package com.quanodex.platform.work.frg.subsecribermanager;

import static com.quanodex.platform.work.AppStart.find;
import static com.quanodex.platform.work.AppStart.tap;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.formRow;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.names;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.open;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.pick;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.records;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.returnResult;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.rowTexts;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.tapRow;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.type;
import static com.quanodex.platform.work.frg.subsecribermanager.CustomerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.uploadHandler.UploadPictureService;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;

import eduboss.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The customer jobs as a user does them after logging in and
 * opening 客户管理, against the stand-in server; with the rules they rest on: the filters narrow
 * the list, a phone already stored is refused with the conflict list, and a change of the
 * follow-up person sends the status as its code.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.pointAppAtStandInServer();
    }

    @After
    public void stop() {
        CustomerScreens.closeAll();
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
        CustomerScreens.DeviceCallLog.CALLS.clear();
    }

    private JsonObject customer(String name) {
        return server.getStore().find("customers", "name", name);
    }

    @Test
    public void customerListShowsTheCustomersOfEachTab() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        // 全部 leaves the signed customers out; the latest changed first
        assertEquals(Arrays.asList("孙丽", "刘洋", "陈晨"), names(activity, 0));
        assertTrue(AppStart.texts(CustomerScreens.list(activity, 0)).contains("当前跟进：星火教育 东区校区-李强"));
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();   // 已签合同
        waitFor(() -> names(activity, 2).size() > 0);
        assertEquals(Arrays.asList("王磊"), names(activity, 2));
    }

    @Test
    public void filterNarrowsTheListByResourceTypeThenFollowUpPerson() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        activity.findViewById(R.id.saixuan).performClick();
        GridView resourceTypes = (GridView) activity.findViewById(R.id.gv_2);
        waitFor(() -> resourceTypes.getAdapter().getCount() == 4);
        resourceTypes.performItemClick(resourceTypes.getAdapter().getView(1, null, resourceTypes), 1, 1);   // 地推
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> names(activity, 0).equals(Arrays.asList("孙丽", "陈晨")));

        activity.findViewById(R.id.saixuan).performClick();
        ((View) activity.findViewById(R.id.menu_item_value).getParent()).performClick();
        tapRow((ListView) activity.findViewById(R.id.listView1), "李强");
        waitFor(() -> "李强".contentEquals(((android.widget.TextView) activity.findViewById(R.id.menu_item_value)).getText()));
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> names(activity, 0).equals(Arrays.asList("陈晨")));
    }

    @Test
    public void searchFindsACustomerAndOpensItsRecords() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        activity.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = AppStart.nextStarted(activity);
        EmptyActivity search = open(searchIntent);
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        // a tap on the field focuses it
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("刘");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = records(search);
        tapRow(results, "刘洋");
        returnResult(activity, searchIntent, search);
        Intent details = AppStart.nextStarted(activity);
        assertEquals(SubSecriberNotosFragment.class.getName(), details.getStringExtra("cls"));
        assertEquals("CUS002", details.getStringExtra("key_subsecriber_id"));
    }

    @Test
    public void continueFollowUpLocatesTheCustomerAfterTheOneLastFollowed() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        Intent notesIntent;
        ListView list = CustomerScreens.list(activity, 0);
        int position = CustomerScreens.row(list, "刘洋");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        notesIntent = AppStart.nextStarted(activity);
        EmptyActivity notes = open(notesIntent);
        waitFor(() -> rowTexts(records(notes)).contains("刘洋"));
        followUp(notes, "家长说下周再联系");
        waitFor(() -> rowTexts(records(notes)).contains("家长说下周再联系"));
        notes.findViewById(R.id.ctb_btn_back).performClick();
        returnResult(activity, notesIntent, notes);

        activity.findViewById(R.id.tv_location_customer).performClick();
        Dialog locating = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(locating.getWindow().getDecorView()).contains("正在拼命加载..."));
        // the customer after the one followed up (陈晨) is located: the dialog closes without a
        // "nothing to continue" toast, and its row is marked
        waitFor(() -> !locating.isShowing());
        assertFalse(Arrays.asList("暂无可继续跟进的客户", "定位客户失败！").contains(ShadowToast.getTextOfLatestToast()));
        int marked = CustomerScreens.row(CustomerScreens.list(activity, 0), "上次跟进到这里");
        assertEquals(CustomerScreens.row(CustomerScreens.list(activity, 0), "陈晨"), marked);
    }

    @Test
    public void addCustomerRefusesAStoredPhoneWithTheConflictsThenSaves() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        activity.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = AppStart.nextStarted(activity);
        EmptyActivity form = open(addIntent);
        type(formRow(form, R.id.bitian_listview, "客户姓名"), "周杰");
        type(formRow(form, R.id.bitian_listview, "联系电话"), "13911110002");
        formRow(form, R.id.bitian_listview, "来源类型").performClick();
        pick("线下活动");
        formRow(form, R.id.bitian_listview, "来源渠道").performClick();
        pick("地推");
        waitFor(() -> form.findViewById(R.id.ctb_btn_func).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.ctb_btn_func).performClick();

        // the phone is 刘洋's: the conflict is listed and saving it is not offered
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddSubsecriberConflictDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog conflicts = ShadowDialog.getLatestDialog();
        assertTrue(rowTexts((ListView) conflicts.findViewById(R.id.listview)).containsAll(Arrays.asList("刘洋", "13911110002")));
        assertEquals(View.GONE, conflicts.findViewById(R.id.saveTxt).getVisibility());
        conflicts.findViewById(R.id.cancelBtn).performClick();
        assertNull(customer("周杰"));

        type(formRow(form, R.id.bitian_listview, "联系电话"), "13911110099");
        form.findViewById(R.id.ctb_btn_func).performClick();
        waitFor(form::isFinishing);
        JsonObject added = customer("周杰");
        assertEquals("13911110099", added.get("contact").getAsString());
        assertEquals("NEW", added.get("dealStatus").getAsString());
        assertEquals("线下活动", added.get("cusOrgName").getAsString());
        returnResult(activity, addIntent, form);
        waitFor(() -> names(activity, 0).get(0).equals("周杰"));
    }

    @Test
    public void editCustomerGivesItToAnotherConsultantAndSendsTheWaitingStatusCode() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "陈晨");
        notes.findViewById(R.id.ctb_btn_func).performClick();   // 详情
        Intent editIntent = AppStart.nextStarted(notes);
        EmptyActivity form = open(editIntent);
        waitFor(() -> "陈晨".contentEquals(((android.widget.TextView) formRow(form, R.id.bitian_listview, "客户姓名")
                .findViewById(R.id.menu_item_value)).getText()));
        form.findViewById(R.id.tv_xuantian).performClick();
        formRow(form, R.id.xuantian_listview, "跟进对象").performClick();
        pick("赵敏");
        form.findViewById(R.id.ctb_btn_func).performClick();
        waitFor(form::isFinishing);

        JsonObject edited = customer("陈晨");
        assertEquals("1004", edited.get("deliverTarget").getAsString());
        assertEquals("STAY_FOLLOW", edited.get("dealStatus").getAsString());
        returnResult(notes, editIntent, form);
        waitFor(() -> "待跟进".contentEquals(((android.widget.TextView) notes.findViewById(R.id.tv_customer_status)).getText()));
    }

    @Test
    public void customerRecordsShowTheCustomerItsFollowUpsAndLabels() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "陈晨");
        waitFor(() -> rowTexts(records(notes)).contains("首次来电咨询"));
        assertTrue(rowTexts(records(notes)).containsAll(Arrays.asList("陈晨", "跟进中", "家长关心师资，约周六试听", "预约到访")));
        waitFor(() -> AppStart.texts(notes.findViewById(R.id.tfl_flow_layout)).equals(Arrays.asList("高", "师资", "距离")));
    }

    @Test
    public void followUpWithTextAndAPictureIsSavedAndListed() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "孙丽");
        waitFor(() -> rowTexts(records(notes)).contains("孙丽"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "visit.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ((VoiceEditBottomLayout) notes.findViewById(R.id.voice_layout)).setImageData(picture.getAbsolutePath());
        followUp(notes, "到校参观，带了宣传册");

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("multi", upload.getStringExtra("key_upload_type"));
        Robolectric.buildService(UploadPictureService.class, upload).create().startCommand(0, 1);
        waitFor(() -> rowTexts(records(notes)).contains("到校参观，带了宣传册"));
        JsonObject record = server.getStore().find("customerFollowups", "remark", "到校参观，带了宣传册");
        assertEquals("CALL", record.get("followType").getAsString());
        String key = record.getAsJsonArray("attachmentList").get(0).getAsJsonObject().get("aliName").getAsString();
        assertEquals("visit.jpg", record.getAsJsonArray("attachmentList").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(5, server.getStore().find("ossObjects", "key", key).get("size").getAsInt());
        // a waiting customer is being followed once a follow-up is saved
        assertEquals("FOLLOWING", customer("孙丽").get("dealStatus").getAsString());
    }

    @Test
    public void callWithoutRecordingIsLoggedWithItsLength() throws Exception {
        Robolectric.setupContentProvider(CustomerScreens.DeviceCallLog.class, CallLog.AUTHORITY);
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "陈晨");
        Intent call = dial(notes, "13911110001");
        assertEquals("tel:13911110001", call.getData().toString());

        phoneCall("13911110001", 65);
        waitFor(() -> "跟进记录更新成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rowTexts(records(notes)).contains("01:05 录音未上传"));
        JsonObject record = server.getStore().find("customerFollowups", "remark", "拨打电话 13911110001");
        assertEquals("65", record.get("recordTimeLong").getAsString());
        assertFalse(record.has("recordUrl"));
    }

    @Test
    public void recordedCallIsUploadedAndItsRecordingSaved() throws Exception {
        Robolectric.setupContentProvider(CustomerScreens.DeviceCallLog.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "刘洋");
        // no parent numbers: the customer's number is called at once
        notes.findViewById(R.id.iv_call_phone).performClick();
        Intent call = CustomerScreens.nextStarted(notes, Intent.ACTION_CALL);
        assertEquals("tel:13911110002", call.getData().toString());

        byte[] voice = {1, 2, 3, 4, 5, 6, 7, 8};
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // the device records the call into the file the app opened for it
        File[] recordings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "callrecord").listFiles();
        Files.write(recordings[0].toPath(), voice);
        CustomerScreens.DeviceCallLog.called("13911110002", 30, System.currentTimeMillis());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("phonecall", upload.getStringExtra("key_upload_type"));
        Robolectric.buildService(UploadPictureService.class, upload).create().startCommand(0, 1);
        waitFor(() -> server.getStore().find("customerFollowups", "remark", "拨打电话 13911110002").has("recordUrl"));
        String url = server.getStore().find("customerFollowups", "remark", "拨打电话 13911110002").get("recordUrl").getAsString();
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        assertEquals(voice.length, server.getStore().find("ossObjects", "key", key).get("size").getAsInt());
        // the record now plays the recording instead of saying it is not uploaded
        waitFor(() -> !recordings[0].exists() && rowTexts(records(notes)).contains("拨打电话 13911110002")
                && rowTexts(records(notes)).stream().noneMatch(text -> text.endsWith("录音未上传")));
    }

    @Test
    public void labelsAreChangedAndSaved() throws Exception {
        MultiSuperActivity activity = CustomerScreens.openCustomerManager();
        EmptyActivity notes = CustomerScreens.openCustomer(activity, "陈晨");
        waitFor(() -> AppStart.texts(notes.findViewById(R.id.tfl_flow_layout)).size() == 3);
        notes.findViewById(R.id.iv_edit_label).performClick();
        Intent labelsIntent = AppStart.nextStarted(notes);
        EmptyActivity labels = open(labelsIntent);
        View groups = labels.findViewById(R.id.recycler);
        waitFor(() -> find(groups, "口碑") != null);
        tap(groups, "低");
        tap(groups, "口碑");
        labels.findViewById(R.id.ctb_btn_func).performClick();   // 保存
        waitFor(labels::isFinishing);

        assertEquals("低", customer("陈晨").get("tag1").getAsString());
        assertEquals(Arrays.asList("师资", "距离", "口碑"), Arrays.asList(customer("陈晨").get("tag2").getAsString().split(",")));
        returnResult(notes, labelsIntent, labels);
        waitFor(() -> AppStart.texts(notes.findViewById(R.id.tfl_flow_layout)).containsAll(Arrays.asList("低", "口碑")));
        assertFalse(AppStart.texts(notes.findViewById(R.id.tfl_flow_layout)).contains("高"));
    }

    /** Writes a follow-up (type 电话, the default) in the customer's screen and submits it. */
    private static void followUp(Activity notes, String text) throws Exception {
        notes.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        waitFor(() -> "电话".contentEquals(((android.widget.TextView) notes.findViewById(R.id.current_follow_type_text)).getText()));
        ((EditText) notes.findViewById(R.id.et_edit_content)).setText(text);
        notes.findViewById(R.id.edit_submit).performClick();
    }

    /** Taps the phone icon and picks the number to call in the chooser; the dialer's intent. */
    private static Intent dial(Activity notes, String number) throws Exception {
        notes.findViewById(R.id.iv_call_phone).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), number) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), number);
        // recording is off: call without it
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "以后再说");
        return CustomerScreens.nextStarted(notes, Intent.ACTION_CALL);
    }

    /** The phone (a device) goes off hook, and back to idle after the call in the call log. */
    private static void phoneCall(String number, long seconds) throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        CustomerScreens.DeviceCallLog.called(number, seconds, System.currentTimeMillis());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static void phoneState(String state) throws Exception {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        waitFor(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
