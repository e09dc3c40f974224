/*
 * Shows a paged list of customers fetched from the work service as contacts grouped under section
 * headings, with a pinned heading and a letter index bar. Loading starts in onActivityCreated
 * through resetList, which requests page 0. firstPageCallback and nextPageCallback pass the rows
 * to showContacts, which converts, sorts and counts them per section, then rebuilds the adapter.
 * The "type" intent extra selects the mode: with 1, tapping a row places a call and a search
 * header is shown; with any other value, rows show checkboxes and taps toggle entries in the
 * static selectedPositions.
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
import rx.functions.Func1;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.CallManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.ecdemo.fragmentvu.LinkCustormersFragmentVu;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.contact.MobileContactSelectActivity;
import com.quanodex.ecdemo.ui.contact.ContactSectionIndexer;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkCustormersFragment extends LazyLoadingFragment<LinkCustormersFragmentVu> {
    // 索引字母
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Read from the activity's "type" intent extra in onCreate, defaulting to 1; 1 means call mode
     * and any other value means selection mode.
     */
    private int contactType;
    private LinkCustormersFragment.ContactsAdapter adapter;
    /**
     * Number of contacts in each slot of sections, rebuilt on every showContacts call; index 0
     * counts "#".
     */
    private int[] sectionCounts;
    private ContactSectionIndexer sectionIndexer;
    private List<ECContacts> contacts;
    /**
     * The 27 section titles in the same order as LETTERS, so an index into one is valid for the
     * other.
     */
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    /**
     * Sort key of the first contact after sorting; the pinned header shows it when the adapter
     * position is 0.
     */
    private String sectionLetter = "#";
    /**
     * Keeps the search header from being added twice across reloads; resetList clears it when it
     * removes the header.
     */
    private boolean headerAdded;
    private BladeView bladeView;
    private View headerView;
    private EditText cardItemEditText;
    /**
     * Page to request on the next pull-up. A non-empty page 0 sets it to 1, and each later
     * non-empty page adds one.
     */
    private int pageNo;
    private ContactListFragment.OnContactClickListener contactClickListener;
    /**
     * Static, so all instances share it and it outlives a single fragment. It holds adapter
     * positions of checked rows, which exclude list header rows; onDestroy clears and nulls it,
     * and onCreate recreates it.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();

    @Override
    protected Class<LinkCustormersFragmentVu> getVuClass() {
        return LinkCustormersFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is dereferenced here, so the fragment must already be attached.
        contactType = getActivity().getIntent().getIntExtra("type", 1);
        if(selectedPositions==null){
            selectedPositions = new ArrayList<>();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MobileContactSelectActivity host is cast to the listener; with any other host
        // contactClickListener stays null.
        if (activity instanceof MobileContactSelectActivity && contactType != 1) {
            try {
                contactClickListener = (ContactListFragment.OnContactClickListener) activity;
            } catch (ClassCastException e) {
                // Rethrows with a message that names the host, for hosts that do not implement
                // OnContactClickListener.
                throw new ClassCastException(activity.toString()
                        + " must implement OnContactClickListener");
            }
        }
    }

    /**
     * 更新选中个数
     */
    private void updateSelectedCount(int i) {
        // When no listener was attached, selection changes are simply not reported.
        if (contactClickListener != null) {
            contactClickListener.onContactClick(i);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (vu.mListView != null) {
            // Drops any adapter left from an earlier view before the first load fills the list
            // again.
            vu.mListView.setAdapter(null);
        }
        bladeView = vu.bladeView;
        vu.mListView.setOnItemClickListener(itemClickListener);
        // Starts the page 0 request with the progress indicator shown.
        resetList();
    }

    /**
     * Builds list rows from customers. With isLoadFrist true the list is replaced; with false the
     * rows are appended to the existing list, which must already have been created by a first
     * load.
     */
    public void showContacts(List<CustomerEntity> contacts, boolean isLoadFrist) {
        // Responses can arrive after the screen is gone, so nothing touches views unless both the
        // activity and this fragment are active.
        if (LifecycleUtil.isAnyInactive(getActivity(), this)) {
            return;
        }
        if (isLoadFrist) {
            // An empty first page disables pulling and shows the empty view, and returns before
            // the adapter or indexer are rebuilt.
            if (contacts == null || contacts.isEmpty()) {
                vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                vu.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            vu.emptyView.setVisibility(View.GONE);
            this.contacts = new ArrayList<>();
            // The pull listener is attached only once a non-empty first page has arrived.
            vu.mListView.setPullToRefreshListener(pullListener);
        }
        for (int i = 0; i < contacts.size(); i++) {
            ECContacts c = new ECContacts();
            c.setNickname(contacts.get(i).getName());
            c.setPhoneNumber(contacts.get(i).getContact());
            c.setContactId(contacts.get(i).getId());
            c.setDisplayName(contacts.get(i).getName());
            // The sort key comes from the customer's deal status name, so headings show deal
            // statuses rather than name initials.
            c.setSortKey(contacts.get(i).getDealStatusName());
            c.setSearchName(contacts.get(i).getName());
            this.contacts.add(c);
        }
        // In selection mode, when a page is appended, checked positions are turned into contact
        // objects before sorting so they can be mapped to their new positions afterwards.
        List<ECContacts> selectedContacts = new ArrayList<>();
        if (contactType != 1 && !isLoadFrist && selectedPositions != null) {
            for (Integer pos : selectedPositions) {
                // Each stored position must be below the list size; positions come from clicks on
                // the previous, shorter list, and appending only adds rows.
                selectedContacts.add(this.contacts.get(pos));
            }
        }
        //对list集合进行排序；
        Collections.sort(this.contacts, new Comparator<ECContacts>() {

            @Override
            public int compare(ECContacts lhs, ECContacts rhs) {
                return compareSectionLetters(lhs, rhs);
            }

            public int compareSectionLetters(ECContacts lhs, ECContacts rhs) {
                String lhsSectionLetter = lhs.getSectionLetter();
                String rhsSectionLetter = rhs.getSectionLetter();
                // compareTo is plain string order, so "#" sorts before "A".."Z", matching the
                // order of sections.
                return lhsSectionLetter.compareTo(rhsSectionLetter);
            }
        });
        if (contactType != 1 && !isLoadFrist && selectedPositions != null) {
            selectedPositions.clear();
            for (ECContacts selected : selectedContacts) {
                // Each remembered contact is stored at its position after sorting; for example, a
                // contact at 3 that sorts to 0 is stored as 0.
                selectedPositions.add(this.contacts.indexOf(selected));
            }
        }
        // Counts restart from zero on each call because this.contacts already holds every page
        // loaded so far.
        sectionCounts = new int[sections.length];
        for (ECContacts entity : this.contacts) {
            int sectionIndex = -1;
            // The section string is "#ABC...Z" built from sections, so indexOf maps the sort key's
            // section letter ("#" or "A".."Z") to its slot (e.g. "C" gives 3).
            sectionIndex = (sections[0] + sections[1] + sections[2] + sections[3] + sections[4] + sections[5] + sections[6]
                    + sections[7] + sections[8] + sections[9] + sections[10] + sections[11] + sections[12] + sections[13]
                    + sections[14] + sections[15] + sections[16] + sections[17] + sections[18] + sections[19] + sections[20]
                    + sections[21] + sections[22] + sections[23] + sections[24] + sections[25] + sections[26]).indexOf(entity
                    .getSectionLetter());

            // If the section letter is not one of the titles, indexOf returns -1 and this
            // increment throws ArrayIndexOutOfBoundsException.
            sectionCounts[sectionIndex]++;
        }
        if (this.contacts != null && !this.contacts.isEmpty()) {
            sectionLetter = this.contacts.get(0).getSortKey();
        }
        // The indexer is rebuilt from the new counts so that section lookups match the freshly
        // sorted list.
        sectionIndexer = new ContactSectionIndexer(sections, sectionCounts);
        // Only call mode gets the search header and the pinned header view, and only once until
        // resetList removes the header.
        if (contactType == 1) {
            if (!headerAdded) {

                headerView = View.inflate(getActivity(), R.layout.group_card_item, null);
                cardItemEditText = (EditText) headerView.findViewById(R.id.card_item_tv);
                cardItemEditText.setGravity(Gravity.CENTER);


                // Because the edit text cannot take focus, a tap reaches the click listener and
                // opens the search screen instead of the keyboard.
                cardItemEditText.setFocusable(false);
                cardItemEditText.setFocusableInTouchMode(false);
                cardItemEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        // EmptyActivity is given the search fragment's class name under "cls" and
                        // search type 1 under KEY_SEARCH_CONTACT_TYPE.
                        intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
                        intent.putExtra("KEY_SEARCH_CONTACT_TYPE", 1);
                        startActivity(intent);

                    }
                });
                vu.mListView.addHeaderView2(headerView);

                View headerTest = LayoutInflater.from(getActivity()).inflate(R.layout.header_item_cator,
                        vu.mListView, false);
                vu.mListView.setPinnedHeaderView(headerTest);
                headerAdded = true;
            }
        }
        // A new adapter is created and filled with the whole list on every call, including calls
        // that append a page.
        adapter = new ContactsAdapter(getActivity());
        vu.mListView.setAdapter(adapter);
        adapter.setData(this.contacts, sectionIndexer);
        // The adapter also listens to scrolling so that the pinned heading follows the first
        // visible row.
        vu.mListView.setOnScrollListener(adapter);
        setupSectionIndex();
    }

    @Override
    protected boolean onBackPressed() {
        // Going back reloads page 0 before the base class handles the key.
        resetList();
        return super.onBackPressed();
    }

    private void resetList() {
        if (vu.mListView != null) {
            // The header is removed only if it was created, and headerAdded is cleared so the next
            // call-mode load adds it again.
            if (headerView != null) {
                vu.mListView.removeHeaderView2(headerView);
                headerAdded = false;
                vu.mListView.setAdapter(null);
            }
        }
        // Turns both pull directions back on, since showContacts disables them after an empty
        // first page.
        vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        loadCustomers(firstPageCallback, true,0);
    }


    /**
     * Requests 20 customers on pageNumber for the current session token and mobile user id, with
     * every other filter empty or null, and delivers the mapped rows to subscriber.
     */
    public void loadCustomers(final LoadingSubscriber<List<CustomerEntity>> subscriber, boolean isShowProgressBar, final int pageNumber) {
        if (isShowProgressBar) {
            // The only caller that passes true uses firstPageCallback, which hides the indicator
            // again.
            loadingController.showLoading();
        }
        RequestManager2.getInstance().request(subscriber, new RequestProvider<List<CustomerEntity>>() {
            @Override
            public Observable<List<CustomerEntity>> getObservable() {
                return WorkService.getInstance()
                        .listCustomers(UserSession.getInstance().getToken(),
                                pageNumber, 20, UserSession.getInstance().getMobileUserId()
                                , "", null, null, null
                                , null, null, null, null,
                                null, null, null, null,
                                null, null, null, null,
                                null)
                        .map(new Func1<XBCommonDataResponse<CustomerEntity>, List<CustomerEntity>>() {
                            @Override
                            public List<CustomerEntity> call(XBCommonDataResponse<CustomerEntity> response) {
                                // A null response becomes a null list, which both callbacks treat
                                // the same as an empty page.
                                return response != null ? response.getRows() : null;
                            }
                        });
            }
        });

    }

    /**
     * Receives page 0, from the initial load and from pull-down.
     */
    LoadingSubscriber<List<CustomerEntity>> firstPageCallback = new LoadingSubscriber<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> customerBos) {
            super.onNext(customerBos);
            if (LifecycleUtil.isAnyInactive(getActivity(), LinkCustormersFragment.this)) {
                return;
            }
            vu.mListView.completeRefresh();
            loadingController.hideLoading();
            if (customerBos != null && !customerBos.isEmpty()) {
                // A non-empty page 0 replaces the list and sets the next page to 1.
                pageNo = 1;
                showContacts(customerBos, true);
            } else if (contacts == null || contacts.isEmpty()) {
                // An empty page 0 with nothing shown yet goes to showContacts, which shows the
                // empty view.
                showContacts(customerBos, true);
            } else {
                // An empty refresh while rows are already shown keeps the current list and only
                // shows a toast.
                ToastUtil.show("暂无更多数据");
            }
        }
    };

    /**
     * Receives pages after the first, requested by pull-up.
     */
    LoadingSubscriber<List<CustomerEntity>> nextPageCallback = new LoadingSubscriber<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> customerBos) {
            super.onNext(customerBos);
            if (LifecycleUtil.isAnyInactive(getActivity(), LinkCustormersFragment.this)) {
                return;
            }
            vu.mListView.completeRefresh();
            if (customerBos != null && !customerBos.isEmpty()) {
                // pageNo advances only on a non-empty page, so an empty result asks for the same
                // page on the next pull-up.
                pageNo++;
                showContacts(customerBos, false);
            } else {
                ToastUtil.show("暂无更多数据");
            }

        }
    };

    private PullToRefreshBase.OnRefreshListener2 pullListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadCustomers(firstPageCallback, false,0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // pageNo is the page after the last one received, starting at 1 after page 0.
            loadCustomers(nextPageCallback, false, pageNo);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Header rows are ignored, and the position is shifted so that it matches the adapter
            // position used by getView.
            int headViewCount = vu.mListView.getHeaderViewsCount();
            if (position < headViewCount) {
                return;
            }
            position -= headViewCount;
            if (adapter != null && adapter.getItem(position) != null) {
                if (contactType != 1) {
                    // Boxed so that remove(Object) removes this value rather than the element at
                    // that index.
                    Integer currentPosition = position;
                    // Selection is stored by adapter position, so it refers to whatever contact
                    // sits at that position after a reload.
                    if (selectedPositions.contains(currentPosition)) {
                        selectedPositions.remove(currentPosition);
                    } else {
                        selectedPositions.add(currentPosition);
                    }
                    updateSelectedCount(selectedPositions.size());
                    // Redraws the rows so their checkboxes reflect the new selection.
                    adapter.notifyDataSetChanged();
                } else {
                    ECContacts contact = adapter.getItem(position);
                    // Rows with a raw id of -1 or no phone number are not called; a toast reports
                    // that no phone is available instead.
                    if (contact == null || contact.getRawId() == -1
                            || StringUtil.isEmpty(contact.getPhoneNumber())) {
                        ToastUtil.show("暂无联系人电话");
                        return;
                    }
                    // 根据手机号外呼
                    CallManager.getInstance().startCall(contact.getNickname(), contact.getPhoneNumber(), false, contact.getContactId(), getActivity());
                }
            }
        }
    };

    /**
     * Serves as the list adapter, the scroll listener and the source of pinned heading state for
     * the list view.
     */
    class ContactsAdapter extends ArrayAdapter<ECContacts>
            implements AbsListView.OnScrollListener, PinnedPullTorefreshListView.PinnedHeaderAdapter {
        ContactSectionIndexer sectionIndexer;
        Context ctx;
        private int lastSectionPos = -1;

        public ContactsAdapter(Context context) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0);
            this.ctx = context;
        }

        public void setData(List<ECContacts> list, ContactSectionIndexer sectionIndexer) {
            this.sectionIndexer = sectionIndexer;
            // Clears without a change notification, then turns notifying back on, so each add
            // afterwards notifies the list.
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (list != null) {
                for (ECContacts u : list) {
                    add(u);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is not reused, and a fresh row is inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(ctx, R.layout.mobile_contact_list_item, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
                holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.name_tv);
                holder.accountView = (TextView) convertView.findViewById(R.id.account);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
                holder.catalogView = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ECContacts u = getItem(position);
            if (u != null) {
                // A section index of 0 or more makes the row show its heading, using the contact's
                // sort key as the text.
                int section = sectionIndexer.getSectionForPosition(position);
                if (section >= 0) {
                    holder.catalogView.setVisibility(View.VISIBLE);
                    holder.catalogView.setText(u.getSortKey());
                } else {
                    holder.catalogView.setVisibility(View.GONE);
                }
                holder.avatar.setImageResource(R.drawable.morentouxiang);
                holder.nameView.setText(u.getNickname());
                holder.accountView.setText("客户," + u.getDisplayName());
                if (contactType != 1) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // position is an adapter position, the same kind stored by the click listener,
                    // so the lookup matches.
                    if (holder.checkBox.isEnabled() && selectedPositions != null) {
                        holder.checkBox.setChecked(selectedPositions.contains(position));
                    } else {
                        holder.checkBox.setChecked(false);
                    }

                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // firstVisibleItem counts header rows; getPinnedState and configurePinnedHeader
            // subtract them again.
            vu.mListView.updatePinnedHeader(firstVisibleItem);
        }

        @Override
        public int getPinnedState(int position) {
            position -= vu.mListView.getHeaderViewsCount();
            if (position < 0) {
                return 0;
            }

            if (lastSectionPos == -1 || lastSectionPos != position) {
                lastSectionPos = -1;
                int nextSecPosition = sectionIndexer.getNextSectionPosition(position);
                // 当前位置是下一个首字母的前一个位置时，头部被推出屏幕
                if (nextSecPosition != -1 && position == nextSecPosition - 1) {
                    return 2;
                }
                return 1;
            }
            return 0;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            position -= vu.mListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            TextView nameview = (TextView) header.findViewById(R.id.contactitem_catalog);
            // Adapter position 0 uses sectionLetter, and any other position uses that row's sort
            // key.
            if (position == 0) {
                nameview.setText(sectionLetter);
            } else {
                ECContacts contacts = getItem(position);
                if (contacts != null) {
                    nameview.setText(contacts.getSortKey());
                }
            }
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView avatar;
            EmojiconTextView nameView;
            TextView accountView;
            TextView catalogView;
            CheckBox checkBox;
        }

    }

    /**
     * Shows or hides the index bar, then maps each tapped letter to the first row of its section.
     */
    private void setupSectionIndex() {
        updateBladeVisibility(vu.bladeView);
        //索引监听事件
        vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onLetterSelected(String letter) {
                if (letter == null || LETTERS == null
                        || sectionIndexer == null) {
                    return;
                }
                // LETTERS and sections share their order, so for example "C" maps to section 3.
                int section = LETTERS.indexOf(letter);
                int position = sectionIndexer.getPositionForSection(section);

                // -1 means there is no row for that section, so the list does not move.
                if (position != -1) {
                    if (position != 0) {
                        int headerViewsCount = vu.mListView.getHeaderViewsCount();
                        vu.mListView.setSelection(headerViewsCount + position);
                    }else{
                        // Position 0 scrolls to the very top, including the search header; other
                        // positions are shifted past the header rows.
                        vu.mListView.setSelection(position);
                    }
                }
            }
        });
    }

    /**
     * The index bar is visible only while there are contacts to index.
     */
    private void updateBladeVisibility(BladeView bladeView) {
        if (bladeView != null) {
            boolean showBladeView =
                    contacts != null
                            && !contacts.isEmpty();
            bladeView.setVisibility(
                    showBladeView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static selection so it does not carry over to the next instance; onCreate
        // creates a new list.
        if(selectedPositions!=null){
            selectedPositions.clear();
            selectedPositions=null;
        }
        if (bladeView != null) {
            // The index bar obtained in onActivityCreated is released along with the fragment.
            bladeView.release();
        }
        // Unsubscribes both callbacks so that late responses do not reach destroyed views.
        TaskUtils.unsubscribe(nextPageCallback);
        TaskUtils.unsubscribe(firstPageCallback);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility of the index bar is checked again on every resume.
        updateBladeVisibility(vu.bladeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("ECDemo.MobileContactFragment", "onActivityResult: requestCode=" + requestCode
                + ", resultCode=" + resultCode + ", data=" + data);

        // Request code 10 proceeds with any result code as long as data is present; any other code
        // needs RESULT_OK but then has nothing further to do.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
        } else if (resultCode != Activity.RESULT_OK) {
            LogUtil.debug("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }

        if (requestCode == 10) {
            // A blank "result_data" phone shows a toast; otherwise a chat starts with the phone
            // number used as both id and name.
            String phone = data.getStringExtra("result_data");

            if (TextUtils.isEmpty(phone)
                    || phone.trim().length() == 0) {
                ToastUtil.show(R.string.mobile_list_empty);
            } else {
                AccountManager.startChatting(getActivity(), phone, phone, true);
            }
        }
    }
}
