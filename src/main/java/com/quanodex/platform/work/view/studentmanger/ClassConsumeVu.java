/*
 * Shows one month of class consumption as a sticky-header list, with a title bar and a month bar
 * that has previous and next buttons, a month label and a total. showConsumes rebuilds the shared
 * monthGroups and consumeItems lists in place from weekly records, then notifies ConsumeAdapter,
 * which reads those same lists. Each row is drawn through ConsumeItemViewHolder, and each header
 * reads the MonthGroup at the row's sectionId. The presenter drives the screen through the two
 * callbacks. These write straight into views found in inflateContent and inflateTitleBar, so they
 * work only after those have run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.mvp.ItemViewBinder;
import com.quanodex.platform.work.mvp.MvpListAdapter;
import com.quanodex.platform.work.utils.DateUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassConsumeVu extends BaseVu {
    protected ExpandableStickyListHeadersListView listView;
    private RelativeLayout loadMoreView;
    private View footerProgress;
    private TextView footerText;
    private AnimationDrawable loadingAnim;
    private Button preMonthBtn, nextMonthBtn;
    private TextView monthText, consumeNumber;
    private ConsumeAdapter adapter;

    /**
     * Both lists are handed to ConsumeAdapter, so they must only be changed in place; assigning
     * new lists would leave the adapter reading the old instances.
     */
    private List<MonthGroup> monthGroups = new ArrayList<MonthGroup>();
    private List<ConsumeItem> consumeItems = new ArrayList<ConsumeItem>();
    private boolean loading = false;

    /**
     * Looks the title-bar views up on every call, so it only works once inflateTitleBar has put
     * them into rootView.
     */
    private TitleBarCallback titleBarCallback = new TitleBarCallback() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            View v = rootView.findViewById(R.id.ctb_btn_back);
            v.setOnClickListener(listener);
        }

        @Override
        public void setTitle(String label) {
            TextView tv = (TextView) rootView.findViewById(R.id.ctb_title_label);
            tv.setText(label);
        }
    };

    /**
     * Writes to the month-bar views assigned in inflateContent; any call before then finds those
     * fields still null.
     */
    private MonthBarCallback monthBarCallback = new MonthBarCallback() {
        @Override
        public void setPreBtnText(String text) {
            preMonthBtn.setText(text);
        }

        @Override
        public void setPreBtnOnClickListner(View.OnClickListener listener) {
            preMonthBtn.setOnClickListener(listener);;
        }

        @Override
        public void setNextBtnText(String text) {
            nextMonthBtn.setText(text);
        }

        @Override
        public void setNextBtnOnClickListner(View.OnClickListener listener) {
            nextMonthBtn.setOnClickListener(listener);
        }

        @Override
        public void setMonthText(String text) {
            monthText.setText(text);
        }

        @Override
        public void setConsumeText(String text) {
            consumeNumber.setText(text);
        }
    };

    public TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    @Override
    protected void inflateContent(ViewStub root) {
        root.setLayoutResource(R.layout.fragment_classconsume_one2one);
        root.inflate();

        listView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.listview);
        // The adapter receives the same list objects that showConsumes later clears and refills.
        adapter = new ConsumeAdapter(consumeItems,rootView.getContext(),monthGroups);
        listView.setAdapter(adapter);
        // The footer is inflated without a parent and attached through addFooterView; its progress
        // view's background must be an AnimationDrawable for the cast below to succeed.
        loadMoreView = (RelativeLayout) LayoutInflater.from(listView.getContext()).inflate(R.layout.moredata, null);
        footerProgress = loadMoreView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView)loadMoreView.findViewById(R.id.loadmore_foot_text);
        loadingAnim = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(loadMoreView);
        preMonthBtn = (Button) rootView.findViewById(R.id.preMonthBtn);
        nextMonthBtn = (Button) rootView.findViewById(R.id.nextMonthBtn);
        monthText = (TextView) rootView.findViewById(R.id.monthStr);
        consumeNumber = (TextView) rootView.findViewById(R.id.classComsumeNumber);

    }

    public MonthBarCallback getMonthBarCallback() {
        return monthBarCallback;
    }

    @Override
    protected void inflateTitleBar(ViewStub root) {
        root.setLayoutResource(R.layout.c_titlebar_back_2);
        root.inflate();
    }

    /**
     * Stops the footer animation only if it is running, then hides both footer views and refreshes
     * the list; footerProgress and footerText must already be set by inflateContent.
     */
    public void hideLoading() {
        if (loadingAnim!=null&&loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        footerProgress.setVisibility(View.INVISIBLE);
        footerText.setVisibility(View.INVISIBLE);
        loading=false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with one month. Each record of each week becomes a row. Every row
     * gets sectionId 0, because monthGroups is empty while rows are built and the single group is
     * added afterwards at index 0.
     */
    public void showConsumes(String monthStr ,List<ClassComsume> comsumes) {
        monthGroups.clear();
        consumeItems.clear();
        MonthGroup monthGroup;
        // Reset first so that the empty path below leaves the month total at 0.
        getMonthBarCallback().setConsumeText("0");
        // With no weeks, one placeholder row carries the month string so the holder can choose the
        // empty layout, and the group's total reads 0课时.
        if (comsumes.isEmpty()) {
            List<ConsumeItem> consumeItemList = new ArrayList<ConsumeItem>();
            ConsumeItem consumeItem = new ConsumeItem();
            consumeItem.setEmptyState(true);
            consumeItem.setMonthStr(monthStr);
            consumeItem.setSectionId(monthGroups.size());
            consumeItemList.add(consumeItem);
            monthGroup = new MonthGroup();
            monthGroup.setCourseTime("0课时");
            monthGroup.setGroupName(monthStr);
            monthGroups.add(monthGroup);
            consumeItems.addAll(consumeItemList);
            adapter.notifyDataSetChanged();
            return;
        }
        ConsumeItem consumeItem;
        BigDecimal countHours = BigDecimal.ZERO;
        monthGroup = new MonthGroup();
        monthGroup.setGroupName(monthStr);
        List<ConsumeItem> consumeItemList= new ArrayList<ConsumeItem>();
        BigDecimal weekHours = BigDecimal.ZERO;
        BigDecimal totalWeekHours;
        /*一、取数据：以周 为基准 展开内层循环，循环一周的数据*/
        for (ClassComsume classComsume:comsumes) {
            // i is the record's position inside its week and is stored with setWeekHours; only the
            // row with i == 0 gets the week total text.
            for (int i = 0; i < classComsume.getRecordList().size(); i++) {
                consumeItem = new ConsumeItem();
                /*每周第一条数据时，计算出本周总课时*/
                if (i == 0) {
                    // The week total sums every record's quality, counting null as zero. For
                    // qualities 1.5, null and 2 it is 3.5 and the text is "3.5"; a lone 2 gives
                    // "2.0", because the float value is printed.
                    totalWeekHours = BigDecimal.ZERO;
                    for (ClassComsume.AccountChargeRecordsVo consumeData : classComsume.getRecordList()) {
                        if (consumeData.getQuality() == null)
                            totalWeekHours = totalWeekHours.add(BigDecimal.ZERO);
                        else
                            totalWeekHours = totalWeekHours.add(consumeData.getQuality());
                    }
                    consumeItem.setWeekHoursText(totalWeekHours != null ? totalWeekHours.floatValue() + "" : "");
                }
                /*计算消费总课时*/
                if (classComsume.getRecordList().get(i).getQuality() != null) {
                    // countHours adds each record once across all weeks, again counting null as
                    // zero, so it equals the sum of the week totals.
                    countHours = countHours.add(classComsume.getRecordList().get(i).getQuality());
                } else {
                    countHours = countHours.add(BigDecimal.ZERO);
                }
                /*将数据放入每周的listView View中*/
                consumeItem.setSectionId(monthGroups.size());
                consumeItem.setWeekStr(classComsume.getWeekstr());
                consumeItem.setWeekHours(i);
                consumeItem.setRecord(classComsume.getRecordList().get(i));
                consumeItemList.add(consumeItem);
            }
        }
        //统计每个月的总课时
        monthGroup.setCourseTime(countHours.floatValue() + "课时");
        getMonthBarCallback().setConsumeText(countHours.floatValue()+"");
        monthGroups.add(monthGroup);
        consumeItems.addAll(consumeItemList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Inflates one of two layouts per item. The empty layout fills only monthView, and the record
     * layout fills the other views. bindConsume uses the views for the item's state, so it must
     * follow bind on an item with the same empty flag.
     */
    public static class ConsumeItemViewHolder implements ItemViewBinder<ConsumeItem> {
         TextView weekStrView;
         TextView weekHoursView;
         TextView studentNameView;
         TextView classTimeView;
         TextView courseTimeView;
         TextView courseDateView;
         TextView weekdaysView;
         TextView monthView;
         RelativeLayout weekLayout;
         BigDecimal totalHours = BigDecimal.ZERO;
        private View itemView;
        @Override
        public void bind(LayoutInflater inflater, ViewGroup parent, ConsumeItem consumeItem) {
            if (consumeItem.isEmptyState()) {
                itemView = inflater.inflate(R.layout.item_consume_o2o_empty, parent, false);
                monthView = (TextView) itemView.findViewById(R.id.month);
            } else{
                itemView = inflater.inflate(R.layout.item_classconsume_onetoone, parent, false);
                //data
                weekStrView = (TextView) itemView.findViewById(R.id.weekStr);
                weekHoursView = (TextView) itemView.findViewById(R.id.weekCourseTime);
                studentNameView = (TextView) itemView.findViewById(R.id.item_onetoone_name);
                classTimeView = (TextView) itemView.findViewById(R.id.item_onetoone_classTime_number);
                courseTimeView = (TextView) itemView.findViewById(R.id.item_onetoone_time);
                courseDateView = (TextView) itemView.findViewById(R.id.item_onetoone_date);
                weekdaysView = (TextView) itemView.findViewById(R.id.item_onetoone_weekdays);
                weekLayout = (RelativeLayout) itemView.findViewById(R.id.weekLayout);
            }
        }

        @Override
        public View getView() {
            return itemView;
        }


        public void bindConsume(ConsumeItem consumeItem) {
            if (consumeItem.isEmptyState()) {
                if (consumeItem.getMonthStr() != null&&monthView!=null) {
                    // The month string is expected in yyyy-MM form, at least seven characters
                    // long. Characters 5 and 6 are the month, and a leading zero is dropped, so
                    // "07" shows as "7" and "11" stays "11".
                    String month = consumeItem.getMonthStr().substring(5, 7);
                    if ((month.substring(0,1)).equals("0")) {
                        monthView.setText(month.substring(1,2));
                    }else{
                        monthView.setText(month);
                    }
                }
            } else{
                //data
                weekStrView.setText(consumeItem.getWeekStr());
                // getWeekHours holds the record's index within its week, not an hour count. Only
                // the first row of each week shows the week layout, with the total set by
                // showConsumes.
                if (consumeItem.getWeekHours() == 0) {
                    weekLayout.setVisibility(View.VISIBLE);
                    if (consumeItem.getWeekHoursText() != null) {
                        weekHoursView.setText(consumeItem.getWeekHoursText() + "课时");
                    }
                } else{
                    weekLayout.setVisibility(View.GONE);
                }
                ClassComsume.AccountChargeRecordsVo record = consumeItem.getRecord();
                // Html.fromHtml turns the &nbsp; entities into non-breaking spaces, giving "name -
                // grade subject" on one line; each part first passes through
                // StringUtil.nullToEmpty.
                studentNameView.setText(Html.fromHtml(StringUtil.nullToEmpty(record.getStudentName()) + "&nbsp;-&nbsp;" + StringUtil.nullToEmpty(record.getGrade())+ "&nbsp;" + StringUtil.nullToEmpty(record.getSubject())));
                classTimeView.setText(record.getQuality() == null ? "" : record.getQuality() + "");
                courseTimeView.setText(record.getCourseTime());
                courseDateView.setText(record.getCourseDate());
                // The course date is read with the yyyy-MM-dd pattern, and the weekday result is
                // turned into text by concatenating it with an empty string.
                weekdaysView.setText(DateUtils2.getWeekday("yyyy-MM-dd",record.getCourseDate())+"");
            }
        }
    }


    /**
     * Holds references to the Vu's two lists; items and consumeItems are the same list. Header ids
     * are section ids, so StickyListHeaders groups consecutive rows with equal ids under one
     * header.
     */
    public static class ConsumeAdapter extends MvpListAdapter<ConsumeItem,ConsumeItemViewHolder> implements StickyListHeadersAdapter {
         private List<MonthGroup> monthGroups;
         private List<ConsumeItem> consumeItems;
        public ConsumeAdapter(List<ConsumeItem> items, Context context, List<MonthGroup> monthGroups) {
            super(items, context);
            consumeItems = items;
            this.monthGroups = monthGroups;
        }

        @Override
        protected Class<ConsumeItemViewHolder> getViewClass() {
            return  ConsumeItemViewHolder.class;
        }
        @Override
        protected void onViewBound(int position) {
            holder.bindConsume(consumeItems.get(position));
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder headerViewHolder;
            // Header views are reused through their tag, so the id lookups happen only when a
            // header is first inflated.
            if (convertView == null) {
                headerViewHolder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group, parent, false);
                headerViewHolder.groupText = (TextView) convertView.findViewById(R.id.group);
                headerViewHolder.courseTimeText = (TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(headerViewHolder);
            } else{
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            try {
                // Both branches read the group at the row's sectionId. With one group per
                // showConsumes call, every header shows the month name and its total.
                if (!consumeItems.get(position).isEmptyState()) {
                    headerViewHolder.groupText.setText(monthGroups.get(consumeItems.get(position).getSectionId()).getGroupName());
                    headerViewHolder.courseTimeText.setText(monthGroups.get(consumeItems.get(position).getSectionId()).getCourseTime());
                } else{
                    headerViewHolder.groupText.setText(monthGroups.get(consumeItems.get(position).getSectionId()).getGroupName());
                    headerViewHolder.courseTimeText.setText(monthGroups.get(consumeItems.get(position).getSectionId()).getCourseTime());
                }
            } catch (IndexOutOfBoundsException e){}
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // showConsumes gives every row id 0, so the whole month shares a single header.
            return consumeItems.get(position).getSectionId();
        }

         class HeaderViewHolder {
            private TextView groupText;
            private TextView courseTimeText;
        }
    }

    /**
     * One list row. It is either a placeholder carrying monthStr with isEmptyState set, or a
     * record with its week string and its position in the week (weekHours). The first row of a
     * week also carries the week total text.
     */
    public static  class ConsumeItem{
        private String weekStr;
        private  int sectionId;
        private ClassComsume.AccountChargeRecordsVo record;
        private int weekHours;
        private String weekHoursText;
        private boolean isEmptyState;
        private String monthStr;
        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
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

        public int getWeekHours() {
            return weekHours;
        }

        public void setWeekHours(int weekHours) {
            this.weekHours = weekHours;
        }

        public String getWeekHoursText() {
            return weekHoursText;
        }

        public void setWeekHoursText(String weekHoursText) {
            this.weekHoursText = weekHoursText;
        }

        public boolean isEmptyState() {
            return isEmptyState;
        }

        public void setEmptyState(boolean isEmptyState) {
            this.isEmptyState = isEmptyState;
        }

        public String getMonthStr() {
            return monthStr;
        }

        public void setMonthStr(String monthStr) {
            this.monthStr = monthStr;
        }
    }

    /**
     * Header data for one section: the month string and a total such as "5.5课时".
     */
    public static class MonthGroup {
        private String groupName;
        private String courseTime;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getCourseTime() {
            return  courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }
    }

     /**
      * Lets the presenter set the month-bar labels and click listeners without touching views; the
      * only implementation in this class is monthBarCallback.
      */
     public static abstract class MonthBarCallback {
        public abstract void setPreBtnText(String text);

        public abstract void setNextBtnText(String text);

        public abstract void setMonthText(String text);

        public abstract void setConsumeText(String text);

        public abstract void setNextBtnOnClickListner(View.OnClickListener listener);

        public abstract void setPreBtnOnClickListner(View.OnClickListener listener);
    }
}
