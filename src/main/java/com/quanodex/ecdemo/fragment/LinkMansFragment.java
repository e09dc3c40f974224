/*
 * Shows a paged, letter-sectioned list of colleagues from the work service and lets the user
 * either browse them or pick several of them. With type 1 (browse), a tap opens the person's
 * profile and a header row opens a search screen. Any other type shows a checkbox on each row and
 * keeps the choices in the static selectedPositions list; getSelectedIds turns that list into a
 * comma-joined account string. Loading starts in onActivityCreated or on the contacts-init
 * broadcast: reloadContacts leads to requestContacts, then a callback, then showContacts, which
 * builds the rows, sorts them, counts the sections, remaps the selection and replaces the adapter.
 * Pull-down reloads the first page and pull-up appends the next one.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.dao.ContactDao;
import com.quanodex.ecdemo.dao.UserInfoDao;
import com.quanodex.ecdemo.fragmentvu.LinkMansVu;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.ContactSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人选择
 */
public class LinkMansFragment extends LazyLoadingFragment<LinkMansVu> {
    /**
     * Shared by every instance and cleared and nulled in onDestroy; onCreate recreates it when
     * null. It holds adapter positions, not accounts; showContacts remaps them to the same
     * contacts whenever the list is rebuilt.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * The rows as the adapter sees them: replaced on the first page, appended to on later pages,
     * and sorted by section letter each time.
     */
    private List<ECContacts> contacts;
    /**
     * One count per entry of sectionLabels, in the same order; ContactSectionIndexer turns these
     * counts into list positions.
     */
    private int[] sectionCounts;
    private ContactAdapter adapter;
    private SelectionListener selectionListener;
    private ContactSectionIndexer sectionIndexer;
    private BladeView bladeView;
    private View headerView;
    private EditText searchBox;
    private boolean headerAdded;
    /**
     * Read from the "selectmode" intent extra. 1 makes preselectedAccounts fixed and checked, 2
     * turns off pull-to-refresh and paging, and -1 is used when the extra is absent.
     */
    private int selectMode = -1;
    private String[] sectionLabels = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Letter shown by the pinned header while the first row is at the top; showContacts sets it to
     * the first sorted contact's letter.
     */
    private String currentSection = "#";
    /**
     * Accounts that start checked and cannot be unchecked in selectMode 1. Arrays.binarySearch
     * only gives correct answers if this array is sorted in ascending order.
     */
    private String[] preselectedAccounts;
    /**
     * Read from the "type" intent extra, defaulting to 1. Value 1 is browse mode and any other
     * value is multi-select mode.
     */
    private int type;

    /**
     * Sets the listener and preselected accounts directly on the instance, not through arguments,
     * so a fragment the system recreates has neither.
     */
    public static LinkMansFragment newInstance(SelectionListener selectionListener, String[] list) {
        LinkMansFragment tWSelectMessagesFragment = new LinkMansFragment();
        tWSelectMessagesFragment.selectionListener = selectionListener;
        tWSelectMessagesFragment.preselectedAccounts = list;
        return tWSelectMessagesFragment;
    }

    @Override
    protected Class<LinkMansVu> getVuClass() {
        return LinkMansVu.class;
    }

