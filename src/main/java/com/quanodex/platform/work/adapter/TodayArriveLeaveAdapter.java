/*
 * Shows today's arrive and leave records as rows with times, student name, study manager, first
 * and last course times and a checkbox. Checkbox changes go to the caller's listener, which can
 * read the row's record from the checkbox tag. After setSubmitList supplies the results of a
 * submission, rows whose student id matches a result show that result's message as an error on the
 * name field, and tapping the name opens a dialog with it.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.platform.work.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 到离校记录 Adapter
 */
public class TodayArriveLeaveAdapter extends ViewHolderAdapter{

    /**
     * Submission results; entry i pairs with checkedIds entry i.
     */
    private List<SubmitArriveLeaveSchoolInner> submitList;
    /**
     * Ids from submitList in the same order, so indexOf here gives the index of the matching
     * result.
     */
    private List<Integer> checkedIds;

    public class TodayArriveLeaveHolder extends ViewHolder{
	    TextView arriveTimeView;//到校时间
	    TextView leaveTimeView;//离校时间
	    EditText studentNameView;//学生姓名
	    TextView studyManagerView;//学管师
	    TextView firstCourseView;//首课开始时间
	    TextView lastCourseView;//尾课结束时间
        CheckBox checkBox;//多选框
    }

    @Override
    protected View inflateView(ViewHolder holder, int index, ViewGroup parent) {
        return inflateItem((TodayArriveLeaveHolder)holder, index, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int index, View view, Object item) {
        fillItem((TodayArriveLeaveHolder)holder, index, view, (ArriveLeaveSchoolRecordeInner) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    /**
     * One listener shared by all rows; it reads the message from the tapped view's tag, set in
     * fillItem.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new ConfirmDialog(v.getContext(), (String)v.getTag()).show();
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public TodayArriveLeaveAdapter(ArrayList<ArriveLeaveSchoolRecordeInner> items, CompoundButton.OnCheckedChangeListener checkedListener) {
        super(items);
        this.checkedListener = checkedListener;
    }

    /**
     * Rebuilds checkedIds from scratch, so earlier ids never linger; a null list leaves it empty
     * and rows then show no errors. With duplicate ids, indexOf finds the first, so that result's
     * message is shown.
     */
    public void setSubmitList(List<SubmitArriveLeaveSchoolInner> submitList){
       this.submitList = submitList;
        if (checkedIds == null)
            checkedIds = new ArrayList<Integer>();
        checkedIds.clear();
        if (submitList != null)
            for (SubmitArriveLeaveSchoolInner submitArriveLeaveSchoolInner :
                    submitList) {
                checkedIds.add(submitArriveLeaveSchoolInner.getId());

            }
        notifyDataSetChanged();
    }

    protected TodayArriveLeaveHolder createHolder() {
        return new TodayArriveLeaveHolder();
    }

    protected View inflateItem(TodayArriveLeaveHolder holder, int index, ViewGroup parent) {
        View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_manager_today_itemlayout, parent,false);
        holder.arriveTimeView = (TextView) res.findViewById(R.id.tv_arrive_school_time);//到校时间
        holder.leaveTimeView = (TextView) res.findViewById(R.id.tv_leave_school_time);//离校时间
        holder.studentNameView = (EditText) res.findViewById(R.id.tv_stu_name);//学生姓名
        holder.studyManagerView = (TextView) res.findViewById(R.id.tv_stumanager_name);//学管师
        holder.firstCourseView = (TextView) res.findViewById(R.id.tv_course_begin_time);//首课开始时间
        holder.lastCourseView = (TextView) res.findViewById(R.id.tv_course_end_time);//尾课结束时间
        holder.checkBox = (CheckBox) res.findViewById(R.id.cb_arrive_leave);
        // Attached once per inflated row; the listener tells rows apart through the tag fillItem
        // sets.
        holder.checkBox.setOnCheckedChangeListener(checkedListener);
        return res;
    }

    protected void fillItem(TodayArriveLeaveHolder holder, int index, View convertView, ArriveLeaveSchoolRecordeInner item) {
        // The tag is set before setChecked at the end of this method, because setChecked calls the
        // listener when the state changes and the listener must see this row's record.
        holder.checkBox.setTag(item);
    	String arrvieTime = item.getArrive_time();
    	String leaveTime = item.getLeave_time();
        String firstTime = item.getFirst_course_start_time();
        String lastTime = item.getLast_course_end_time();
        
        holder.arriveTimeView.setText("到校记录:"+(StringUtil.isEmpty(arrvieTime) ? "暂无" : arrvieTime));
        holder.leaveTimeView.setText("离校记录:"+(StringUtil.isEmpty(leaveTime) ? "暂无" : leaveTime));
        holder.studentNameView.setText(item.getStudent_name());
        
        // An empty name, or one containing "null", shows only the prefix, for example "null" gives
        // "学管师:".
        if(StringUtil.isEmpty(item.getStudy_manager_name()) || item.getStudy_manager_name().contains("null")){
            holder.studyManagerView.setText("学管师:");
        } else{
            holder.studyManagerView.setText("学管师:"+item.getStudy_manager_name());
        }
        
        holder.firstCourseView.setText("首课开始:"+(StringUtil.isEmpty(firstTime) ? "暂无" : firstTime));
        holder.lastCourseView.setText("尾课结束:"+(StringUtil.isEmpty(lastTime) ? "暂无" : lastTime));

        if(submitList != null && !submitList.isEmpty()){
            // Results are matched by comparing their getId to this record's student id.
            if (checkedIds.contains(item.getStudent_id())) {
                String message = submitList.get(checkedIds.indexOf(Integer.valueOf(item.getStudent_id()))).getOperationMessage();
                holder.studentNameView.setError(message);
                holder.studentNameView.setTag(submitList.get(checkedIds.indexOf(Integer.valueOf(item.getStudent_id()))).getOperationMessage());
                holder.studentNameView.setOnClickListener(errorClickListener);
            }else {
                // The error and click listener are cleared so a reused row never keeps an earlier
                // message.
                holder.studentNameView.setError(null);
                holder.studentNameView.setOnClickListener(null);
            }
        }else {
            holder.studentNameView.setError(null);
            holder.studentNameView.setOnClickListener(null);
        }

        // The checkbox mirrors the record's own checked flag on every bind.
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

    }

}
