/*
 * Shows the conversation list and turns taps on it into navigation: a tap opens the chat for that
 * session, or the group notice screen for one fixed session id, and a long press opens a menu
 * whose choice runs onContextMenuAction. The list is wired up only when UserSession reports the
 * account status as normal; otherwise an empty-state notice is shown. Broadcasts registered in
 * onActivityCreated either refresh the adapter or redraw the network warning. The adapter observes
 * ChatMessageStore between onResume and onPause, and a search result arriving in onActivityResult2
 * opens a user profile.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.util.ActivityResultListener;
import com.prileria.android.util.LifecycleUtil;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.dialog.ListDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ChatMessageStore;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.fragmentvu.ConversionListFragmentVu;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.ecdemo.ui.ConversationActions;
import com.quanodex.ecdemo.ui.chatting.model.ConversationItem;
import com.quanodex.ecdemo.ui.group.GroupManager;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.utils.UserSession;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;

/**
 * Every handler reaches the list through vu.chatAdapter and vu.mListView. List positions include
 * header rows, so each handler subtracts getHeaderViewsCount before asking the adapter for an
 * item.
 */
public class ConversationListFragment extends BasePresenterFragment<ConversionListFragmentVu> implements ActivityResultListener{








    /**
     * 会话列表长按事件处理
     *
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            if (vu.chatAdapter != null) {
                // With one header row, list position 3 maps to adapter index 2. A press on the
                // header itself gives -1 and is ignored by returning false.
                int index = position - vu.mListView.getHeaderViewsCount();
                if (index < 0 || vu.chatAdapter == null || vu.chatAdapter.getItem(index) == null) {
                    return false;
                }

                final ConversationItem conversationItem = vu.chatAdapter.getItem(index);
                // The menu entries come from the view for this item, and their order must match
                // the cases in onContextMenuAction: row 0 clears the messages and row 1 toggles
                // group notification.
                String[] items = vu.getMenuItems(conversationItem);
                ListDialog listDialog = new ListDialog(getActivity(), items);
                listDialog.setOnDialogItemClickListener(new ListDialog.OnDialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Dialog d, int index) {
                        // The raw list position is passed on, not the adapter index, because
                        // onContextMenuAction subtracts the header count itself. The inner index
                        // here is the chosen menu row and shadows the outer one.
                        onContextMenuAction(position, index);

                    }
                });
                listDialog.setTitle(vu.chatAdapter.getDisplayName(index));
                listDialog.show();
                // Returning true consumes the long press, so the context menu registered in
                // setupConversationList does not open as well.
                return true;
            }
            return false;
        }

    };

    /**
     * 会话列表项单击事件处理
     *
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (vu.chatAdapter == null) {
                return;
            }

            int index = position - vu.mListView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }

            if (vu.chatAdapter != null && vu.chatAdapter.getItem(index) != null) {

                ConversationItem c = vu.chatAdapter.getItem(index);
                String talker = c.getSessionId();

                // The session id "10089" is handled apart from the others and opens
                // GroupNoticeActivity instead of a chat window.
                if ("10089".equals(talker)) {
                    Intent notice = new Intent(ConversationListFragment.this.getActivity(), GroupNoticeActivity.class);
                    startActivity(notice);
                } else {
                    // 打开对话窗口
                    AccountManager.startChatting(ConversationListFragment.this.getActivity(), c.getSessionId(), vu.chatAdapter.getDisplayName(index));
                }
            }


        }


    };

    /**
     * Passed to setupList as the conversation-menu callback and does nothing when called.
     */
    private ConversationActions.ConversationMenuListener emptyListener = new ConversationActions.ConversationMenuListener() {
        @Override
        public void onMenuAction() {
        }
    };

