/*
 * Shows one row per student in a mini class attendance list, and reads every row's data from a
 * MiniClassAttendanceCounter on each call instead of keeping its own copy. A row is either
 * editable or status-only. An editable row has a radio group for the attendance status. A
 * status-only row is used when the counter reports the product unavailable or the student unable
 * to attend. Each radio group carries its student as a tag, so the shared checked-change listener
 * can tell which student changed. The listener is detached while the adapter sets the stored
 * status, so binding a row does not report a change.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;

public class MiniClassAttendanceAdapter extends BaseAdapter {

    private MiniClassAttendanceCounter dataProvider;
    private boolean readOnly;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    /**
     * readOnly is fixed for the adapter's lifetime; when true, every editable row is still bound
     * but its radio buttons end up disabled.
     */
    public MiniClassAttendanceAdapter(boolean readOnly, MiniClassAttendanceCounter dataProvider) {
        this.readOnly = readOnly;
        this.dataProvider = dataProvider;
    }

    public void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public Object getItem(final int position) {
        return getStudent(position);
    }

    @Override
    public int getCount() {
        // The size is read from the counter's list on every call, so the list must not be replaced
        // or resized without a notifyDataSetChanged.
        return dataProvider.getAttendents().size();
    }

    public MiniClassStudentAttendent getStudent(int position) {
        return dataProvider.getAttendents().get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Either check sends the student to the status-only layout. For example, a student whose
        // product is available but who cannot attend gets type 1.
        if (dataProvider.isProductUnavailable(getStudent(position))) {
            return 1;
        }
        if (!dataProvider.canAttend(getStudent(position))) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, so ListView only hands back a
        // recycled view of the same layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            AttendanceViewHolder holder;
            if (convertView == null) {
                holder = new AttendanceViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_attendance_item, parent, false);
                holder.rgAttendance = (RadioGroup) convertView.findViewById(R.id.rg_attendance);
                holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
                convertView.setTag(holder);
            } else {
                holder = (AttendanceViewHolder) convertView.getTag();
            }
            //只要按照这个顺序设置，就可以过滤不该触发的事件
            setRadioGroupEnabled(true, holder);
            // The tag is set before the listener is reattached, so any later user change sees the
            // student now shown in this row.
            holder.rgAttendance.setTag(getStudent(position));
            // With the listener removed, the check calls below change the selection without
            // invoking checkedChangeListener.
            holder.rgAttendance.setOnCheckedChangeListener(null);
            if (MiniClassStuStatus.COMPLETE.getKey()
                    .equals(getStudent(position).getMiniClassAttendanceStatus())) {
                holder.rgAttendance.check(R.id.rb_complete);
            } else if (MiniClassStuStatus.LATE.getKey()
                    .equals(getStudent(position).getMiniClassAttendanceStatus())

                    ) {
                holder.rgAttendance.check(R.id.rb_late);
            } else if (MiniClassStuStatus.LEAVE.getKey()
                    .equals(getStudent(position).getMiniClassAttendanceStatus())) {
                holder.rgAttendance.check(R.id.rb_leave);
            } else if (MiniClassStuStatus.ABSENT.getKey()
                    .equals(getStudent(position).getMiniClassAttendanceStatus())) {
                holder.rgAttendance.check(R.id.rb_Absent);
            } else {
                // Reached when the status matches none of the four keys, including a null status,
                // because equals(null) is false.
                holder.rgAttendance.clearCheck();
            }
            holder.rgAttendance.setOnCheckedChangeListener(checkedChangeListener);
            if (readOnly) {
                setRadioGroupEnabled(false, holder);
            }
            holder.tvStudentName.setText(getStudent(position).getStudentName());
        } else {
            AttendanceViewHolder holder = null;
            if (convertView == null) {
                holder = new AttendanceViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_class_attendance_item2, parent, false);
                holder.tvStudentName = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.rb_leave);
                convertView.setTag(holder);
            } else {
                holder = (AttendanceViewHolder) convertView.getTag();
            }
            if (!dataProvider.canAttend(getStudent(position))) {
                // The white background in the other branch is needed because a recycled row may
                // still carry this grey.
                convertView.setBackgroundColor(parent.getResources().getColor(R.color.personConsumeEmptyBgColor));
                holder.tvStatus.setText(R.string.classtime_not_enough);
            } else {
                convertView.setBackgroundColor(parent.getResources().getColor(R.color.white));
            }
            holder.tvStudentName.setText(getStudent(position).getStudentName());

            // A closed product overrides the "not enough" text set above, and the ended text is
            // only used when the product is not closed.
            if (dataProvider.isProductClosed(getStudent(position))) {
                holder.tvStatus.setText(R.string.jieke);
            } else {
                if (dataProvider.isProductEnded(getStudent(position))) {
                    holder.tvStatus.setText(R.string.str_video_btn_call_end);
                }
            }
        }


        return convertView;
    }


    private void setRadioGroupEnabled(boolean enabled, AttendanceViewHolder holder) {
        // Enables or disables each child button rather than the RadioGroup itself.
        for (int i = 0; i < holder.rgAttendance.getChildCount(); i++) {
            holder.rgAttendance.getChildAt(i).setEnabled(enabled);
        }
    }


    /**
     * Editable rows fill rgAttendance and tvStudentName, while status-only rows fill tvStudentName
     * and tvStatus.
     */
    public class AttendanceViewHolder {
        RadioGroup rgAttendance;

        TextView tvStudentName;
        TextView tvStatus;
    }
}
