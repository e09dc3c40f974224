/*
 * Turns mini class course records into list rows with name, time range, status and six attendance
 * badges. When a row view is inflated, the text views are found and bindStatViews inflates six
 * view stubs into badge holders and sets their fixed labels. Each bind then only writes text,
 * status color and the six counts. The base overrides cast and forward to typed methods, so the
 * list must hold only MiniClassCourse objects.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.utils.PriorityDispatcher;
import com.quanodex.platform.work.widget.ItemBadgeHolder;

import java.util.List;

/**
 * 小班上课记录 Adapter
 */
public class MiniClassCourseAdapter extends ViewHolderAdapter{

    /**
     * statViewStub is a scratch field reused while inflating the stubs; afterwards it holds the
     * last stub found. The six badge holders are created once per row view.
     */
    public class MiniClassCourseHolder extends ViewHolder{
    	private TextView miniClassNameView;//小班名
	    private TextView courseTimeView;//上课时间
	    private TextView courseStatusView;//上课状态
	    private ViewStub statViewStub;
        private ItemBadgeHolder totalStat;
        private ItemBadgeHolder completeStat;
        private ItemBadgeHolder leaveStat;
        private ItemBadgeHolder absentStat;
        private ItemBadgeHolder chargedStat;
        private ItemBadgeHolder lateStat;
    }

    @Override
    protected View inflateView(ViewHolder holder, int index, ViewGroup parent) {
        return inflateItem((MiniClassCourseHolder)holder, index, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int index, View view, Object item) {
        fillItem((MiniClassCourseHolder)holder, index, view, (MiniClassCourse) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    public MiniClassCourseAdapter(List<?> items) {
        super(items);
    }

    protected MiniClassCourseHolder createHolder() {
        return new MiniClassCourseHolder();
    }

    protected View inflateItem(MiniClassCourseHolder holder, int index, ViewGroup parent) {
        View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_miniclass, parent,false);
        holder.miniClassNameView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_name); //小班名
        holder.courseTimeView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_time); //上课时间
        holder.courseStatusView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_status);//上课状态

        // Badges are built here, once per inflated row, not in fillItem, since each stub can be
        // inflated only once.
        bindStatViews(holder, res);
        return res;
    }

    protected void fillItem(MiniClassCourseHolder holder, int index, View convertView, MiniClassCourse item) {
        holder.miniClassNameView.setText(item.getMiniClassName());
        // Start and end are joined by a dash, for example "08:00" and "10:00" give "08:00-10:00";
        // a null part appears as "null" through string concatenation.
        holder.courseTimeView.setText(item.getCourseTime() + "-" + item.getCourseEndTime());
        // The constant is the receiver of equals, so a null status takes the gray branch instead
        // of throwing. Both branches set a color so a reused row never keeps an earlier one.
        if (PriorityDispatcher.ClassStatus.NEW.getValue().equals(item.getCourseStatus())){
            holder.courseStatusView.setTextColor(convertView.getContext().getResources().getColor(R.color.AnezRed));
        }else {
            holder.courseStatusView.setTextColor(convertView.getContext().getResources().getColor(R.color.grayPlus));
        }

        holder.courseStatusView.setText(item.getCourseStatusName());
        // Counts replace whatever the reused badges showed before; the charged badge shows the
        // deduction count.
        holder.totalStat.setCount(String.valueOf(item.getAttendanceCount()));
        holder.completeStat.setCount(String.valueOf(item.getCompleteClassPeopleNum()));
        holder.leaveStat.setCount(String.valueOf(item.getLeaveClassPeopleNum()));
        holder.absentStat.setCount(String.valueOf(item.getAbsentClassPeopleNum()));
        holder.lateStat.setCount(String.valueOf(item.getLateClassPeopleNum()));
        holder.chargedStat.setCount(String.valueOf(item.getDeductionCount()));
    }

    /**
     * Finds each stub by id, gives it the same badge layout and inflates it. ViewStub.inflate
     * swaps the stub out of the hierarchy, so calling this twice on one row view would not find
     * the stubs again.
     */
    public void bindStatViews(MiniClassCourseHolder holder,View convertView){
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_total);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.totalStat = new ItemBadgeHolder(holder.statViewStub.inflate());
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_complete);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.completeStat = new ItemBadgeHolder(holder.statViewStub.inflate());
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_Leave);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.leaveStat = new ItemBadgeHolder(holder.statViewStub.inflate());
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_Absent);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.absentStat = new ItemBadgeHolder(holder.statViewStub.inflate());
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_charged);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.chargedStat = new ItemBadgeHolder(holder.statViewStub.inflate());
        holder.statViewStub = (ViewStub)convertView.findViewById(R.id.vs_late);
        holder.statViewStub.setLayoutResource(R.layout.real_student_grid_item_2);
        holder.lateStat = new ItemBadgeHolder(holder.statViewStub.inflate());

        // Badge labels are the same for every row, so they are set once here instead of on each
        // bind.
        holder.totalStat.setIconText(R.string.ying);
        holder.completeStat.setIconText(R.string.shang);
        holder.leaveStat.setIconText(R.string.jia);
        holder.absentStat.setIconText(R.string.que);
        holder.chargedStat.setIconText(R.string.kou);
        holder.lateStat.setIconText(R.string.chi);
    }

}