    private View.OnClickListener connectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Login is attempted only when there is no connection state or the last attempt
            // failed, and the account status is normal; in any other state the tap does nothing.
            ECDevice.ECConnectState cState = ChatHelper.getConnectState();
            if ((cState == null || cState == ECDevice.ECConnectState.CONNECT_FAILED)
                    && UserSession.isCcpStatusNormal() && UserSession.isCcpStatusNormal()) {
                //登陆云通讯平台
                CallManager.getInstance().login(getActivity());
            }

        }
    };


    /**
     * Builds the list (onActivityCreated).
     */
    protected void setupConversationList() {

        // Without a normal status, no listeners are attached and the list is not registered for a
        // context menu, so the screen shows only the not-activated notice.
        if (UserSession.isCcpStatusNormal()) {

            vu.setupList(itemLongClickListener, itemClickListener, emptyListener, connectClickListener);
            registerForContextMenu(vu.mListView);
        } else {
            // 初始化加载提示
            if (vu.loadingHelper != null) {

                vu.loadingHelper.showEmpty(getResources().getDrawable(R.drawable.weikaitonggoutong), "老师您好，非常抱歉，你尚未开通沟通功能", "如需开通，请联系管理人员，（激活后需重新登录APP)谢谢！", null, Collections.EMPTY_LIST);

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onBroadcastReceived compares incoming actions with these exact strings, so any change
        // here must be made there too, including the comma in the third one.
        String[] actions = new String[]{
                "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP",
                "com.yuntonxun.ecdemo.ACTION_SESSION_DEL",
                "com.quanodex.xinghuo,manager.collectionupdate",
                "com.yuntongxun.Intent_Action_SDK_CONNECT",

        };
        registerReceiverActions(actions);
        // Runs after the receiver is registered; it decides from the account status whether the
        // list gets its listeners at all.
        setupConversationList();
        // Finding a colleague: the search returns the chosen user (request 978, through the
        // main screen and CommunicationFragment) and onActivityResult2 opens the profile.
        vu.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(EmptyActivity.createIntent(getActivity(), SearchFragment.class), 978);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onBroadcastReceived skips the warning update while the activity or fragment is inactive,
        // so the warning is brought up to date on every resume.
        vu.updateNetWarning(isAdded());
        ChatMessageStore.registerObserver(vu.chatAdapter);
        if (vu != null && vu.chatAdapter != null) {
            // The adapter is told to refresh because it had no store observer while the fragment
            // was paused.
            vu.chatAdapter.notifyChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vu != null && vu.chatAdapter != null) {
            // onResume registers the observer again. An IllegalStateException from the store is
            // swallowed.
            try {
                ChatMessageStore.unregisterObserver(vu.chatAdapter);
            }catch (IllegalStateException  e){
            }
        }
    }


    @Override
    protected Class<ConversionListFragmentVu> getVuClass() {
        return ConversionListFragmentVu.class;
    }

    /**
     * Runs the menu entry chosen for the conversation at list position `position`. Entry 0 deletes
     * that session's stored messages, entry 1 flips the group's new-message rule, and any other
     * entry does nothing. When there is no adapter, the method returns before any work is done.
     */
    private Boolean onContextMenuAction(int position, int i) {

        if (vu.chatAdapter == null) {
            return null;
        }
        int index = position - vu.mListView.getHeaderViewsCount();
        if (index < 0 || vu.chatAdapter == null || vu.chatAdapter.getItem(index) == null) {
            return false;
        }
        final ConversationItem conversationItem = vu.chatAdapter.getItem(index);
        switch (i) {
            case 0:
                //清除会话记录
                vu.showProgressDialog();
                // The deletion is posted through ECHandlerHelper. The progress dialog and the
                // adapter are touched only inside runOnUiThread, because view work must happen on
                // the UI thread.
                new ECHandlerHelper().postRunnOnThead(new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageStore.deleteChattingMessage(conversationItem.getSessionId());
                        ToastUtil.show(R.string.clear_msg_success);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vu.dismissProgressDialog();
                                vu.chatAdapter.notifyChange();
                            }
                        });
                    }
                });
                break;
            case 1:
                //切换群组新消息提醒
                vu.showProgressDialog();
                final boolean isNotify = GroupDao
                        .isGroupNotify(conversationItem.getSessionId());

                ECGroupOption option = new ECGroupOption();
                option.setGroupId(conversationItem.getSessionId());
                // The new rule is the opposite of the stored flag: a group that notifies now is
                // set to SILENCE, and a silenced one is set to NORMAL.
                option.setRule(isNotify ? ECGroupOption.Rule.SILENCE
                        : ECGroupOption.Rule.NORMAL);
                GroupManager.setGroupMessageOption(option,
                        new GroupManager.GroupOperationListener() {

                            @Override
                            public void onComplete(String groupId) {

                                if (vu.chatAdapter != null) {
                                    vu.chatAdapter.notifyChange();
                                }
                                // isNotify still holds the state from before the change, so true
                                // shows the mute message and false shows the notify message.
                                ToastUtil.show(isNotify ? R.string.new_msg_mute_notify
                                        : R.string.new_msg_notify);
                                vu.dismissProgressDialog();
                            }

                            @Override
                            public void onError(ECError error) {
                                // On failure the list is not refreshed; only the dialog is closed
                                // and a failure toast is shown.
                                vu.dismissProgressDialog();
                                ToastUtil.show("设置失败");
                            }
                        });
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Group sync and session deletion only need the list reloaded. Returning here skips the
        // network-warning checks below.
        if ("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP".equals(intent.getAction()) || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            // 刷新会话列表
            if (vu.chatAdapter != null) {

                vu.chatAdapter.notifyChange();
            }
            return;
        }


        if ("com.quanodex.xinghuo,manager.collectionupdate".equals(intent.getAction())
                || "com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // The warning is redrawn only while both the activity and the fragment are active, and
            // the update is posted to the UI thread through runOnUiThread.
            if (!LifecycleUtil.isAnyInactive(getActivity(), this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vu.updateNetWarning(isAdded());
                    }
                });
            }
            return;
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only request 978 with RESULT_OK is handled. A cancelled search, or a result without the
        // ITEM extra, does nothing.
        if (requestCode == 978 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("ITEM")) {
                //user info 返回结果
                UserInfoEntity userInfoEntity = data.getParcelableExtra("ITEM");

                // The chosen user is forwarded under the key USERINFO to UserInfoFragment, hosted
                // in EmptyActivity.
                Intent intent = EmptyActivity.createIntent(getActivity(), UserInfoFragment.class);
                intent.putExtra("USERINFO", userInfoEntity);
                startActivity(intent);

            }

        }

    }

    @Override
    public void onDestroyVu() {
        // The helper is released and then nulled before the base teardown, so a repeated call
        // skips the release.
        if (vu != null && vu.loadingHelper != null) {
            vu.loadingHelper.release();
            vu.loadingHelper = null;
        }
        super.onDestroyVu();
    }
}
