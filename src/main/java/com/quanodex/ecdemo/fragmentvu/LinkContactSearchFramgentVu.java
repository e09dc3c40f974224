/*
 * Builds the contact search screen, made up of a search title bar, an input box, a pull-to-refresh
 * result list and an empty-results panel. After inflateContent binds the views, setContactType
 * must run before the other list methods. It records whether colleagues (type 0) or customers (any
 * other value) are searched, sets the hint, and creates the adapter. showContacts replaces the
 * results and switches between the list and the empty panel, appendContacts adds a page of
 * results, and getContacts reads back what the adapter holds. The inner adapter fills one row per
 * contact, showing its avatar, nickname and a type-prefixed account.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.api.ImagePathBuilder;
import com.quanodex.platform.work.mvp.BaseVu;

import java.util.ArrayList;
import java.util.List;

public class LinkContactSearchFramgentVu extends BaseVu {
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.cancleBtn)
    public TextView cancleBtn;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.search_content)
    public TextView searchContent;
    /**
     * Value 0 selects colleague wording in the hint and rows. Every other value selects customer
     * wording.
     */
    private int contactType;
    /**
     * Null until setContactType runs. showContacts, appendContacts and getContacts all use it
     * without a check.
     */
    private ContactAdapter contactAdapter;
    private StringBuffer searchLabel;

    /**
     * Builds the label as 搜索, a space, then the keyword in double quotes. For example, abc gives
     * 搜索 "abc". A null keyword is appended as the text null.
     */
    public void showSearchKeyword(String keyword) {
        searchLabel = new StringBuffer();
        searchLabel.append("搜索").append(" ").append("\"").append(keyword).append("\"");
        searchContent.setText(searchLabel.toString());
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        viewStub.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_search_1);
        viewStub.inflate();
    }

    /**
     * For example, type 0 gives the hint 搜索同事姓名, and type 1 gives 搜索客户姓名. Each call also creates a
     * new, empty adapter and sets it on the list, so earlier results are dropped.
     */
    public void setContactType(int contactType) {
        this.contactType = contactType;
        mEditText.setHint(new StringBuilder().append("搜索")
                .append(contactType == 0 ? "同事" : "客户").append("姓名").toString());
        mEditText.requestFocus();
        listView.setBackgroundColor(0xf0f0e0);
        // BOTH allows pulling from both the top and the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        contactAdapter = new ContactAdapter(new ArrayList<ECContacts>());
        listView.setAdapter(contactAdapter);
    }

    public void setOnContactClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A null or empty list hides the list and shows the tips panel. In both cases the list is
     * still handed to the adapter, so a null list is passed on as is.
     */
    public void showContacts(List<ECContacts> list) {
        if (list == null || list.isEmpty()) {
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        contactAdapter.setItems(list);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Does not touch visibility. If the tips panel is showing from an empty first result, appended
     * items stay hidden until showContacts runs again.
     */
    public void appendContacts(List<ECContacts> list) {
        contactAdapter.addItems(list);
        contactAdapter.notifyDataSetChanged();
    }

    public List<ECContacts> getContacts() {
        return contactAdapter.getItems();
    }

    /**
     * Holds the row widgets found once in inflateView, so bindView does not search the row again.
     */
    private class ContactViewHolder extends ViewHolder {
        ImageView avatarView;
        EmojiconTextView nameView;
        CheckBox selectBox;
        TextView accountView;
        TextView catalogView;

        public ContactViewHolder() {
        }
    }

    private class ContactAdapter extends ViewHolderAdapter<ECContacts, ContactViewHolder> {
        public ContactAdapter(List<ECContacts> list) {
            super(list);
        }

        @Override
        protected ContactViewHolder createViewHolder() {
            return new ContactViewHolder();
        }

        @Override
        protected View inflateView(ContactViewHolder contactViewHolder, int i, ViewGroup viewGroup) {
            // The row is inflated with no parent, so no layout parameters come from the list.
            View view = View.inflate(rootView.getContext(), R.layout.mobile_contact_list_item, null);
            contactViewHolder.avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
            contactViewHolder.nameView = (EmojiconTextView) view.findViewById(R.id.name_tv);
            contactViewHolder.accountView = (TextView) view.findViewById(R.id.account);
            contactViewHolder.selectBox = (CheckBox) view.findViewById(R.id.contactitem_select_cb);
            contactViewHolder.catalogView = (TextView) view.findViewById(R.id.contactitem_catalog);
            return view;
        }

        @Override
        protected void bindView(ContactViewHolder holder,
                                   int position, View convertView, ECContacts contacts) {
            // A null contact leaves the row with whatever it showed before, so a reused row can
            // keep an earlier contact's content.
            if (contacts != null) {
                holder.catalogView.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
                // The options are rebuilt for every bound row. The default avatar appears when
                // loading fails, and images are cached on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.morentouxiang)
                        .cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage(
                        ImagePathBuilder.buildMidHeaderPath(contacts.getAvatar()),
                        holder.avatarView, options);
                holder.nameView.setText(contacts.getNickname());
                // For example, contactType 0 and account a1 show 同事,a1, while any other type shows
                // 客户,a1.
                holder.accountView.setText(new StringBuilder()
                        .append(contactType == 0 ? "同事," : "客户,")
                        .append(contacts.getAccount()).toString());
            }
        }
    }
}
