/*
 * Shows details for either one contact, chosen by the raw_id intent extra, or a group, chosen by
 * group_id. The contact or group is loaded in onCreate. onActivityCreated builds the view: a
 * one-member list for a contact, or cached group info plus sync requests for a group. GroupManager
 * and GroupChangeNotifier report back through the listener methods, which refresh members and
 * close the loading dialog. Editing the group name or notice, and adding or removing members, use
 * startActivityForResult with request codes 12, 20 and 40. The ActivityResultListener that
 * onAttach installs on EmptyActivity handles those results.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.dialog.LoadingDialog;
import com.quanodex.ecdemo.common.utils.CollectionUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ContactDao;
import com.quanodex.ecdemo.dao.GroupDao;
import com.quanodex.ecdemo.dao.GroupMemberDao;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.fragmentvu.CommunicationInfoVu;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.GroupChangeNotifier;
import com.quanodex.ecdemo.ui.group.GroupManager;
import com.quanodex.ecdemo.ui.settings.EditConfigureActivity;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.ActivityResultListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.UserSession;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunicationInfoFragment extends
        BaseBannerOnePagePresenterFragment<CommunicationInfoVu> implements
        GroupChangeNotifier.GroupChangeListener, GroupManager.GroupEventListener {
    /**
     * Which field the editor is changing: 4 means the group name, any other value the notice.
     * GroupEditClickListener sets it and the request-12 result reads it.
     */
    private int editField = -1;
    /**
     * Holds at most the latest dialog; dismissLoadingDialog clears it once it has been dismissed.
     */
    private LoadingDialog loadingDialog;
    private ECGroup group;
    /**
     * The list given to the vu. For a contact it is one member followed by null. For an owned
     * group it ends with the addpeople and deletepeople placeholders.
     */
    private ArrayList<ECGroupMember> members;
    private ECContacts contact;
    /**
     * -1 when the intent has no raw_id, which selects group mode.
     */
    long rawId;
    private String groupId;

    private CommunicationInfoVu.MemberActionListener memberActionListener = new CommunicationInfoVu.MemberActionListener() {

        @Override
        public void onMemberLongClick(View view, int number) {

        }

        @Override
        public void onMemberClick(View view, int number) {
            // The member is read from the tag on the second child of the clicked tile, so the vu
            // must store it there.
            ECGroupMember member = (ECGroupMember) ((ViewGroup) view).getChildAt(1).getTag();
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserInfoFragment.class.getName());
            intent.putExtra("USERINFO", UserInfoDao.getUserInfoByCcpAccount(member.getVoipAccount()));
            intent.putExtra("UserInfoId", member.getVoipAccount());
            getActivity().startActivity(intent);
        }
        @Override
        public void onAddMember() {
            // size() - 2 skips the two trailing placeholders that onGroupChange appends for an
            // owner. For example, 5 real members plus 2 placeholders give an array of 5. The list
            // needs at least two entries.
            String[] selectedVoipAccounts = new String[members.size() - 2];

            for (int i = 0; i < members.size() - 2; i++) {
                selectedVoipAccounts[i] = members.get(i).getVoipAccount();
            }
            Arrays.sort(selectedVoipAccounts);
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CreateGroupChatFragment.class.getName());
            intent.putExtra(CreateGroupChatFragment.extraKeySelectUserinfos, selectedVoipAccounts);
            intent.putExtra(CreateGroupChatFragment.extraKeyGroupId, groupId);
            intent.putExtra("type", 2);
            // Add mode is selectmode 1 with request 20; delete mode is selectmode 2 with request
            // 40.
            intent.putExtra("selectmode", 1);
            getActivity().startActivityForResult(intent, 20);


        }

        @Override
        public void onDeleteMember() {
            String[] selectedVoipAccounts = new String[members.size() - 2];

            for (int i = 0; i < members.size() - 2; i++) {
                selectedVoipAccounts[i] = members.get(i).getVoipAccount();
            }
            Arrays.sort(selectedVoipAccounts);
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", CreateGroupChatFragment.class.getName());
            intent.putExtra(CreateGroupChatFragment.extraKeySelectUserinfos, selectedVoipAccounts);
            intent.putExtra(CreateGroupChatFragment.extraKeyGroupId, groupId);
            intent.putExtra("type", 2);
            // The onAttach listener handles this result the same way as the add result.
            intent.putExtra("selectmode", 2);
            getActivity().startActivityForResult(intent, 40);
        }


    };

    @Override
    protected Class getVuClass() {
        return CommunicationInfoVu.class;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The listener is only installed when the host is EmptyActivity. Under any other host,
        // results for 12, 20 and 40 are not handled here.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity) activity).setActivityResultListener(new ActivityResultListener() {
                @Override
                public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                    // Request 12 is the name or notice editor that GroupEditClickListener starts.
                    if (requestCode == 12) {
                        if (data == null) {
                            return true;
                        }
                        if (resultCode == getActivity().RESULT_OK) {
                            String result = data.getStringExtra("result_data");
                            if (group != null) {
                                // An empty edit is rejected with a toast and nothing is sent.
                                if (TextUtils.isEmpty(result)) {
                                    ToastUtil.show("不允许为空");
                                    return true;
                                } else {
                                    if (editField == 4) {
                                        group.setName(result);
                                    } else {
                                        group.setDeclare(result);
                                    }
                                    // Submits the change behind a loading dialog; a group callback
                                    // or onError closes the dialog.
                                    updateGroup();
                                }
                            }
                        }
                    } else if (requestCode == 20 || requestCode == 40) {
                        if (resultCode == getActivity().RESULT_OK) {
                            // After members are added or removed, the province is cleared, the
                            // group is saved locally, the change listener is set to null and the
                            // screen closes.
                            group.setProvince("");
                            GroupDao.updateGroup(group);
                            GroupChangeNotifier.addListener(null);
                            getActivity().finish();
                        }
                    }
                    // Every request code is reported as handled, including codes this listener
                    // does nothing with.
                    return true;
                }
            });
        }
    }

    public CommunicationInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // raw_id is checked first, so when both extras are present the contact wins.
        rawId = getActivity().getIntent().getLongExtra("raw_id", -1);
        if (rawId != -1) {
            if (contact == null && rawId != -1) {
                contact = ContactDao.getContactByRawId(rawId);
            }
            // An unknown raw id shows a toast and finishes the activity; group stays null in this
            // case.
            if (contact == null) {
                ToastUtil.show(R.string.contact_none);
                getActivity().finish();
            }
        } else if (getActivity().getIntent().hasExtra("group_id")) {
            groupId = (getActivity().getIntent().getStringExtra("group_id"));
            group = GroupDao.getGroup(groupId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading state stays until showContent is called, from this method in contact mode or
        // from onGroupChange in group mode.
        vu.showLoading();
        vu.getTitleBarCallback().setTitle(R.string.conversation_detail);
        vu.getTitleBarCallback().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.showGroupInfo(group != null);
        vu.setRefuseAndPinnedListeners(group != null, muteClickListener, noopClickListener);
        vu.setMemberActionListener(memberActionListener);
        // Contact mode hides the group-only controls and builds a one-member list.
        if (contact != null) {
            vu.exitGroup.setVisibility(View.GONE);
            vu.pinnedhader.setVisibility(View.GONE);
            vu.refuse_message.setVisibility(View.GONE);
            members = new ArrayList<ECGroupMember>();
            ECGroupMember member = new ECGroupMember();
            member.setVoipAccount(contact.getContactId());
            member.setRemark(contact.getRemark());
            // Starts with the nickname or the account. A UserInfo record then replaces it below;
            // if there is none, a fixed placeholder name and email "-1" are used.
            member.setDisplayName(TextUtils.isEmpty(contact.getNickname()) ? contact
                    .getContactId() : contact.getNickname());
            try {
                UserInfoEntity userInfo = UserInfoDao.getUserInfoByCcpAccount(contact.getContactId());

                if (userInfo != null) {
                    member.setDisplayName(userInfo.getName());
                    member.setEmail(userInfo.getUserId());
                } else {
                    member.setDisplayName("未知联系人");
                    member.setEmail("-1");
                }

                members.add(member);
                // The list passed to the vu is the member followed by a null entry.
                members.add(null);
                vu.setMembers(members);
                vu.showContent();
            } catch (NullPointerException e) {
            }
        } else if (group != null) {
            // The cached group is shown first. The two syncs then refresh info and members, and
            // the results arrive in onGroupChange and the other listener methods.
            bindGroupInfo();
            GroupManager.syncGroupInfo(group.getGroupId());
            GroupChangeNotifier.syncGroupMembers(group.getGroupId());
            // Lets onBroadcastReceived close the screen when this group is deleted.
            registerReceiverActions(new String[]{"com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (group != null) {
            // Listeners are added on every resume. The exit button's title and action depend on
            // ownership: the owner dissolves the group, anyone else quits it.
            GroupManager.registerListener(this);
            GroupChangeNotifier.addListener(this);
            vu.exitGroup.setTitleText(isOwner() ? "解散群组" : "退出群组");
            vu.exitGroup.getCheckedTextView().setOnClickListener(isOwner() ? dissolveClickListener : quitClickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isOwner() {
        // Compares the local VoIP account with the group owner; with no group it returns true.
        return group!=null ? AccountManager.getInstance().getVoipAccount().equals(group.getOwner()):true;
    }

    private void updateGroup() {
        showLoadingDialog(getString(R.string.login_posting_submit));
        GroupManager.modifyGroup(group);
    }

    private void toggleMute() {
        if (group != null && group.getGroupId() != null) {
            try {
                if (vu.getRefuseMessageItem() != null) {
                    // Toggled before being read, so the new state decides the rule: checked gives
                    // SILENCE, unchecked gives NORMAL.
                    vu.getRefuseMessageItem().toggle();
                    boolean isNotice = vu.getRefuseMessageItem().isChecked();
                    showLoadingDialog(getString(R.string.login_posting_submit));
                    ECGroupOption option = new ECGroupOption();
                    option.setGroupId(group.getGroupId());
                    option.setRule(isNotice ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                    GroupManager.setGroupMessageOption(option);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindGroupInfo() {
        if (group != null) {
            // A name ending in this fixed suffix is replaced by the comma-joined nicknames of the
            // stored members; nicknames a and b give "a,b".
            if (group.getName()!=null&&group.getName().endsWith("@priategroup.com")) {
                ArrayList<String> accounts = GroupMemberDao.getMemberAccounts(group.getGroupId());
                if (accounts!=null) {
                    String name = CollectionUtil.join(ContactDao.getNicknames(accounts.toArray(new String[0])),",");
                    group.setName(StringUtil.nullToEmpty(name));
                }
            }
            vu.setGroupName(group.getName());
            // Only the owner gets the click listener that edits the name (type 4).
            if (isOwner()) {
                vu.setGroupNameOnClickListener(new GroupEditClickListener(4));
            }
            // The item is checked when group notices are off.
            vu.getRefuseMessageItem().setChecked(!group.isNotice());
        }
    }

    public final class GroupEditClickListener implements View.OnClickListener {

        private int editType;

        public GroupEditClickListener(int editType) {
            this.editType = editType;
        }

        @Override
        public void onClick(View v) {
            // Written to the outer fragment before launch, so the request-12 result knows which
            // field to set.
            CommunicationInfoFragment.this.editField = editType;
            Intent intent = new Intent(getActivity(),
                    EditConfigureActivity.class);
            if (editField == 4) {
                intent.putExtra("edit_title", getString(R.string.edit_group_name));
                intent.putExtra("edit_default_data", group.getName());
            } else {
                intent.putExtra("edit_title",
                        getString(R.string.edit_group_notice));
                intent.putExtra("edit_default_data", group.getDeclare());
            }

            getActivity().startActivityForResult(intent,
                    12);
        }

    }

    private View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleMute();
        }
    };

    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener dissolveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            vu.exitGroup.startLoading();
            // DEL GROUP
            GroupManager.deleteGroup(groupId);
        }
    };
    private View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            vu.exitGroup.startLoading();
            // QuitGroup
            GroupManager.quitGroup(groupId);
        }
    };

    private void showLoadingDialog(String message) {
        loadingDialog = new LoadingDialog(getActivity(), R.string.login_posting_submit);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Can be called more than once; after the first dismissal the field is null and later
        // calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onGroupCreateListener() {
    }

    @Override
    public void onGroupQuit(String groupId) {
        // Nothing is done if LifecycleUtil reports the activity or this fragment as inactive.
        if (LifecycleUtil.isAnyInactive(getActivity(),this)) {
            return;
        }
        dismissLoadingDialog();
        // Only a quit for the group shown here reloads it from GroupDao and rebinds the view.
        if (group != null && group.getGroupId().equals(groupId)) {
            group = GroupDao.getGroup(groupId);
            bindGroupInfo();
        }
    }

    @Override
    public void onGroupDismiss(String groupId) {
        // Dismissal of the group shown here sets RESULT_OK with the quit extra for the caller and
        // then finishes; both branches finish the same way.
        if (group != null && group.getGroupId().equals(groupId)) {
            dismissLoadingDialog();
            ECGroup groupT = GroupDao.getGroup(group.getGroupId());
            Intent intent = new Intent(getActivity(), ChattingActivity.class);
            intent.putExtra("com.yuntongxun.ecdemo_quit", true);
            getActivity().setResult(getActivity().RESULT_OK, intent);
            if (groupT == null) {
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onError(ECError error) {
        dismissLoadingDialog();
    }

    @Override
    public void onGroupChange(String groupId) {
        dismissLoadingDialog();
        if (group != null && group.getGroupId().equals(groupId)) {
            // Members are rebuilt from the local store, and a null result becomes an empty list.
            members = GroupMemberDao.getMembers(group.getGroupId());
            if (members == null) {
                members =  new ArrayList<ECGroupMember>();
            }
            boolean isFind = false;
            for (ECGroupMember memberT : members) {
                if (UserSession.getInstance().getCcpAccount().equals(memberT.getVoipAccount())) {
                    isFind = true;
                    break;
                }
            }

            // If the current user is missing but has a stored contact, that contact is added as a
            // member.
            if (!isFind) {
                ECContacts contact = ContactDao.getContact(UserSession.getInstance().getCcpAccount());
                if (contact != null) {
                    ECGroupMember member = new ECGroupMember();
                    member.setVoipAccount(contact.getContactId());
                    member.setRemark(contact.getRemark());
                    member.setDisplayName(contact.getNickname());
                    members.add(member);
                }
            }
            // Any member with no usable contact nickname keeps its own display name, or falls back
            // to its account, so the list is still saved and shown.
            try {
                for (ECGroupMember member : members) {
                    // A member with a blank email is filled from the contact's userId, from the
                    // session for the user's own account, or else its display name falls back to
                    // the account.
                    if (org.apache.commons.lang.StringUtils.isBlank(member.getEmail())) {
                        ECContacts contact = ContactDao.getContact(member
                                .getVoipAccount());
                        if (contact != null && org.apache.commons.lang.StringUtils.isNotBlank(contact.getUserId())) {
                            member.setDisplayName(contact.getNickname());
                            member.setEmail(contact.getUserId());
                        } else if (UserSession.getInstance()
                                .getCcpAccount().equals(member.getVoipAccount())) {
                            member.setDisplayName(UserSession.getInstance()
                                    .getName());
                            member.setEmail(UserSession.getInstance().getUserId());
                        } else if (org.apache.commons.lang.StringUtils.isBlank(member.getDisplayName())) {
                            member.setDisplayName(member.getVoipAccount());
                        }
                    }

                    // A second pass on every member: a non-blank contact nickname always overrides
                    // the display name.
                    ECContacts contact = ContactDao.getContact(member.getVoipAccount());
                    if (contact != null && org.apache.commons.lang.StringUtils.isNotBlank(contact.getNickname())) {
                        member.setDisplayName(contact.getNickname());
                    } else if (org.apache.commons.lang.StringUtils.isBlank(member.getDisplayName())) {
                        member.setDisplayName(member.getVoipAccount());
                    }
                }
                // Saved before the placeholders are added, so addpeople and deletepeople are never
                // stored.
                GroupMemberDao.saveMembers(members);
                // These two trailing placeholders are the entries that onAddMember and
                // onDeleteMember skip with size() - 2.
                if (isOwner()) {
                    ECGroupMember memberAdd = new ECGroupMember();
                    memberAdd.setVoipAccount("addpeople");
                    members.add(memberAdd);

                    ECGroupMember memberDelete = new ECGroupMember();
                    memberDelete.setVoipAccount("deletepeople");
                    members.add(memberDelete);
                }
                vu.setMembers(members);
                vu.showContent();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL"
                .equals(intent.getAction()) && intent.hasExtra("group_id")) {
            String groupId = intent.getStringExtra("group_id");
            // The broadcast group id must match this group's id; on a match the screen shows a
            // toast and closes.
            if (groupId != null && groupId.equals(group.getGroupId())) {
                ToastUtil.show("群组已经被解散");
                getActivity().finish();
            }
        }
    }
}
