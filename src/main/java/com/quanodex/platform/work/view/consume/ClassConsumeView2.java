package com.quanodex.platform.work.view.consume;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassConsume;
import com.quanodex.platform.work.entity.MiniClassConsumes;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.mvp.ItemViewBinder;
import com.quanodex.platform.work.mvp.MvpListAdapter;
import com.quanodex.platform.work.utils.DateUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Mini-class twin of ClassConsumeView: one sticky section per month ("yyyy年MM月" with its hours),
 * the month's courses grouped by week (the week label and its hours on the week's first row), and
 * the load-more footer.
 */
public class ClassConsumeView2 implements InflatableView {
    private View rootView;

    protected LoadMoreStickyListHeadersListView listView;
    private View footerProgress;
    private AnimationDrawable footerAnimation;
    private TextView footerText;

    private List<ClassConsumeView.ConsumeGroup> sections = new ArrayList<ClassConsumeView.ConsumeGroup>();
    private List<MiniConsumeRow> rows = new ArrayList<MiniConsumeRow>();
    private MiniConsumeAdapter adapter;

    private boolean loadingMore = false;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        rootView = inflater.inflate(R.layout.fragment_class_consum_one2one2, viewGroup, false);
        listView = (LoadMoreStickyListHeadersListView) rootView.findViewById(R.id.listview);
        adapter = new MiniConsumeAdapter(rows, rootView.getContext(), sections);
        listView.setAdapter(adapter);

        RelativeLayout footerView = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        footerAnimation = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setLoadMoreListener(LoadMoreStickyListHeadersListView.OnLoadMoreListener loadMoreListener) {
        listView.setLoadMoreListener(loadMoreListener);
    }

    public void showLoadMore() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerAnimation.start();
    }

    public void hideLoadMore() {
        if (footerAnimation.isRunning()) {
            footerAnimation.stop();
        }
        footerProgress.setVisibility(View.INVISIBLE);
        footerText.setVisibility(View.INVISIBLE);
        loadingMore = false;
        adapter.notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Appends the month's section; a month without courses shows one header-only row ("0课时").
     */
    public void addWeekConsumes(String monthTitle, List<MiniClassConsumes> weeks) {
        BigDecimal monthHours = BigDecimal.ZERO;
        List<MiniConsumeRow> monthRows = new ArrayList<>();
        for (MiniClassConsumes week : weeks) {
            List<MiniClassConsume> records = week.getRecordList() == null ? new ArrayList<MiniClassConsume>() : week.getRecordList();
            BigDecimal weekHours = BigDecimal.ZERO;
            for (MiniClassConsume record : records) {
                weekHours = weekHours.add(record.getCourseHours() == null ? BigDecimal.ZERO : record.getCourseHours());
            }
            monthHours = monthHours.add(weekHours);
            for (int i = 0; i < records.size(); i++) {
                MiniConsumeRow row = new MiniConsumeRow();
                row.index = sections.size();
                row.weekStr = week.getWeekstr();
                row.position = i;
                row.weekHours = weekHours.floatValue() + "";
                row.record = records.get(i);
                monthRows.add(row);
            }
        }
        if (monthRows.isEmpty()) {
            MiniConsumeRow row = new MiniConsumeRow();
            row.header = true;
            row.date = monthTitle;
            row.index = sections.size();
            monthRows.add(row);
        }
        ClassConsumeView.ConsumeGroup group = new ClassConsumeView.ConsumeGroup();
        group.setTitle(monthTitle);
        group.setCourseTime(monthHours.floatValue() + "课时");
        sections.add(group);
        rows.addAll(monthRows);
        adapter.notifyDataSetChanged();
    }

    /**
     * A course row of a month section, or the single header-only row of a month without courses.
     */
    public static class MiniConsumeRow {
        int index;
        String weekStr;
        int position;
        String weekHours;
        MiniClassConsume record;
        boolean header;
        String date;
    }

    public static class MiniConsumeItemHolder implements ItemViewBinder<MiniConsumeRow> {
        private View itemView;

        @Override
        public void bind(LayoutInflater inflater, ViewGroup parent, MiniConsumeRow row) {
            if (row.header) {
                itemView = inflater.inflate(R.layout.item_consume_o2o_empty, parent, false);
                // month number of "yyyy年MM月" without a leading zero
                ((TextView) itemView.findViewById(R.id.month)).setText(String.valueOf(Integer.parseInt(row.date.substring(5, 7))));
                return;
            }
            itemView = inflater.inflate(R.layout.item_classconsume_onetoone, parent, false);
            MiniClassConsume record = row.record;
            ((TextView) itemView.findViewById(R.id.weekStr)).setText(row.weekStr);
            ((TextView) itemView.findViewById(R.id.weekCourseTime)).setText(row.weekHours + "课时");
            itemView.findViewById(R.id.weekLayout).setVisibility(row.position == 0 ? View.VISIBLE : View.GONE);
            ((TextView) itemView.findViewById(R.id.item_onetoone_name)).setText(StringUtil.nullToEmpty(record.getMiniClassName())
                    + " - 出勤" + record.getAttendanceCount() + "/" + record.getStudentCount() + "人");
            ((TextView) itemView.findViewById(R.id.item_onetoone_classTime_number))
                    .setText(record.getCourseHours() == null ? "" : String.valueOf(record.getCourseHours()));
            ((TextView) itemView.findViewById(R.id.item_onetoone_time)).setText(record.getCourseTime());
            ((TextView) itemView.findViewById(R.id.item_onetoone_date)).setText(record.getCourseDate());
            ((TextView) itemView.findViewById(R.id.item_onetoone_weekdays)).setText(DateUtils2.getWeekday("yyyy-MM-dd", record.getCourseDate()));
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    public static class MiniConsumeAdapter extends MvpListAdapter<MiniConsumeRow, MiniConsumeItemHolder> implements StickyListHeadersAdapter {
        private List<ClassConsumeView.ConsumeGroup> headers;

        public MiniConsumeAdapter(List<MiniConsumeRow> rows, Context context, List<ClassConsumeView.ConsumeGroup> headers) {
            super(rows, context);
            this.headers = headers;
        }

        @Override
        protected Class<MiniConsumeItemHolder> getViewClass() {
            return MiniConsumeItemHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.group, parent, false);
            }
            ClassConsumeView.ConsumeGroup group = headers.get(list.get(position).index);
            ((TextView) view.findViewById(R.id.group)).setText(group.getTitle());
            ((TextView) view.findViewById(R.id.courseTime)).setText(group.getCourseTime());
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            return list.get(position).index;
        }
    }
}
