/*
 * Shows consumed class hours as a sticky-header list, with one header group per section, one row
 * per charge record and a load-more footer. inflate builds the list and gives a ConsumeAdapter the
 * same sections and rows lists that this class appends to, so it must run before any other method.
 * Each addSection call appends one ConsumeGroup and its rows, stamping every row with the new
 * group's position. The adapter turns that stamp into header ids and header text. Callers drive
 * paging through setLoadingMore, showFooter and hideFooter, and only hideFooter clears the flag.
 */
package com.quanodex.platform.work.view.consume;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.mvp.InflatableView;
import com.quanodex.platform.work.mvp.ItemViewBinder;
import com.quanodex.platform.work.mvp.MvpListAdapter;
import com.quanodex.platform.work.utils.DateUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassConsumeView implements InflatableView {
    private View rootView;

    protected LoadMoreStickyListHeadersListView listView;
    private RelativeLayout footerView;
    private View footerProgress;
    private AnimationDrawable footerAnimation;
    private TextView footerText;

    /**
     * Group headers in append order; a group's position in this list is the index stored in each
     * of its rows.
     */
    private List<ConsumeGroup> sections = new ArrayList<ConsumeGroup>();
    /**
     * Flat list of every row in display order, held by reference by the adapter, which reads it in
     * getHeaderView and getHeaderId.
     */
    private List<ConsumeRow> rows = new ArrayList<ConsumeRow>();
    private ConsumeAdapter adapter;

    /**
     * Set by callers through setLoadingMore and cleared only by hideFooter; showFooter leaves it
     * unchanged.
     */
    private boolean loadingMore = false;


    @Override
    public void inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        rootView = inflater.inflate(R.layout.fragment_class_consum_one2one2, viewGroup, false);
        listView = (LoadMoreStickyListHeadersListView) rootView.findViewById(R.id.listview);
        // The adapter holds these same list objects, so later addSection calls only need
        // notifyDataSetChanged to show new rows.
        adapter = new ConsumeAdapter(rows, rootView.getContext(), sections);
        listView.setAdapter(adapter);

        // Inflated with no parent because it is attached through addFooterView rather than here.
        footerView = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The spinner's background drawable serves as the progress animation that showFooter
        // starts and hideFooter stops.
        footerAnimation = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);
    }

    public void setLoadMoreListener(LoadMoreStickyListHeadersListView.OnLoadMoreListener loadMoreListener) {
        listView.setLoadMoreListener(loadMoreListener);
    }

    /**
     * INVISIBLE rather than GONE keeps the footer's space in the list while its spinner and text
     * are hidden.
     */
    public void hideFooter() {
        if (footerAnimation != null && footerAnimation.isRunning()) {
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

    public void showFooter() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerAnimation.start();
    }
    /**
     * An empty body yields one placeholder row flagged as header, carrying the date, under a group
     * totalling 0课时. Otherwise each ClassComsume contributes one row per record, in order.
     */
    public void addSection(String date, List<ClassComsume> body) {
        if (body.isEmpty()) {
            List<ConsumeRow> rows = new ArrayList<>();
            ConsumeRow row = new ConsumeRow();
            row.setHeader(true);
            row.setDate(date);
            // sections.size() is read before the group is added, so it equals the new group's
            // position; the loop below relies on the same ordering.
            row.setIndex(sections.size());
            rows.add(row);
            ConsumeGroup consumeGroup = new ConsumeGroup();
            consumeGroup.setCourseTime("0课时");
            consumeGroup.setTitle(date);
            sections.add(consumeGroup);
            this.rows.addAll(rows);
            adapter.notifyDataSetChanged();
        } else {
            // Sum of every record's quality across the whole body, shown as the group total.
            BigDecimal sectionHours = BigDecimal.ZERO;
            ConsumeGroup consumeGroup = new ConsumeGroup();
            consumeGroup.setTitle(date);
            List<ConsumeRow> rows = new ArrayList<>();
            // Per-week total, recomputed from zero for each ClassComsume at its first record and
            // stored only on that row.
            BigDecimal weekHours = BigDecimal.ZERO;
            for (ClassComsume owc : body) {
                // A ClassComsume with an empty record list adds no rows and nothing to either
                // total.
                for (int i = 0; i < owc.getRecordList().size(); i++) {
                    ConsumeRow row = new ConsumeRow();
                    if (i == 0) {
                        weekHours = BigDecimal.ZERO;
                        for (ClassComsume.AccountChargeRecordsVo acr : owc.getRecordList()) {
                            // A null quality counts as zero, so qualities 1.5, null and 2 give a
                            // week total of 3.5.
                            if (acr.getQuality() == null) {
                                weekHours = weekHours.add(BigDecimal.ZERO);
                            } else {
                                weekHours = weekHours.add(acr.getQuality());
                            }
                        }
                        // floatValue plus an empty string turns 3.5 into the text 3.5; rows after
                        // the first keep hours null.
                        row.setHours(weekHours != null ? weekHours.floatValue() + "" : "");
                    }
                    // Adds only this record, so after all loops the section total equals the sum
                    // of every week total.
                    if (owc.getRecordList().get(i).getQuality() != null)
                        sectionHours = sectionHours.add(owc.getRecordList().get(i).getQuality());
                    else
                        sectionHours = sectionHours.add(BigDecimal.ZERO);
                    row.setIndex(sections.size());

                    row.setWeekStr(owc.getWeekstr());
                    // Index within the week; only index 0 shows the week block when bound.
                    row.setPosition(i);
                    row.setRecord(owc.getRecordList().get(i));
                    rows.add(row);
                }
            }
            // For example, two weeks totalling 3.5 and 2 give the text 5.5课时.
            consumeGroup.setCourseTime(sectionHours.floatValue() + "课时");
            sections.add(consumeGroup);
            this.rows.addAll(rows);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Builds and fills one list row. The three-argument bind inflates a fresh view whose layout
     * depends on the header flag and looks up only that layout's views. bind(ConsumeRow) then
     * fills those views, so it must follow the three-argument bind and receive a row with the same
     * header flag.
     */
    public static class ConsumeItemHolder implements ItemViewBinder<ConsumeRow> {
        TextView weekStr;
        TextView weekCourseTime;
        TextView nameView;
        TextView classTimeView;
        TextView timeView;
        TextView dateView;
        TextView weekdaysView;
        RelativeLayout weekLayout;
        TextView monthView;
        BigDecimal total = BigDecimal.ZERO;

        private View itemView;

        @Override
        public void bind(LayoutInflater inflater, ViewGroup parent, ConsumeRow item) {
            if (item.isHeader()) {
                itemView = inflater.inflate(R.layout.item_consume_o2o_empty, parent, false);
                monthView = (TextView) itemView.findViewById(R.id.month);
            } else {
                itemView = inflater.inflate(R.layout.item_classconsume_onetoone, parent, false);
                //分组头
                weekStr = (TextView) itemView.findViewById(R.id.weekStr);
                weekCourseTime = (TextView) itemView.findViewById(R.id.weekCourseTime);
                //课程信息
                nameView = (TextView) itemView.findViewById(R.id.item_onetoone_name);
                classTimeView = (TextView) itemView.findViewById(R.id.item_onetoone_classTime_number);
                timeView = (TextView) itemView.findViewById(R.id.item_onetoone_time);;
                dateView = (TextView) itemView.findViewById(R.id.item_onetoone_date);
                weekdaysView = (TextView) itemView.findViewById(R.id.item_onetoone_weekdays);
                weekLayout = (RelativeLayout) itemView.findViewById(R.id.weekLayout);
            }
        }

        @Override
        public View getView() {
            return itemView;
        }

        public void bind(ConsumeRow consumeRow) {
            if (consumeRow.isHeader()) {
                //空消费记录
                if (consumeRow.getDate() != null && monthView != null) {
                    // Takes characters 5 and 6 of a yyyy-MM style string, which is the month, and
                    // drops a leading zero, so 07 shows as 7 and 11 stays 11. The date must be at
                    // least seven characters long.
                    String s = consumeRow.getDate().substring(5, 7);
                    if (s.substring(0, 1).equals("0"))
                        monthView.setText(s.substring(1, 2));
                    else
                        monthView.setText(s);
                }
            } else {
                weekStr.setText(consumeRow.getWeekStr());
                // Only the first record of a week shows the week label and total; later rows
                // collapse that block with GONE.
                if (consumeRow.getPosition() == 0) {
                    weekLayout.setVisibility(View.VISIBLE);
                    if (consumeRow.getHours() != null) {
                        weekCourseTime.setText(consumeRow.getHours() + "课时");
                    }
                } else {
                    weekLayout.setVisibility(View.GONE);
                }
                ClassComsume.AccountChargeRecordsVo record = consumeRow.getRecord();
                // Html.fromHtml turns the &nbsp; entities into non-breaking spaces, giving name -
                // grade subject; null parts become empty strings.
                nameView.setText(Html.fromHtml(StringUtil.nullToEmpty(record.getStudentName()) + "&nbsp;-&nbsp;"
                        + StringUtil.nullToEmpty(record.getGrade()) + "&nbsp;" + StringUtil.nullToEmpty(record.getSubject())));
                classTimeView.setText(record.getQuality() == null ? "" : String.valueOf(record.getQuality()));
                timeView.setText(record.getCourseTime());
                dateView.setText(record.getCourseDate());
                // Appending an empty string turns whatever getWeekday returns into text.
                weekdaysView.setText(DateUtils2.getWeekday("yyyy-MM-dd", record.getCourseDate()) + "");
            }
        }
    }

    /**
     * Feeds rows to the list and groups them under sticky headers by each row's stored group
     * index, reading titles and totals from the shared headers list.
     */
    public static class ConsumeAdapter extends MvpListAdapter<ConsumeRow, ConsumeItemHolder> implements StickyListHeadersAdapter {

        private List<ConsumeRow> rows;
        private List<ConsumeGroup> headers;

        public ConsumeAdapter(List<ConsumeRow> rows, Context context, List<ConsumeGroup> headers) {
            super(rows, context);
            this.rows = rows;
            this.headers = headers;
        }

        @Override
        protected Class<ConsumeItemHolder> getViewClass() {
            return ConsumeItemHolder.class;
        }

        @Override
        protected void onViewBound(int position) {
            // holder is inherited from MvpListAdapter and is filled from the row at this position.
            holder.bind(rows.get(position));
        }

        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            GroupHeaderHolder holder;
            // Reuses a recycled header view through its tag and inflates and caches the text views
            // only the first time.
            if (view == null) {
                holder = new GroupHeaderHolder();
                view = inflater.inflate(R.layout.group, parent, false);
                holder.groupView = (TextView) view.findViewById(R.id.group);
                holder.courseTimeView = (TextView) view.findViewById(R.id.courseTime);
                view.setTag(holder);
            } else {
                holder = (GroupHeaderHolder) view.getTag();
            }
            // If the row or group index is out of range, the exception is swallowed and the header
            // keeps whatever text it already had.
            try {
                // Both branches read the title and total from the group at the row's stored index.
                if (rows.get(position).isHeader()) {//空消费记录
                    holder.groupView.setText(headers.get(rows.get(position).getIndex()).getTitle());
                    holder.courseTimeView.setText(headers.get(rows.get(position).getIndex()).getCourseTime());
                } else {
                    holder.groupView.setText(headers.get(rows.get(position).getIndex()).getTitle());
                    holder.courseTimeView.setText(headers.get(rows.get(position).getIndex()).getCourseTime());
                }
            } catch (IndexOutOfBoundsException e) {

            }
            return view;
        }

        @Override
        public long getHeaderId(int position) {

            // StickyListHeaders places consecutive rows with the same id under one header, so the
            // rows from one addSection call share a header.
            return rows.get(position).getIndex();

        }


        class GroupHeaderHolder {
            private TextView groupView;
            private TextView courseTimeView;
        }
    }


    /**
     * Header data for one addSection call: the title is the date passed in, and courseTime is the
     * summed hours with 课时 appended.
     */
    public static class ConsumeGroup {
        private String title;
        private String courseTime;

        public ConsumeGroup() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }
    }

    public static class ConsumeRow {
        /**
         * Position of this row's group in sections, used as its header id.
         */
        private int index;
        private ClassComsume.AccountChargeRecordsVo record;
        /**
         * Week total as text, set only on a week's first row.
         */
        private String hours;
        private String weekStr;
        private int position;
        /**
         * True only for the placeholder row of an empty section, which carries a date instead of a
         * record.
         */
        private boolean header;
        private String date;

        public ConsumeRow() {

        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getWeekStr() {
            return weekStr;
        }

        public void setWeekStr(String weekStr) {
            this.weekStr = weekStr;
        }

        public ClassComsume.AccountChargeRecordsVo getRecord() {
            return record;
        }

        public void setRecord(ClassComsume.AccountChargeRecordsVo record) {
            this.record = record;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
