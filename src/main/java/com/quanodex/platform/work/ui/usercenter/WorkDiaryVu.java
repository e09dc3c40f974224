/*
 * Backs a diary list screen: a pull-to-refresh list, an empty-tips layout shown instead of it when
 * there is nothing to show, and a custom title bar. A presenter drives it only through the
 * DiaryView returned by getDiaryView, pushing data in with showData, appendData and clearData and
 * registering a DiaryRefreshListener. Pull-down and pull-up gestures are forwarded to that
 * listener as onRefresh and onLoadMore, and the presenter ends the spinner by sending data or
 * calling stopRefresh. listView and adapter are assigned only in inflateContent, so every
 * DiaryView call needs that inflation to have happened first.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.WorkDiary;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.inter.list.DiaryRefreshListener;
import com.quanodex.platform.work.inter.list.DiaryView;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.utils.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

//本界面的控件
public class WorkDiaryVu extends BaseVu {


    private LinearLayout emptyTipsLayout;
    private PullToRefreshListView listView;
    private WorkDiaryAdapter adapter;
    private List<WorkDiary> diaries = new ArrayList<>();

    /**
     * Set by the presenter through diaryView; stays null until then, and the pull handlers check
     * for that.
     */
    private DiaryRefreshListener refreshListener;
    /**
     * Every method here works on the list view and adapter assigned in inflateContent.
     */
    private DiaryView<WorkDiary> diaryView = new DiaryView<WorkDiary>() {
        @Override
        public WorkDiary getItem(int position) {
            // Positions are read from the adapter's list, not from the diaries field, so they
            // follow items added by appendData.
            return adapter.getItems().get(position);
        }

        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }

        @Override
        public void setRefreshListener(DiaryRefreshListener refreshListener) {
            WorkDiaryVu.this.refreshListener = refreshListener;
        }

        // Adds to whatever the adapter already holds rather than replacing it: with 3 rows shown
        // and a page of 2, the list shows 5 unless clearData ran first.
        @Override
        public void showData(List<WorkDiary> diaries) {
            // An empty result leaves the adapter untouched and only swaps the list for the empty
            // tips.
            if (diaries.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.VISIBLE);
            } else {
                WorkDiaryVu.this.diaries = diaries;
                emptyTipsLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                WorkDiaryVu.this.adapter.getItems().addAll(diaries);
                WorkDiaryVu.this.adapter.notifyDataSetChanged();
            }
            // Runs on both branches, so the pull spinner stops even when nothing came back.
            listView.onRefreshComplete();
        }

        @Override
        public void clearData() {
            // Any exception is swallowed. No notifyDataSetChanged follows, so old rows stay on
            // screen until the next showData or appendData notifies.
            try {
                adapter.getItems().clear();
            } catch (Exception ignore) {

            }
        }

        @Override
        public void appendData(List<WorkDiary> diaries) {
            adapter.getItems().addAll(diaries);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void stopRefresh() {
            listView.onRefreshComplete();
        }
    };

    public DiaryView<WorkDiary> getDiaryView() {
        return diaryView;
    }


    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_work_diary);
        stub.inflate();
        emptyTipsLayout = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The adapter is created on the diaries field; showData later reassigns that field, so
        // the adapter keeps its own reference to the first list.
        adapter = new WorkDiaryAdapter(diaries, listView.getContext());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header's last-updated label is set to the current time before the
                // presenter is asked to reload.
                String label = DateUtils2.getCurrentTime();
                // 更新显示刷新的标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With no listener, the gesture only updates the label, and nothing here ends the
                // spinner.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils2.getCurrentTime();
                // 更新显示刷新的标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
        ListView mListView = listView.getRefreshableView();

        mListView.setSelector(R.drawable.s_color_menu_item);
        listView.setBackgroundColor(0xFFF0F0E0);
        // BOTH enables both pull directions, so both callbacks above can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new WorkDiaryAdapter(diaries, listView.getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Each call looks its view up in the inflated layout, so these work only after inflateTitleBar
     * has run.
     */
    public SubscriberFormHost.TitleBarCallback titleBar = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
        }

        @Override
        public void setTitle(String s) {
            ((TextView) view.findViewById(R.id.ctb_title_label)).setText(s);
        }
    };


    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_workdiary);
        stub.inflate();
    }


    /**
     * 日记适配器
     */
    public static class WorkDiaryAdapter extends BaseListAdapter<WorkDiary, WorkDiaryHolder> {

        /**
         * Rows are built from the WorkDiaryHolder class that getViewClass hands to
         * BaseListAdapter.
         */
        public WorkDiaryAdapter( List<WorkDiary> items, Context context) {
            super(items, context);
        }

        @Override
        protected Class<WorkDiaryHolder> getViewClass() {
            return WorkDiaryHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            WorkDiary item = getItem(position);
            // Binds the row through the adapter's holder field.
            holder.bind(item);
        }
    }


    public static class WorkDiaryHolder implements InflatableView {
        private View rootView;
        private TextView contentView;
        private TextView timeView;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.item_student_evaluate, container, false);
            contentView = (TextView) rootView.findViewById(R.id.diary_content);
            timeView = (TextView) rootView.findViewById(R.id.diary_time);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

        /**
         * Shows the content text and a time line made of the first 16 characters of getModifyTime,
         * a space, then the weekday parsed from the whole string. The substring runs first, so a
         * string shorter than 16 characters throws StringIndexOutOfBoundsException, which is not
         * caught. A ParseException is only printed, and the time view keeps whatever text it had
         * before.
         */
        public void bind(WorkDiary item) {
            contentView.setText(item.getContent());
            try {
                timeView.setText(item.getModifyTime().substring(0, 16) + " " + ThreadLocalDateUtil.weekdayOf(DateUtils2.parseDate(item.getModifyTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }




}
