/*
 * Shows a list of students with a check box per row and keeps the set of checked students across
 * view recycling. bindView fills each row's text and comment badges, and bindCheckBox then
 * restores the box from checkedItems. The shared itemCheckListener updates checkedItems when the
 * user toggles a box and forwards the event to the listener set through setOnCheckListener.
 * Callers can preload selections with addSelected and read them back with getSelectedStudents,
 * which returns the live list held here.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.StudentCourseStatus;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListAdapter extends ViewHolderAdapter<EvaluateStudyStudentList, EvaluateStudyStudentListAdapter.MyViewHolder> {

    /**
     * Optional external listener; while it is null, toggles only update checkedItems.
     */
    private CompoundButton.OnCheckedChangeListener userCheckListener;

    public EvaluateStudyStudentListAdapter(List<EvaluateStudyStudentList> items) {
        super(items);
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, int position, View convertView, EvaluateStudyStudentList item) {
        viewHolder.name.setText(item.getName());
        // StringUtil.defaultIfEmpty supplies the literal "无" when the study manager name is empty.
        viewHolder.grade.setText("学管师:" + StringUtil.defaultIfEmpty(item.getStudyManegerName(), "无"));
        viewHolder.style.setText(item.getBlCampusName());
        viewHolder.coursetime.setText(StudentCourseStatus.getName(item.getStudentStatus()));

        // Each badge is set to VISIBLE or GONE on every bind, so a recycled row never keeps the
        // previous student's badge state.
        if (item.isMonthCommentStatus()) {
            viewHolder.monthComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.monthComment.setVisibility(View.GONE);
        }
        if (item.isWeekCommentStatus()) {
            viewHolder.weekComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.weekComment.setVisibility(View.GONE);
        }

        bindCheckBox(viewHolder, position);
    }

    //选中项
    private List<EvaluateStudyStudentList> checkedItems = new ArrayList<EvaluateStudyStudentList>();

    /**
     * Stores the row position as the box's tag so itemCheckListener can find the item; the tag is
     * set before the listener is attached.
     */
    private void bindCheckBox(MyViewHolder vh, int position) {
        vh.checkBox.setTag(position);
        // The listener is detached before setChecked so that restoring a recycled row does not
        // fire itemCheckListener. Otherwise it would add or remove an item and notify the external
        // listener for a change the user did not make.
        vh.checkBox.setOnCheckedChangeListener(null);
        // Membership uses List.contains, so matching relies on the entity's equals.
        if (checkedItems.contains(items.get(position))) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }
        vh.checkBox.setOnCheckedChangeListener(itemCheckListener);
    }

    /**
     * One instance is shared by every row; it maps the box back to its item through the position
     * tag.
     */
    private CompoundButton.OnCheckedChangeListener itemCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Guards against duplicates, since a checked item may already be present from
                // addSelected.
                if (!checkedItems.contains(items.get((Integer) buttonView.getTag()))) {
                    checkedItems.add(items.get((Integer) buttonView.getTag()));
                }
            } else {
                // List.remove drops only the first equal entry in checkedItems.
                checkedItems.remove(items.get((Integer) buttonView.getTag()));
            }
            if (userCheckListener != null) {
                userCheckListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    @Override
    protected MyViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected View inflateView(MyViewHolder viewHolder, int position, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply without adding the view to
        // the parent here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student2, parent, false);
        viewHolder.bindViews(itemView);
        return itemView;
    }

    public class MyViewHolder extends ViewHolder {
        @Bind(R.id.item_student_name)
        public TextView name;
        @Bind(R.id.item_student_style)
        public TextView style;
        @Bind(R.id.item_student_grade)
        public TextView grade;
        @Bind(R.id.item_student_coursetime)
        public TextView coursetime;

        @Bind(R.id.checkBox)
        public CheckBox checkBox;

        @Bind(R.id.tv_1)
        public TextView weekComment;
        @Bind(R.id.tv_2)
        public TextView monthComment;


        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    public List<EvaluateStudyStudentList> getSelectedStudents() {
        return checkedItems;
    }

    /**
     * Appends without a duplicate check; rows show these items as checked on their next bind.
     */
    public void addSelected(List<EvaluateStudyStudentList> items) {
        this.checkedItems.addAll(items);
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        this.userCheckListener = listener;
    }
}
