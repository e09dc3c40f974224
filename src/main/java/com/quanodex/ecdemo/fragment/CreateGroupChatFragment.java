/*
 * Lets the user pick contacts in a child LinkMansFragment. Then, depending on the "selectmode"
 * intent extra and on whether a group id was passed, it opens a one-to-one chat, creates a new
 * temporary group, invites members into an existing group, or removes members from it. Group
 * creation reports to onCreateGroupComplete, which stores the group and then invites the picked
 * members. Invites and removals report back through GroupChangeNotifier to onGroupChange, which
 * dismisses the loading dialog, sets the result or opens the new group chat, and finishes the
 * activity. The confirm button's label and enabled state follow the selection count.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prileria.android.util.StringUtil;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.dialog.LoadingDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ContactDao;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.fragmentvu.CreateGroupChatFragmentVu;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.ecdemo.ui.group.GroupChangeNotifier;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * 讨论组和群组创建界面
 */
public class CreateGroupChatFragment extends BaseBannerOnePagePresenterFragment<CreateGroupChatFragmentVu> implements GroupChangeNotifier.GroupChangeListener, ECGroupManager.OnCreateGroupListener {

    /**
     * Intent extra keys, read in onCreate together with the "selectmode" extra.
     */
    public static String extraKeySelectUserinfos = "extra_key_selectuserinfoentitys";
    public static String extraKeyGroupId = "extra_key_grouid";
    private LoadingDialog progressDialog;
    /**
     * Holds the last confirmed selection, split on commas. onCreateGroupComplete, buildGroup and
     * onGroupChange all read it, so it is set in the confirm handler before any group call starts.
     */
    private String[] memberIdArray;
    private ECGroup createdGroup;

    /**
     * 1 adds members to groupId, 2 removes them, and any other value (the default is -1) creates a
     * group or opens a single chat.
     */
    private int selectMode = -1;
    private String titleText;
    private String actionLabel;

    private String memberIds;
    private String groupId;

    private LinkMansFragment linkMansFragment;

    @Override
    protected Class<CreateGroupChatFragmentVu> getVuClass() {
        return CreateGroupChatFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra(extraKeyGroupId)) {
            groupId = getActivity().getIntent().getStringExtra(extraKeyGroupId);
        }
        if (getActivity().getIntent().hasExtra(extraKeySelectUserinfos)) {
            selectedUserIds = (String[]) getActivity().getIntent().getCharSequenceArrayExtra(extraKeySelectUserinfos);
        }

