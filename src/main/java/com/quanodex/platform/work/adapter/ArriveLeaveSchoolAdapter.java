/*
 * Turns arrive and leave school history records into list rows. The three base overrides cast the
 * generic holder and item and forward to the typed createHolder, inflateItem and fillItem, so the
 * list must hold only ArriveLeaveSchoolRecordeInner objects. inflateItem looks up the four text
 * views once and keeps them in the holder. fillItem then writes the record's times, student name
 * and record date into them.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecordeInner;

import java.util.List;

/**
 * 到离校记录 Adapter
 */
public class ArriveLeaveSchoolAdapter extends ViewHolderAdapter{

    /**
     * Caches the row's text views so binding does not search the layout again. The fields are
     * package-private and filled only by inflateItem.
     */
    public class ArriveLeaveSchoolHolder extends ViewHolder{
	    TextView studentNameView;//学生姓名
	    TextView leaveTimeView;//离校时间
	    TextView arriveTimeView;//到校时间
	    TextView courseEndView;//结束时间
    }

    @Override
    protected View inflateView(ViewHolder holder, int index, ViewGroup parent) {
        return inflateItem((ArriveLeaveSchoolHolder)holder, index, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int index, View view, Object item) {
        fillItem((ArriveLeaveSchoolHolder)holder, index, view, (ArriveLeaveSchoolRecordeInner) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    public ArriveLeaveSchoolAdapter(List<?> items) {
        super(items);
    }

    protected ArriveLeaveSchoolHolder createHolder() {
        return new ArriveLeaveSchoolHolder();
    }

    protected View inflateItem(ArriveLeaveSchoolHolder holder, int index, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout parameters, and the view is returned
        // rather than added to it.
        View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_manager_history_itemlayout, parent,
                false);
        holder.studentNameView = (TextView) res.findViewById(R.id.tv_stu_name);//学生姓名
        holder.leaveTimeView = (TextView) res.findViewById(R.id.tv_leave_school_time);//离校时间
        holder.arriveTimeView = (TextView) res.findViewById(R.id.tv_arrive_school_time);//到校时间
        holder.courseEndView = (TextView) res.findViewById(R.id.tv_course_end_time);//结束时间
        return res;
    }

    protected void fillItem(ArriveLeaveSchoolHolder holder, int index, View convertView, ArriveLeaveSchoolRecordeInner item) {
    	
        String arriveTime = item.getArrive_time();
        String leaveTime = item.getLeave_time();
        String recodeTime = item.getRecord_date();
        
        // A non-empty arrive time gets a prefix, for example "08:05" shows as "到校记录:08:05"; a null
        // or empty one falls back to a string resource.
        if(!StringUtil.isEmpty(arriveTime)){
        	holder.arriveTimeView.setText("到校记录:"+arriveTime);
        } else{
        	holder.arriveTimeView.setText(R.string.arrive_school_record);
        }
        
        if(!StringUtil.isEmpty(leaveTime)){
        	holder.leaveTimeView.setText("离校记录:"+leaveTime);
        } else{
        	holder.leaveTimeView.setText(R.string.leave_school_record);
        }
        
        holder.studentNameView.setText(item.getStudent_name());
        // An empty record date shows "暂无" after the same kind of prefix.
        holder.courseEndView.setText("记录时间:" + (StringUtil.isEmpty(recodeTime) ? "暂无" : recodeTime));
    }

}