    public LinkMansFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both modes come from the hosting activity's intent, so every instance in that activity
        // shares them.
        type = getActivity().getIntent().getIntExtra("type", 1);
        selectMode = getActivity().getIntent().getIntExtra("selectmode", -1);
        if (selectedPositions == null) {
            selectedPositions = new ArrayList<Integer>();
        }
    }

    /**
     * Maps each selected adapter position back to its contact, saves it through ContactDao, and
     * joins the accounts with commas. For example, positions [0, 2] with accounts a and c give
     * "a,c,", and the trailing comma is then cut to give "a,c". An empty selection gives "".
     */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (Integer i : selectedPositions) {
            ECContacts contact = adapter.getItem(i);
            ContactDao.saveContact(contact);
            if (contact != null)
                ids.append(contact.getAccount()).append(",");
        }
        String str = ids.toString();
        if (ids.length() > 0) {
            str = str.substring(0, ids.length() - 1);
        }
        return str;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes to the contacts-init action so that onBroadcastReceived can reload the list.
        registerReceiverActions(new String[]{"com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS"});
        if (vu.mListView != null)
            vu.mListView.setAdapter(null);
        bladeView = vu.bladeView;
        vu.mListView.setOnItemClickListener(itemClickListener);
        // Starts the first-page request; the list stays without an adapter until the response
        // reaches showContacts.
        reloadContacts();
    }

    /**
     * Page index that the next pull-up asks for. firstPageCallback resets it to 2 and each
     * non-empty later page adds one.
     */
    private int page = 1;

    /**
     * isFirst means the rows replace the list (first page or pull-down); otherwise they are
     * appended, which requires contacts to already exist. It only returns early when the fragment
     * is inactive or a first page comes back empty.
     */
    public void showContacts(final List<UserInfoEntity> userInfos, boolean isFirst) {
        vu.mListView.completeRefresh();
        if (LifecycleUtil.isAnyInactive(getActivity(), this)) {
            return;
        }
        // Captures the accounts at the selected positions before contacts is rebuilt or re-sorted.
        // For example, if position 3 held account x and after this page's sort x lands at 5, then
        // selectedPositions becomes [5].
        final List<String> selectedAccounts = new ArrayList<>();
        if (type != 1 && contacts != null && selectedPositions != null) {
            for (Integer p : selectedPositions) {
                if (p < contacts.size()) {
                    selectedAccounts.add(contacts.get(p).getAccount());
                }
            }
        }
        if (isFirst) {
            // An empty first page shows the empty view and turns off pulling, so no refresh
            // listener is set and no next page can be asked for.
            if (userInfos == null || userInfos.isEmpty()) {
                vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                vu.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            vu.emptyView.setVisibility(View.GONE);
            contacts = new ArrayList<>();
            // The refresh listener is only set here, so paging can only begin after a non-empty
            // first page.
            vu.mListView.setPullToRefreshListener(refreshListener);
        }
        for (int i = 0; i < userInfos.size(); i++) {
            ECContacts contact = new ECContacts();
            contact.setName(userInfos.get(i).getName());
            contact.setAccount(userInfos.get(i).getCcpAccount());
            contact.setUserId(userInfos.get(i).getUserId());
            contact.setNickname(userInfos.get(i).getName());
            contact.setJobName(userInfos.get(i).getJobName());
            contact.setSortKey(userInfos.get(i).getName());
            contact.setDeptName(userInfos.get(i).getDeptName());
            contacts.add(contact);
        }
        // Persistence runs off the UI thread. It locks on the fragment so two page loads never
        // write at once, and it saves a copy of the contacts list so the UI thread's later
        // sorting and appending do not affect it.
        final List<ECContacts> contactsSnapshot = new ArrayList<>(contacts);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LinkMansFragment.this) {
                    UserInfoDao.insertUserInfoList(userInfos);
                    ContactDao.saveContacts(contactsSnapshot);
                }
            }
        }).start();

        // selectMode 2 locks the list to what the first page returned.
        if (selectMode != 2)
            vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        else
            vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);



        // Compares only the section letter, and both branches return the same result. Because
        // Collections.sort is stable, contacts with the same letter keep their arrival order.
        Collections.sort(contacts, new Comparator() {
            public int compare(Object o1, Object o2) {
                ECContacts user0 = (ECContacts) o1;
                ECContacts user1 = (ECContacts) o2;
                if (user0.getSectionLetter().equals(user1.getSectionLetter())) {
                    return user0.getSectionLetter().compareTo(user1.getSectionLetter());
                }
                return user0.getSectionLetter().compareTo(user1.getSectionLetter());
            }
        });
        sectionCounts = new int[sectionLabels.length];
        for (ECContacts contact : contacts) {
            // The position in this string matches the index in sectionLabels. For example, "#"
            // counts into slot 0 and "C" into slot 3, so letters A, A, B give counts[1]=2 and
            // counts[2]=1.
            int index = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(contact.getSectionLetter());
            ++sectionCounts[index];
        }
        if (null != contacts && !contacts.isEmpty()) {
            currentSection = contacts.get(0).getSectionLetter();
        }
        sectionIndexer = new ContactSectionIndexer(sectionLabels, sectionCounts);
        // Rebuilds the selection from the captured accounts against the new order, then reports
        // the new count to the listener.
        if (type != 1 && selectedPositions != null) {
            selectedPositions.clear();
            for (int i = 0; i < contacts.size(); i++) {
                if (selectedAccounts.contains(contacts.get(i).getAccount())) {
                    selectedPositions.add(i);
                }
            }
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selectedPositions.size());
            }
        }
        if (type == 1) {
            // The header is only added once per load; reloadContacts removes it and clears
            // headerAdded.
            if (!headerAdded) {
                headerView = View.inflate(getActivity(), R.layout.group_card_item, null);
                searchBox = (EditText) headerView.findViewById(R.id.card_item_tv);
                searchBox.setGravity(Gravity.CENTER);
                // The box cannot take focus, so a tap does not start typing. Instead it opens the
                // contact search screen inside EmptyActivity.
                searchBox.setFocusable(false);
                searchBox.setFocusableInTouchMode(false);
                searchBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
                        intent.putExtra("KEY_SEARCH_CONTACT_TYPE", 0);
                        startActivity(intent);
                    }
                });
                vu.mListView.addHeaderView2(headerView);
                vu.mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_item_cator, vu.mListView, false));
                headerAdded = true;
            }
        }

        // A new adapter replaces the old one on every page. setContacts then fills it with the
        // whole list, and it also becomes the scroll listener that drives the pinned header.
        adapter = new ContactAdapter(getActivity());
        vu.mListView.setAdapter(adapter);
        adapter.setContacts(contacts, sectionIndexer);
        vu.mListView.setOnScrollListener(adapter);
        bindSideBar();
    }

    /**
     * Removes the old header before the request so a reload starts clean. headerAdded is reset,
     * so browse mode adds the header again.
     */
    private void reloadContacts() {
        if (vu.mListView != null && headerView != null) {
            vu.mListView.removeHeaderView2(headerView);
            headerAdded = false;
            vu.mListView.setAdapter(null);
        }
        vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        requestContacts(firstPageCallback,true, 0);
    }

    /**
     * Asks for 20 users at pageIndex. isloading shows the blocking loading view, which only the
     * first-page callback hides. The first load and pull-down ask with index 0.
     */
    public void requestContacts(LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>> subscriber, boolean isloading, final int pageIndex) {
        if (isloading) {
            loadingController.show();
        }
        RequestManager2.getInstance().request(subscriber, new RequestProvider<XBCommonDataResponse<UserInfoEntity>>() {
            @Override
            public Observable<XBCommonDataResponse<UserInfoEntity>> getObservable() {
                return WorkService.getInstance().listUserInfos(UserSession.getInstance().getToken(),  20, pageIndex, null);
            }
        });
    }
    /**
     * Handles the first page. An empty response only shows a "no more data" toast and leaves the
     * list as it was. Otherwise it resets paging and replaces the rows.
     */
    LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>> firstPageCallback = new LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>>() {
        @Override
        public void onNext(XBCommonDataResponse<UserInfoEntity> userInfoEntityXBCommonDataResponse) {
            super.onNext(userInfoEntityXBCommonDataResponse);
            if (LifecycleUtil.isAnyInactive(getActivity(), LinkMansFragment.this)) {
                return;
            }
            vu.mListView.completeRefresh();
            if (userInfoEntityXBCommonDataResponse.getRows() == null || userInfoEntityXBCommonDataResponse.getRows().isEmpty()) {
                ToastUtil.show("暂无更多数据");
                loadingController.hide();
                return;
            }
            page = 2;
            loadingController.hide();
            showContacts(userInfoEntityXBCommonDataResponse.getRows(), true);
        }
    };
    /**
     * Handles a pull-up page. Empty rows leave page unchanged, so the next pull-up asks for the
     * same index again.
     */
    LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>> nextPageCallback = new LoadingSubscriber<XBCommonDataResponse<UserInfoEntity>>() {
        @Override
        public void onNext(XBCommonDataResponse<UserInfoEntity> userInfoEntityXBCommonDataResponse) {
            super.onNext(userInfoEntityXBCommonDataResponse);
            if (LifecycleUtil.isAnyInactive(getActivity(), LinkMansFragment.this)) {
                return;
            }
            vu.mListView.completeRefresh();
            if (userInfoEntityXBCommonDataResponse.getRows() == null || userInfoEntityXBCommonDataResponse.getRows().isEmpty()) {
                ToastUtil.show("暂无更多数据");
                return;
            }
            page++;
            showContacts(userInfoEntityXBCommonDataResponse.getRows(), false);
        }
    };
    /**
     * Pull-down reloads the first page without the loading view; pull-up appends the page that
     * page points to.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            requestContacts(firstPageCallback,false, 0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestContacts(nextPageCallback,false, page);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the side letter bar, because contacts may have loaded or changed while the
        // fragment was paused.
        updateBladeVisibility(vu.bladeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("ECDemo.MobileContactFragment",
                "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Request code 10 only needs result data, whatever the result code. Any other request only
        // continues on RESULT_OK, and nothing below acts on it.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
        } else if (resultCode != Activity.RESULT_OK) {
            LogUtil.debug("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }
        if (requestCode == 10) {
            // The returned text is used as both the chat target and the display name; text that is
            // blank after trimming only shows a toast.
            String result = data.getStringExtra("result_data");
            if (!TextUtils.isEmpty(result) && result.trim().length() != 0) {
                AccountManager.startChatting(getActivity(), result, result, true);
            } else {
                ToastUtil.show(R.string.mobile_list_empty);
            }
        }
    }

    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }


    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions count header views first, so they are subtracted to get the adapter
            // index. For example, with one header a click at position 4 is item 3, and a click on
            // the header itself is ignored.
            int hCount = vu.mListView.getHeaderViewsCount();
            if (position < hCount) {
                return;
            }
            // Kept boxed so that selectedPositions.remove(selected) removes this value rather than
            // the element at that index.
            Integer selected = position - hCount;

            if (adapter == null || adapter.getItem(selected) == null)
                return;

            if (type != 1) {
                if (selectedPositions == null) {
                    selectedPositions = new ArrayList<Integer>();
                }
                // In selectMode 1 a preselected account is skipped; every other row toggles. The
                // count is still reported and the list redrawn, even when nothing changed.
                if ((selectMode == 1 && (preselectedAccounts == null || Arrays.binarySearch(preselectedAccounts, contacts.get(selected).getAccount()) < 0))
                        || (selectMode != 1)
                        ) {
                    if (selectedPositions.contains(selected)) {
                        selectedPositions.remove(selected);//去除已选中的人
                    }
                    else {
                        selectedPositions.add(selected);//添加选中的人
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionCountChanged(selectedPositions.size());
                }
                adapter.notifyDataSetChanged();
            } else {
                // Browse mode opens UserInfoFragment with the user record stored locally for this
                // account; a contact with id -1 only shows a toast.
                ECContacts c = adapter.getItem(selected);
                if (c != null && c.getId() != -1) {
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls", UserInfoFragment.class.getName());
                    intent.putExtra("USERINFO", UserInfoDao.getUserInfoByCcpAccount(c.getAccount()));
                    intent.putExtra("UserInfoId", c.getAccount());
                    startActivity(intent);
                } else {
                    ToastUtil.show(R.string.contact_none);
                }
            }
        }
    };

    /**
     * Each time a list is shown, it hooks the side letter bar to the indexer. A tapped letter
     * becomes its index in the section string, then a list position, which is passed to
     * setSelection. A position of -1 from the indexer means no scroll.
     */
    private void bindSideBar() {
        updateBladeVisibility(vu.bladeView);
        vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onLetterSelected(String l) {
                if (null == l || null == "#ABCDEFGHIJKLMNOPQRSTUVWXYZ" || sectionIndexer == null) {
                    return;
                }
                Integer indexCounted = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(l);
                int selectedPosition = sectionIndexer.getPositionForSection(indexCounted);
                if (selectedPosition != -1) {
                    int toSelect = selectedPosition == 0 ? selectedPosition : selectedPosition + 1;
                    vu.mListView.setSelection(toSelect);
                }
            }
        });
    }

    /**
     * The bar is only visible while contacts has at least one row.
     */
    private void updateBladeVisibility(BladeView bladeView) {
        if (null != bladeView) {

            boolean updateVisibility = (contacts == null || contacts.isEmpty()) ? false : true;

            bladeView.setVisibility(updateVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared selection for every instance; onCreate recreates it for the next one.
        if (selectedPositions != null) {
            selectedPositions.clear();
            selectedPositions = null;
        }
        if (bladeView != null) {
            bladeView.release();
        }
        // Unsubscribing both callbacks keeps late responses from touching views after the fragment
        // is destroyed.
        TaskUtils.unsubscribe(firstPageCallback);
        TaskUtils.unsubscribe(nextPageCallback);
        super.onDestroy();
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if ("com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS".equals(intent.getAction())) {
            LogUtil.debug("handleReceiver ACTION_ACCOUT_INIT_CONTACTS");
            reloadContacts();
        }
    }

    /**
     * Also serves as the list's scroll listener and pinned-header source. Its positions are
     * adapter positions, so header views are subtracted wherever list positions come in.
     */
    class ContactAdapter extends ArrayAdapter<ECContacts>
            implements AbsListView.OnScrollListener, PinnedPullTorefreshListView.PinnedHeaderAdapter {
        Context context;
        ContactSectionIndexer indexer;
        private int selectedSection = -1;

        public ContactAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        /**
         * Clearing happens with notifications off. They are turned back on before the adds, so
         * each add sends its own change notification.
         */
        public void setContacts(List<ECContacts> contacts, ContactSectionIndexer indexer) {
            this.indexer = indexer;
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (null != contacts) {
                for (ECContacts m : contacts) {
                    add(m);
                }
            }
        }

        class ViewHolder {
            ImageView avatar;
            TextView catalogText;
            EmojiconTextView nameText;
            TextView accountText;
            CheckBox checkBox;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view without a ViewHolder tag is inflated again rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context,
                        R.layout.mobile_contact_list_item, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
                holder.nameText = (EmojiconTextView) convertView.findViewById(R.id.name_tv);
                holder.accountText = (TextView) convertView.findViewById(R.id.account);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
                holder.catalogText = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ECContacts contact = getItem(position);
            if (contact != null) {
                // The letter caption shows only when the indexer returns a section of 0 or more
                // for this position; otherwise it is hidden.
                int section = indexer.getSectionForPosition(position);
                if (section >= 0) {
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText(contact.getSectionLetter());
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(ImagePathBuilder.buildMidHeaderPath(contact.getUserId()), holder.avatar, avatarOptions);
                holder.nameText.setText(contact.getName());
                holder.accountText.setText(StringUtil.joinWith(contact.getDeptName(), contact.getNickname(),","));
                if (type != 1) {
                    // Re-enables first, because a recycled view may have been disabled by a
                    // preselected row. Checked state comes from selectedPositions by adapter
                    // position.
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if (holder.checkBox.isEnabled() && selectedPositions != null) {
                        holder.checkBox.setChecked(selectedPositions.contains(position));
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    //预选状态，预先选中的群成员
                    if (preselectedAccounts != null && selectMode == 1 && Arrays.binarySearch(preselectedAccounts, contact.getAccount()) >= 0) {
                        // Runs after the normal state, so a preselected account in selectMode 1 is
                        // always shown checked and cannot be changed.
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    }
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * The same placeholder drawable shows while an avatar loads and when loading fails; loaded
         * images are cached on disk.
         */
        private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)              //加载图片时的图片
                .showImageOnFail(R.drawable.morentouxiang)                 //加载失败图片
                .cacheOnDisk(true).build();
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Passes the list-level first visible position; getPinnedState and
            // configurePinnedHeader subtract the headers themselves.
            vu.mListView.updatePinnedHeader(firstVisibleItem);
        }

        // 0: header hidden, 1: header shown, 2: header pushed up by the next section
        @Override
        public int getPinnedState(int position) {
            // Returns 0 while a header view is at the top. Returns 2 on the last row before the
            // next section; for example, if the next section starts at 5, row 4 gives 2. Otherwise
            // it returns 1.
            int hCount = vu.mListView.getHeaderViewsCount();
            if (position < hCount) {
                return 0;
            }
            position = position - hCount;
            if (selectedSection != -1 && selectedSection == position) {
                return 0;
            }
            selectedSection = -1;
            int nextSectionPosition = indexer.getNextSectionPosition(position);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            int hCount = vu.mListView.getHeaderViewsCount();
            if (position < hCount) {
                return;
            }
            position = position - hCount;
            if (position < 0) {
                return;
            }

            TextView textView = (TextView) header.findViewById(R.id.contactitem_catalog);
            // At the first row it uses currentSection; elsewhere it shows the letter of the row at
            // the top.
            if (position == 0) {
                textView.setText(currentSection);
            } else {
                ECContacts fc = getItem(position);
                if (fc != null)
                    textView.setText(fc.getSectionLetter());
            }
        }
    }
}
