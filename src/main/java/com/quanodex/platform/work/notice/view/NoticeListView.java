/*
 * Shows a pull-to-refresh list of notice messages whose row layout depends on the session type,
 * and swaps in an empty-state panel when a load returns nothing. A presenter drives it through the
 * DiaryView returned by getDataCallback, which fills or clears the current adapter and ends the
 * refresh indicator. Pull gestures go back to the DiaryRefreshListener registered through that
 * same callback. inflateContent must run before setAdapterByType, and setAdapterByType must run
 * before data arrives, because the callback works on the adapter. Click listeners reach rows only
 * through adapters that implement ItemClickListenerAware.
 */
package com.quanodex.platform.work.notice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.inter.list.DiaryRefreshListener;
import com.quanodex.platform.work.inter.list.DiaryView;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.InflatableView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListView extends BaseVu {
    private View titleBar;

    private PullToRefreshListView listView;
    /**
     * The list handed to every adapter that setAdapterByType creates; inflateContent creates it
     * empty.
     */
    private List<NoticeMessage> messages;
    private NoticeItemClickListener listener;
    private BaseListAdapter<NoticeMessage, ?> adapter;
    private LinearLayout emptyTips;

    /**
     * Marks adapters that accept a NoticeItemClickListener. setAdapterByType uses it to pass the
     * listener to NoticeAdapter and RemindAdapter; WorkRemindAdapter does not implement it and
     * gets none.
     */
    private interface ItemClickListenerAware {
        void setItemClickListener(NoticeItemClickListener listener);
    }

    public static interface NoticeItemClickListener {
        void onItemClick(NoticeMessage activityList);
    }

    /**
     * Set by the presenter through the data callback. Pull gestures do nothing while it is null.
     */
    private DiaryRefreshListener loader;

    private DiaryView<NoticeMessage> dataCallback = new DiaryView<NoticeMessage>() {
        @Override
        public void showData(List<NoticeMessage> list) {
            // An empty result hides the list without clearing it. A non-empty result is added
            // after any items already present, so replacing the content needs clearData first.
            if (list.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.getItems().addAll(list);
                adapter.notifyDataSetChanged();
            }
            // Reached on both branches, so the pull-to-refresh indicator stops even when nothing
            // was loaded.
            listView.onRefreshComplete();
        }

        @Override
        public void clearData() {
            // Clears without notifying the adapter, so the rows on screen change only at the next
            // notifyDataSetChanged, which showData or appendData performs.
            adapter.getItems().clear();
        }

        @Override
        public NoticeMessage getItem(int pos) {
            // Indexes the adapter's current list, which after filtering may be the filtered copy
            // rather than messages.
            return adapter.getItems().get(pos);
        }

        @Override
        public void setRefreshListener(DiaryRefreshListener loader) {
            NoticeListView.this.loader = loader;
        }

        @Override
        public void appendData(List<NoticeMessage> list) {
            // Adds after the current items without checking for empty input, so an empty page just
            // ends the refresh.
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void stopRefresh() {
            listView.onRefreshComplete();
        }

        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            // Item clicks go to the list view itself, separate from the row-level
            // NoticeItemClickListener.
            listView.setOnItemClickListener(itemClickListener);
        }

    };

    public DiaryView<NoticeMessage> getDataCallback() {
        return dataCallback;
    }

    @Override
    public void inflateContent(ViewStub content) {
        content.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
        content.inflate();

        emptyTips = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        messages = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // OnRefreshListener2 keeps the two gestures apart: pulling down asks the loader to
        // refresh, and pulling up asks it to load more. Mode.BOTH below turns on both gestures.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loader != null)
                    loader.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loader != null)
                    loader.onLoadMore();
            }

        });
        listView.setBackgroundResource(R.color.bg_color_f0f0f0);
        // 刷新模式
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public void setOnNoticeClickListener(NoticeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void inflateTitleBar(ViewStub title) {
        title.setLayoutResource(R.layout.c_titlebar_back_2);
        titleBar = title.inflate();
    }

    public void setTitle(String text) {
        TextView titleLabel = (TextView) view.findViewById(R.id.ctb_title_label);
        titleLabel.setText(text);
    }

    public void setTitleIcon(int iconId) {
        TextView titleLabel = (TextView) view.findViewById(R.id.ctb_title_label);
        Drawable drawable = view.getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. The icon is placed to the right of the title text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleLabel.setCompoundDrawables(null, null, drawable, null);
    }

    public void setBackBtnClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
    }

    public void setTitleLableClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.ctb_title_label).setOnClickListener(listener);
    }

    public View getTitleBar() {
        return titleBar;
    }

    /**
     * Picks the adapter that matches the session type value; an unrecognised key leaves the
     * previous adapter, or null, in place. Each new adapter wraps the same messages list. The
     * click listener is copied at this point, so a later setOnNoticeClickListener call does not
     * reach the adapter.
     */
    public void setAdapterByType(String key) {
        if (key.equals(SessionType.Notice.getValue())) {
            adapter = new NoticeAdapter(messages, view.getContext());
            listView.setAdapter(adapter);
        } else if (key.equals(SessionType.Remind.getValue())) {
            adapter = new RemindAdapter(messages, view.getContext());
            listView.setAdapter(adapter);
        } else if (key.equals(SessionType.WORKREMIND.getValue())) {
            adapter = new WorkRemindAdapter(messages, view.getContext());
            listView.setAdapter(adapter);
        }
        if (adapter instanceof ItemClickListenerAware) {
            ((ItemClickListenerAware) adapter).setItemClickListener(listener);
        }
    }

    /**
     * Adapter for notice sessions. Its rows use RemindViewHolder, whose click view reports the
     * message to the listener, and getFilter narrows the rows by session child type value.
     */
    private static class NoticeAdapter extends BaseListAdapter<NoticeMessage, RemindViewHolder> implements Filterable, ItemClickListenerAware {
        private NoticeItemClickListener listener;
        private List<NoticeMessage> filteredList;

        @Override
        public void setItemClickListener(NoticeItemClickListener listener) {
            this.listener = listener;
        }

        public NoticeAdapter(List<NoticeMessage> list, Context context) {
            super(list, context);
        }

        @Override
        protected Class<RemindViewHolder> getViewClass() {
            return RemindViewHolder.class;
        }

        @Override
        protected void onViewBound(int pos) {
            // The holder's listener is set on every bind, so it always matches the adapter's
            // current listener.
            holder.bind(list.get(pos));
            holder.setListener(listener);
        }

        @Override
        public Filter getFilter() {
            Filter listClick = null;
            listClick = new Filter() {
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults oReturn = new FilterResults();
                    List<NoticeMessage> results = new ArrayList<>();
                    // The first filter run captures the current list as its source, and every
                    // later run searches that captured list. Successive constraints therefore do
                    // not narrow each other, and an empty constraint restores the whole list.
                    if (filteredList == null)
                        filteredList = list;
                    // Matching is a case-insensitive prefix test on the session child type value.
                    // For example, with values ABC, abd and xyz, the constraint Ab becomes ab and
                    // keeps the first two.
                    if (constraint != null && constraint.length() != 0) {
                        String constraintString = constraint.toString().toLowerCase();
                        for (int i = 0; i < filteredList.size(); i++) {
                            NoticeMessage courseName = filteredList.get(i);
                            String key = filteredList.get(i).getSessionChildTypeValue();
                            if (key.toLowerCase().startsWith(constraintString.toString())) {
                                results.add(courseName);
                            }
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    } else {
                        oReturn.count = filteredList.size();
                        oReturn.values = filteredList;
                    }
                    return oReturn;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results.values != null) {
                        // Replaces the adapter's list reference, so after filtering, appends made
                        // through getItems go to the filtered copy, not the shared list.
                        list = (List<NoticeMessage>) results.values;
                        if (list != null) {
                            notifyDataSetChanged();
                        }
                    }
                }
            };
            return listClick;
        }
    }

    /**
     * Adapter for remind sessions. Its rows use NoticeViewHolder, and its filter matches the same
     * way as NoticeAdapter's.
     */
    private static class RemindAdapter extends BaseListAdapter<NoticeMessage, NoticeViewHolder> implements Filterable, ItemClickListenerAware {
        private NoticeItemClickListener listener;
        private List<NoticeMessage> filteredList;

        @Override
        public void setItemClickListener(NoticeItemClickListener listener) {
            this.listener = listener;
        }

        public RemindAdapter(List<NoticeMessage> list, Context context) {
            super(list, context);
        }

        @Override
        protected Class<NoticeViewHolder> getViewClass() {
            return NoticeViewHolder.class;
        }

        @Override
        protected void onViewBound(int pos) {
            holder.bind(list.get(pos));
            holder.setListener(listener);
        }

        @Override
        public Filter getFilter() {
            Filter listClick = null;
            listClick = new Filter() {
                @SuppressLint("DefaultLocale")
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults oReturn = new FilterResults();
                    List<NoticeMessage> results = new ArrayList<>();
                    if (filteredList == null)
                        filteredList = list;
                    if (constraint != null && constraint.length() != 0) {
                        String constraintString = constraint.toString().toLowerCase();
                        for (int i = 0; i < filteredList.size(); i++) {
                            NoticeMessage courseName = filteredList.get(i);
                            // Unlike NoticeAdapter's filter, an entry whose key lookup or
                            // comparison throws is skipped instead of ending the filter run.
                            try {
                                String key = filteredList.get(i).getSessionChildTypeValue();
                                if (key.toLowerCase().startsWith(constraintString.toString())) {
                                    results.add(courseName);
                                }
                            } catch (Exception e) {
                            }
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    } else {
                        oReturn.count = filteredList.size();
                        oReturn.values = filteredList;
                    }
                    return oReturn;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results.values != null) {
                        list = (List<NoticeMessage>) results.values;
                        if (list != null) {
                            notifyDataSetChanged();
                        }
                    }
                }
            };
            return listClick;
        }
    }

    /**
     * Adapter for work-remind sessions. It has no filter and takes no click listener, so its rows
     * only display data.
     */
    private static class WorkRemindAdapter extends BaseListAdapter<NoticeMessage, WorkRemindViewHolder> {

        public WorkRemindAdapter(List<NoticeMessage> list, Context context) {
            super(list, context);
        }

        @Override
        protected Class<WorkRemindViewHolder> getViewClass() {
            return WorkRemindViewHolder.class;
        }

        @Override
        protected void onViewBound(int pos) {
            holder.bind(getItem(pos));
        }
    }

    public static class NoticeViewHolder implements InflatableView {

        private View itemView;
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private TextView typeView;
        private NoticeItemClickListener listener;

        public void setListener(NoticeItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = inflater.inflate(R.layout.item_noticy_msg, parent, false);
            timeView = (TextView) itemView.findViewById(R.id.noticy_time);
            titleView = (TextView) itemView.findViewById(R.id.noticy_title);
            contentView = (TextView) itemView.findViewById(R.id.noticy_content);
            typeView = (TextView) itemView.findViewById(R.id.noticy_type);
        }

        /**
         * A missing or empty title is replaced by a fixed fallback label.
         */
        public void bind(final NoticeMessage message) {
            contentView.setText(message.getMsgContent());
            timeView.setText(message.getCreateTime());
            titleView.setText(StringUtil.isEmpty(message.getMsgTitle())? "提醒" : message.getMsgTitle());
            typeView.setText(message.getSessionChildTypeName());
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    /**
     * Row for remind-style items: it shows the message title in the content field, together with
     * the creation time. Only the separate click view reports clicks, not the whole row.
     */
    public static class RemindViewHolder implements InflatableView {
        private View itemView;
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private TextView clickView;
        private NoticeItemClickListener listener;

        public void setListener(NoticeItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = inflater.inflate(R.layout.item_remind, parent, false);
            timeView = (TextView) itemView.findViewById(R.id.remind_time);
            titleView = (TextView) itemView.findViewById(R.id.remind_title);
            contentView = (TextView) itemView.findViewById(R.id.remind_content);
            clickView = (TextView) itemView.findViewById(R.id.remind_click);
        }

        public void bind(final NoticeMessage message) {
            contentView.setText(message.getMsgTitle());
            timeView.setText(message.getCreateTime());
            // A new click handler that captures this message is set on each bind, so a reused row
            // reports the message it currently shows. With a null listener the click does nothing.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(message);
                    }
                }
            });
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    /**
     * Row for work reminders that shows sender name, time and content, with no click handling of
     * its own.
     */
    public static class WorkRemindViewHolder implements InflatableView {
        private View itemView;
        private TextView timeView;
        private TextView nameView;
        private TextView contentView;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = inflater.inflate(R.layout.item_workremind, parent, false);
            nameView = (TextView) itemView.findViewById(R.id.item_course_comment_name);
            timeView = (TextView) itemView.findViewById(R.id.item_course_comment_time);
            contentView = (TextView) itemView.findViewById(R.id.item_course_comment_content);
        }

        public void bind(final NoticeMessage message) {
            timeView.setText(message.getCreateTime());
            contentView.setText(message.getMsgContent());
            nameView.setText(message.getSenderName());
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }
}
