package com.quanodex.ecdemo;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.shows;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.GroupMemberDao;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.ecdemo.fragment.ConversationListFragment;
import com.quanodex.ecdemo.fragment.LinkContactFragment;
import com.quanodex.ecdemo.fragment.LinkContactSearchFramgent;
import com.quanodex.ecdemo.fragment.UserInfoFragment;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Messaging (com.quanodex.ecdemo) after logging in, driven through the messages tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest extends LoggedInTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        // screens are closed as the user leaves them, so their statics (picked contacts) are reset
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // a screen that finished is destroyed, as the system would
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void loginConnectsTheImAccountAndLogoutReleasesIt() throws Exception {
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, ChatHelper.getConnectState());
        assertEquals("ccp1001", AccountManager.getInstance().getVoipAccount());
        openMessages();
        assertEquals(View.GONE, main.findViewById(R.id.netwarnbannerview).getVisibility());
        ChatHelper.release();
        assertEquals(null, ChatHelper.getConnectState());
        assertEquals("", AccountManager.getInstance().getVoipAccount());
    }

    @Test
    public void contactsTabListsTheColleaguesOfTheInstitution() throws Exception {
        openMessages();
        openContacts();
        View list = main.findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> contactNames(list).contains("李娜"));
        List<String> names = contactNames(list);
        assertTrue(names.containsAll(Arrays.asList("张磊", "王芳", "李娜", "赵强", "陈静")));
        assertTrue(!names.contains("周杰"));
        // by index letter: 陈 C, 李 L, 王 W, 张 Z, 赵 Z
        assertTrue(names.indexOf("陈静") < names.indexOf("李娜") && names.indexOf("李娜") < names.indexOf("王芳")
                && names.indexOf("王芳") < names.indexOf("张磊"));
    }

    @Test
    public void messagesPageSwitchesPanelsAlsoAfterARestore() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        openMessages();
        openContacts();
        assertTrue(panel(openMessages(), LinkContactFragment.class).isVisible());
        controller.recreate();
        main = controller.get();
        idle();
        CommunicationFragment messages = openMessages();
        main.findViewById(R.id.oneOnOneBtn).performClick();
        idle();
        assertTrue(panel(messages, ConversationListFragment.class).isVisible());
        assertTrue(panel(messages, LinkContactFragment.class).isHidden());
        main.findViewById(R.id.miniClassBtn).performClick();
        idle();
        assertTrue(panel(messages, LinkContactFragment.class).isVisible());
        assertTrue(panel(messages, ConversationListFragment.class).isHidden());
    }

    @Test
    public void sentMessageToAColleagueIsListedWithItsText() throws Exception {
        openMessages();
        openContacts();
        View contacts = main.findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> contactNames(contacts).contains("李娜"));
        clickContact(contacts, "李娜");
        Intent profileIntent = nextStarted(main);
        assertEquals(UserInfoFragment.class.getName(), profileIntent.getStringExtra("cls"));
        EmptyActivity profile = open(EmptyActivity.class, profileIntent);
        waitUntil(() -> texts(profile.getWindow().getDecorView()).contains("部门：星火教育 东区校区"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("李娜"));
        profile.findViewById(R.id.sendMsg).performClick();
        Intent chatIntent = nextStarted(profile);
        assertEquals("ccp1101", chatIntent.getStringExtra("recipients"));

        ChattingActivity chat = open(ChattingActivity.class, chatIntent);
        ((EditText) chat.findViewById(R.id.im_chatting_input)).setText("明天的课改到三点");
        chat.findViewById(R.id.im_chatting_send).performClick();
        waitUntil(() -> texts(chat.findViewById(R.id.im_chatting_list)).contains("明天的课改到三点"));

        main.findViewById(R.id.oneOnOneBtn).performClick();
        View conversations = main.findViewById(R.id.main_chatting_lv);
        waitUntil(() -> texts(conversations).containsAll(Arrays.asList("李娜", "明天的课改到三点")));
    }

    @Test
    public void deletingAChatsHistoryRemovesItsConversation() throws Exception {
        openMessages();
        sendFromChat(startChat("ccp1102", "赵强"), "下午开会");
        View conversations = main.findViewById(R.id.main_chatting_lv);
        waitUntil(() -> texts(conversations).contains("下午开会"));
        longClickRow(conversations, "下午开会");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("删除该聊天", texts(menu.getWindow().getDecorView()).get(1));
        clickRow(menu.getWindow().getDecorView(), "删除该聊天");
        waitUntil(() -> "聊天记录已清除".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> ((AdapterView<?>) conversations).getAdapter().getCount() == 0);
    }

    @Test
    public void createdGroupChatListsItsMembers() throws Exception {
        ChattingActivity chat = createGroupWithLinaAndZhaoqiang();
        EmptyActivity detail = openDetail(chat);
        View grid = detail.findViewById(R.id.common_grid_view);
        waitUntil(() -> texts(grid).containsAll(Arrays.asList("张磊", "李娜", "赵强", "添加", "删除")));
        assertEquals(5, ((AdapterView<?>) grid).getCount());
    }

    @Test
    public void groupSettingsRenameMuteAndRemoveAMember() throws Exception {
        ChattingActivity chat = createGroupWithLinaAndZhaoqiang();
        String groupId = chat.getIntent().getStringExtra("recipients");
        EmptyActivity detail = openDetail(chat);
        View grid = detail.findViewById(R.id.common_grid_view);
        waitUntil(() -> texts(grid).contains("赵强"));

        // rename (owner)
        detail.findViewById(R.id.group_name).performClick();
        Intent edit = nextStarted(detail);
        assertEquals("李娜,赵强", edit.getStringExtra("edit_default_data"));
        Intent renamed = new Intent().putExtra("result_data", "教研组");
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, renamed);
        waitUntil(() -> texts(detail.findViewById(R.id.group_name)).contains("教研组"));
        assertEquals("教研组", GroupDao.getGroup(groupId).getName());

        // refuse the group's messages
        SettingItem refuse = (SettingItem) detail.findViewById(R.id.refuse_message);
        refuse.getCheckedTextView().performClick();
        waitUntil(() -> !GroupDao.isGroupNotify(groupId));
        assertTrue(refuse.isChecked());

        // remove 赵强
        clickRow(grid, "删除");
        Intent remove = nextStarted(detail);
        assertEquals(2, remove.getIntExtra("selectmode", 0));
        EmptyActivity picker = open(EmptyActivity.class, remove);
        View list = picker.findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> contactNames(list).contains("赵强"));
        clickContact(list, "赵强");
        picker.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(picker::isFinishing);
        assertEquals(Arrays.asList("ccp1001", "ccp1101"), GroupMemberDao.getMemberAccounts(groupId));
        shadowOf(detail).receiveResult(remove, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        // the details again: 赵强 is gone
        EmptyActivity again = openDetail(chat);
        View grid2 = again.findViewById(R.id.common_grid_view);
        waitUntil(() -> texts(grid2).contains("李娜"));
        assertTrue(!texts(grid2).contains("赵强"));
    }

    @Test
    public void groupNoticesTellWhoJoined() throws Exception {
        createGroupWithLinaAndZhaoqiang();
        View conversations = main.findViewById(R.id.main_chatting_lv);
        waitUntil(() -> texts(conversations).contains("群组通知"));
        clickRow(conversations, "群组通知");
        Intent notices = nextStarted(main);
        assertEquals(GroupNoticeActivity.class.getName(), notices.getComponent().getClassName());
        GroupNoticeActivity activity = open(GroupNoticeActivity.class, notices);
        idle();
        List<String> shown = texts(activity.findViewById(R.id.im_group_notice_list));
        assertTrue(shown.toString(), shown.contains("李娜 加入了群组 李娜,赵强"));
        assertTrue(shown.toString(), shown.contains("赵强 加入了群组 李娜,赵强"));
    }

    @Test
    public void customersTabListsTheCustomersAndATapCalls() throws Exception {
        openMessages();
        openContacts();
        clickTab(main.findViewById(R.id.tabs), "客户");
        View list = ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> !customerNames(list).isEmpty());
        assertTrue(customerNames(list).containsAll(Arrays.asList("陈晨", "刘洋")));
        assertTrue(!customerNames(list).contains("王磊"));
        clickContact(list, "陈晨");
        assertTrue(!ShadowToast.showedToast("呼叫失败，请稍后重试"));
    }

    @Test
    public void customerSearchFindsTheFollowedAndNewCustomersAndATapCalls() throws Exception {
        openMessages();
        openContacts();
        clickTab(main.findViewById(R.id.tabs), "客户");
        View page = ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(1);
        waitUntil(() -> !customerNames(page.findViewById(R.id.pinnedPullTorefreshListView)).isEmpty());
        page.findViewById(R.id.card_item_tv).performClick();
        EmptyActivity search = open(EmptyActivity.class, nextStarted(main));
        idle();
        AppStart.searchFor(search, "小");
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> !customerNames(results).isEmpty());
        // all four customers' students are named 小: the signed 王磊 and the waiting 孙丽 are left out
        assertEquals(Arrays.asList("刘洋", "陈晨"), customerNames(results));
        clickContact(results, "刘洋");
        assertTrue(!ShadowToast.showedToast("呼叫失败，请稍后重试"));
    }

    @Test
    public void contactSearchFindsAColleagueAndOpensTheProfile() throws Exception {
        openMessages();
        openContacts();
        View contacts = main.findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> contactNames(contacts).contains("李娜"));
        main.findViewById(R.id.card_item_tv).performClick();
        Intent searchIntent = nextStarted(main);
        assertEquals(LinkContactSearchFramgent.class.getName(), searchIntent.getStringExtra("cls"));
        EmptyActivity search = open(EmptyActivity.class, searchIntent);
        EditText box = (EditText) search.findViewById(R.id.search_edit);
        idle();
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("娜");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View results = search.findViewById(R.id.listview);
        waitUntil(() -> texts(results).contains("李娜"));
        assertEquals(Arrays.asList("李娜"), contactNames(results));
        clickContact(results, "李娜");
        Intent profile = nextStarted(search);
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("cls"));
        assertEquals("ccp1101", profile.getStringExtra("UserInfoId"));
    }

    @Test
    public void conversationSearchFindsAColleagueAndOpensTheProfile() throws Exception {
        openMessages();
        main.findViewById(R.id.search_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(978, started.requestCode);
        EmptyActivity search = open(EmptyActivity.class, started.intent);
        ((EditText) search.findViewById(R.id.searchContent)).setText("赵强");
        View results = search.findViewById(R.id.common_recycler_view);
        waitUntil(() -> texts(results).contains("赵强"));
        // a search that finds nobody shows the search tips again, as one overlay
        ((EditText) search.findViewById(R.id.searchContent)).setText("无此人");
        waitUntil(() -> results.getVisibility() == View.GONE);
        ViewGroup tips = search.findViewById(R.id.progressActivity);
        assertEquals(2, tips.getChildCount());
        ((EditText) search.findViewById(R.id.searchContent)).setText("赵强");
        waitUntil(() -> texts(results).contains("赵强"));
        find(results, "赵强").performClick();
        find(results, "赵强");
        View row = (View) find(results, "赵强").getParent();
        row.performClick();
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Intent profile = nextStarted(main);
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("cls"));
        assertEquals("赵强", ((UserInfoEntity) profile.getParcelableExtra("USERINFO")).getName());
    }

    // ---- helpers ----

    private static Fragment panel(CommunicationFragment messages, Class<? extends Fragment> type) {
        for (Fragment fragment : messages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no panel " + type.getSimpleName());
    }

    /** Creates a group chat with 李娜 and 赵强 from the messages page's add button; the chat it opens. */
    private ChattingActivity createGroupWithLinaAndZhaoqiang() throws Exception {
        openMessages();
        main.findViewById(R.id.addBtn).performClick();
        Intent createIntent = nextStarted(main);
        EmptyActivity create = open(EmptyActivity.class, createIntent);
        View picker = create.findViewById(R.id.pinnedPullTorefreshListView);
        waitUntil(() -> contactNames(picker).contains("赵强"));
        clickContact(picker, "李娜");
        clickContact(picker, "赵强");
        TextView confirm = (TextView) create.findViewById(R.id.ctb_btn_func);
        assertEquals("确定(2)", confirm.getText().toString());
        confirm.performClick();
        Intent chatIntent = nextStarted(create);

        assertEquals(ChattingActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("李娜,赵强", chatIntent.getStringExtra("contact_user"));
        return open(ChattingActivity.class, chatIntent);
    }

    private EmptyActivity openDetail(ChattingActivity chat) throws Exception {
        chat.findViewById(R.id.ctb_btn_func).performClick();
        Intent detailIntent = nextStarted(chat);
        return open(EmptyActivity.class, detailIntent);
    }

    private ChattingActivity startChat(String account, String name) throws Exception {
        AccountManager.startChatting(main, account, name);
        return open(ChattingActivity.class, nextStarted(main));
    }

    private static void sendFromChat(ChattingActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.im_chatting_input)).setText(text);
        chat.findViewById(R.id.im_chatting_send).performClick();
        waitUntil(() -> texts(chat.findViewById(R.id.im_chatting_list)).contains(text));
    }

    private static void clickTab(View tabs, String label) {
        View tab = find(tabs, label);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        idle();
    }

    /** The names of the customers a customer list holds, in its order. */
    static List<String> customerNames(View root) {
        AdapterView<?> list = findList(root);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ECContacts) {
                names.add(((ECContacts) item).getNickname());
            }
        }
        return names;
    }

    /** Scrolls the contact list to the contact of this name and taps its row. */
    static void clickContact(View root, String name) {
        AdapterView<?> list = findList(root);
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof ECContacts && (name.equals(((ECContacts) item).getName()) || name.equals(((ECContacts) item).getNickname()))) {
                list.setSelection(position);
                idle();
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    private static void longClickRow(View root, String text) {
        View child = find(root, text);
        while (!(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) child.getParent();
        int position = list.getPositionForView(child);
        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The names of the contacts a contact list holds, in its order. */
    static List<String> contactNames(View root) {
        AdapterView<?> list = findList(root);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ECContacts) {
                names.add(((ECContacts) item).getName() != null ? ((ECContacts) item).getName() : ((ECContacts) item).getNickname());
            }
        }
        return names;
    }

    static AdapterView<?> findList(View view) {
        return (AdapterView<?>) AppStart.find(view, candidate -> candidate instanceof AdapterView);
    }

    private CommunicationFragment openMessages() throws Exception {
        View label = find(main.findViewById(R.id.tabLayout), "沟通");
        ((View) label.getParent()).performClick();
        idle();
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunicationFragment) {
                return (CommunicationFragment) fragment;
            }
        }
        throw new AssertionError("no messages page");
    }

    private void openContacts() throws Exception {
        main.findViewById(R.id.miniClassBtn).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        return AppStart.find(view, candidate -> shows(candidate, text) && candidate.isShown());
    }

    /** Taps the row of the nearest list that shows this text, as a finger would. */
    static void clickRow(View root, String text) {
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + texts(root));
        }
        AppStart.clickGridItem(row);
        idle();
    }
}
