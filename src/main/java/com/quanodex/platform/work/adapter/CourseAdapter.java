/*
 * Turns course records into list rows showing grade and subject, student, teacher, time and a
 * status label. The base overrides cast and forward to the typed createHolder, inflateItem and
 * fillItem. inflateItem looks up five text views once per row view, and fillItem fills them on
 * each bind, coloring the status by whether it equals the NEW class status.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.utils.PriorityDispatcher;

import java.util.List;

/**
 * 上课记录 Adapter
 */
public class CourseAdapter extends ViewHolderAdapter{

    public class CourseHolder extends ViewHolder{
	    public TextView gradeSubjectView;//年级科目
	    public TextView teacherNameView;//老师
	    public TextView studentNameView;//学生
	    public TextView courseTimeView;//上课时间
	    public TextView courseStatusView;//上课状态
    }

    @Override
    protected View inflateView(ViewHolder holder, int index, ViewGroup parent) {
        return inflateItem((CourseHolder)holder, index, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int index, View view, Object item) {
        fillItem((CourseHolder)holder, index, view, (Course) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    public CourseAdapter(List<?> items) {
        super(items);
    }

    protected CourseHolder createHolder() {
        return new CourseHolder();
    }

    protected View inflateItem(CourseHolder holder, int index, ViewGroup parent) {
        View res = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_onetomany, parent, false);
        holder.gradeSubjectView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_name);//年级
        holder.studentNameView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_stuName);//学生
        holder.teacherNameView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_teacherName);//老师
        holder.courseTimeView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_time); //上课时间
        // The status text goes into the view with id item_course_onetomany_tv_address.
        holder.courseStatusView = (TextView) res.findViewById(R.id.item_course_onetomany_tv_address);//上课状态
        return res;
    }

    protected void fillItem(CourseHolder holder, int index, View convertView, Course item) {
        // Fields are read through getItem(index) rather than the item argument; grade "初二" and
        // subject "数学" show as "初二 - 数学".
        holder.gradeSubjectView.setText(((Course) getItem(index)).getGrade()+ " - " + ((Course) getItem(index)).getSubject());
        holder.studentNameView.setText(((Course) getItem(index)).getStudentName());
        holder.teacherNameView.setText(((Course) getItem(index)).getTeacherName());
        holder.courseTimeView.setText(((Course) getItem(index)).getCourseTime());
        // equals is called on the course status, so it must not be null here. Both branches set a
        // color so a reused row view never keeps the red of an earlier NEW course.
        if (((Course) getItem(index)).getCourseStatus().equals(PriorityDispatcher.ClassStatus.NEW.getValue())){
            holder.courseStatusView.setTextColor(convertView.getResources().getColor(R.color.AnezRed));
        }else {
            // 0xff999999 is an opaque gray in ARGB form.
            holder.courseStatusView.setTextColor(0xff999999);
        }
        holder.courseStatusView.setText(((Course) getItem(index)).getCourseStatusName());
    }

}
