/*
 * Holds the widgets of the conversation list screen and the helpers that drive it. After the
 * layout is inflated, onViewInflated binds the views, attaches the empty view and creates the
 * loading controller. A caller then passes its listeners to setupList, which also creates the
 * adapter. The remaining methods answer later requests. They refresh the network banner from the
 * chat connection state, build the long-press menu for a conversation, and show or hide a modal
 * progress dialog.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.dialog.LoadingDialog;
import com.quanodex.ecdemo.common.view.NetWarnBannerView;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.ecdemo.ui.ConversationActions;
import com.quanodex.ecdemo.ui.ConversationAdapter;
import com.quanodex.ecdemo.ui.chatting.model.ConversationItem;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.mvp.InflatableFragmentView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;

public class ConversionListFragmentVu extends InflatableFragmentView {
    @Bind(R.id.main_chatting_lv)
    public ListView mListView;
    @Bind(R.id.progressActivity)
    public ProgressActivity progressActivity;
    @Bind(R.id.netwarnbannerview)
    public NetWarnBannerView mBannerView;
    @Bind(R.id.empty_conversation_tv)
    public View mEmptyView;
    @Bind(R.id.search_layout)
    public RelativeLayout searchLayout;

    /**
     * Stays null until setupList runs, so code that uses the adapter depends on setupList having
     * been called first.
     */
    public ConversationAdapter chatAdapter;
    /**
     * Wraps progressActivity. It is created in onViewInflated after binding, so it is null before
     * inflation.
     */
    public LoadingController loadingHelper;
    /**
     * Holds only the dialog from the latest showProgressDialog call. dismissProgressDialog resets
     * it to null.
     */
    private LoadingDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.f_conversation_list;
    }

    @Override
    protected void onViewInflated() {
        // Binding must come before any use of mListView, mEmptyView or progressActivity below,
        // because the fields stay null until it runs.
        ButterKnife.bind(this, rootView);
        // Drawing and scrolling caches are turned off for the conversation list.
        mListView.setDrawingCacheEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        // The list shows mEmptyView in its place whenever the adapter reports no items, including
        // before an adapter is set.
        mListView.setEmptyView(mEmptyView);
        loadingHelper = new LoadingController(progressActivity);
    }

    /**
     * Takes the long-click, click, conversation-menu and banner-click listeners from the caller
     * and wires them to the list, a new adapter and the banner. Calling it again replaces the
     * adapter with a fresh, empty one.
     */
    public void setupList(AdapterView.OnItemLongClickListener ol,
                          AdapterView.OnItemClickListener il,
                          ConversationActions.ConversationMenuListener conversationMenuListener,
                          View.OnClickListener netWarnOnClickListener) {
        mListView.setOnItemLongClickListener(ol);
        mListView.setOnItemClickListener(il);
        // The adapter gets the application context rather than the fragment's context, so it does
        // not keep the screen's context alive.
        chatAdapter = new ConversationAdapter(
                rootView.getContext().getApplicationContext(),
                conversationMenuListener);
        mListView.setAdapter(chatAdapter);
        mBannerView.setOnClickListener(netWarnOnClickListener);
    }

    /**
     * Does nothing when isSyncContact is false. When it is true, the banner follows the current
     * connection state.
     */
    public void updateNetWarning(boolean isSyncContact) {
        if (isSyncContact) {
            ECDevice.ECConnectState state = ChatHelper.getConnectState();
            // Only three states are handled. CONNECTING shows the connecting text with true,
            // CONNECT_FAILED shows the error text with false, and CONNECT_SUCCESS hides the
            // banner. Any other state leaves the banner as it was.
            if (state == ECDevice.ECConnectState.CONNECTING) {
                mBannerView.setNetWarnText(resolveString(R.string.connecting_server));
                mBannerView.showWarning(true);
            } else if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
                mBannerView.setNetWarnText(resolveString(R.string.connect_server_error));
                mBannerView.showWarning(false);
            } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                mBannerView.hideWarning();
            }
        }
    }

    /**
     * Builds the long-press menu labels. Delete is always first. A second entry is added only for
     * a group session whose group is stored locally and lists the user as a member.
     */
    public String[] getMenuItems(ConversationItem accesser) {
        String[] menus;
        // A session id counts as a group when it starts with g in either case. For example, G1001
        // is looked up as a group, while a null item or a null id gets the delete-only menu.
        if (accesser != null
                && accesser.getSessionId() != null
                && accesser.getSessionId().toLowerCase().startsWith("g")) {
            ECGroup group = GroupDao.getGroup(accesser.getSessionId());
            if (group != null && GroupDao.isMember(group.getGroupId())) {
                // When isNotice is true the second label is menu_mute_notify, otherwise it is
                // menu_notify.
                if (group.isNotice()) {
                    menus = new String[]{resolveString(R.string.main_delete), resolveString(R.string.menu_mute_notify)};
                } else {
                    menus = new String[]{resolveString(R.string.main_delete), resolveString(R.string.menu_notify)};
                }
            } else {
                menus = new String[]{resolveString(R.string.main_delete)};
            }
        } else {
            menus = new String[]{resolveString(R.string.main_delete)};
        }
        return menus;
    }

    /**
     * Reads a string resource through the root view's context, so it only works once the view has
     * been inflated.
     */
    private String resolveString(int i) {
        return getRootView().getContext().getString(i);
    }

    public void showProgressDialog() {
        // Each call creates a new dialog and overwrites the field. A dialog already showing from
        // an earlier call is no longer reachable through the field.
        progressDialog = new LoadingDialog(rootView.getContext(), R.string.login_posting_submit);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Safe to call repeatedly. It only dismisses and clears a dialog that exists and is
        // showing, so a dialog that is not showing stays in the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