        selectMode = getActivity().getIntent().getIntExtra("selectmode", -1);
    }

    //选择的用户id
    private String[] selectedUserIds;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child list receives the preselected ids and is added into emptyContent.
        // confirmClickListener later reads it back as the first child fragment.
        linkMansFragment = LinkMansFragment.newInstance(
              countListener,
                selectedUserIds
        );
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().add(R.id.emptyContent, linkMansFragment).commit();
        vu.ctb_btn_func.setOnClickListener(confirmClickListener);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        if (selectMode == 1) {
            titleText = "添加联系人";
            actionLabel = "添加";
        } else if (selectMode == 2) {
            titleText = "删除联系人";
            actionLabel = "删除";
        } else {
            titleText = "创建群聊";
            actionLabel = "确定";
        }
        vu.ctb_title_label.setText(titleText);
        vu.ctb_btn_func.setText(actionLabel);

        // Registers for group-change callbacks; the invite and removal paths rely on onGroupChange
        // to close the screen.
        GroupChangeNotifier.addListener(this);
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Fragment> childFragments = getChildFragmentManager().getFragments();
            // getSelectedIds gives a comma-separated string, so "a,b" becomes two ids. An empty
            // string still splits into one element, and the confirm button stays disabled while
            // the count is 0.
            memberIds = ((LinkMansFragment) childFragments.get(0)).getSelectedIds();
            memberIdArray = memberIds.split(",");
            if (childFragments.get(0) instanceof LinkMansFragment) {
                // One id with no group id means a plain one-to-one chat. It opens under the user's
                // stored name, and the screen closes.
                if (memberIdArray.length == 1 && StringUtil.isEmpty(groupId)) {
                    String userId = memberIdArray[0];
                    AccountManager.startChatting(CreateGroupChatFragment.this.getActivity(), userId, UserInfoDao.getUserInfoByCcpAccount(userId).getName());
                    CreateGroupChatFragment.this.getActivity().finish();
                } else if (memberIdArray.length == 1 && !StringUtil.isEmpty(groupId) || memberIdArray.length > 1) {
                    ECGroupManager groupManager = ChatHelper.getGroupManager();
                    if (!StringUtil.isEmpty(groupId) && selectMode == 1) {
                        progressDialog = new LoadingDialog(getActivity(), R.string.invite_join_group_posting);
                        progressDialog.show();
                        // Adding members invites them by force pull; onGroupChange then closes
                        // the screen with RESULT_OK.
                        GroupChangeNotifier.inviteMembers(groupId, "", ECGroupManager.InvitationMode.FORCE_PULL, memberIdArray);
                    } else if (!StringUtil.isEmpty(groupId) && selectMode == 2) {
                        progressDialog = new LoadingDialog(getActivity(), R.string.group_remove_member_posting);
                        progressDialog.show();
                        // Each member is removed with its own call; every completion reaches
                        // onGroupChange, which finishes the activity on the first one.
                        for (int i = 0; i < memberIdArray.length; i++) {
                            GroupChangeNotifier.removeMember(groupId, memberIdArray[i]);
                        }
                    } else {
                        // Creating a group: the dialog stays open until onCreateGroupComplete
                        // reports an error, or until onGroupChange runs after the invite.
                        progressDialog = new LoadingDialog(getActivity(), R.string.create_group_posting);
                        progressDialog.show();

                        ECGroup ecGroup = buildGroup();
                        groupManager.createGroup(ecGroup, CreateGroupChatFragment.this);
                    }
                } else {
                    ToastUtil.show("还未邀请群聊人员!");
                }
            }
        }
    };


    @Override
    public void onCreateGroupComplete(ECError error, ECGroup ecGroup) {
        // Only error code 200 counts as success; the new group is stored locally, then the
        // selected members are invited, and the chat opens from onGroupChange.
        if (error.errorCode == 200) {
            // The group is marked for notices before it is saved, and createdGroup keeps it so
            // onGroupChange can use its name as the chat title.
            ecGroup.setIsNotice(true);
            GroupDao.insertGroup(ecGroup, true, false);
            createdGroup = ecGroup;
            GroupChangeNotifier.inviteMembers(ecGroup.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL, memberIdArray);
        } else {
            dismissProgressDialog();
            ToastUtil.show("创建群组失败[" + error.errorCode + "]");
        }
    }

    @Override
    public void onDestroy() {
        GroupChangeNotifier.addListener(null);
        super.onDestroy();
    }

    @Override
    public void onGroupChange(String resdata) {
        // Any group change ends the screen. The add and remove paths set RESULT_OK for the caller,
        // and the create path opens the new group chat with resdata as its session id.
        dismissProgressDialog();
        if (!StringUtil.isEmpty(groupId) && selectMode == 1) {
            getActivity().setResult(Activity.RESULT_OK);
        } else if (!StringUtil.isEmpty(groupId) && selectMode == 2) {
            if (removeCount++ == memberIdArray.length) {
                removeCount = 0;
            }
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            AccountManager.startChatting(getActivity(), resdata, createdGroup.getName());
        }
        getActivity().finish();
    }

    private void dismissProgressDialog() {
        // The dialog is dismissed only when it exists and is showing, so a second call, or a call
        // with no dialog, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The group name is the members' nicknames joined by commas; nicknames n1 and n2 give "n1,n2".
     * The loop stops one element short, and the last name is appended without a trailing comma.
     */
    private ECGroup buildGroup() {
        ECGroup ecGroup = new ECGroup();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < memberIdArray.length - 1; i++) {
            buffer.append(ContactDao.getContact(memberIdArray[i]).getNickname()).append(",");
        }
        if (memberIdArray.length > 0) {
            buffer.append(ContactDao.getContact(memberIdArray[memberIdArray.length - 1]).getNickname());
        }
        ecGroup.setName(buffer.toString());
        ecGroup.setDeclare("");
        // The group is TEMP in scope, owned by the current user, with an empty declaration. Its
        // permission is taken by position from the Permission enum, so reordering that enum
        // changes the permission.
        ecGroup.setScope(ECGroup.Scope.TEMP);
        ecGroup.setPermission(ECGroup.Permission.values()[1]);
        ecGroup.setOwner(AccountManager.getClientUser().getUserId());
        return ecGroup;
    }


    private LinkMansFragment.SelectionListener countListener = new LinkMansFragment.SelectionListener() {
        @Override
        public void onSelectionCountChanged(int count) {
            // With the label 确定 and 3 contacts picked, the button reads 确定(3). At 0 the button is
            // disabled and shows the bare label.
            if (count > 0) {
                vu.ctb_btn_func.setEnabled(true);
                vu.ctb_btn_func.setText(actionLabel + "(" + count + ")");
            } else {
                vu.ctb_btn_func.setEnabled(false);
                vu.ctb_btn_func.setText(actionLabel);
            }
        }
    };
    private int removeCount;
}
