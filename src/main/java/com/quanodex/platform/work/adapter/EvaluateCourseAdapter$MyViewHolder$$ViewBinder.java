/*
 * Fills the evaluation-row holder's seven views, including the selection checkbox, from the row
 * layout and nulls them on unbind. findRequiredView fails if any id is missing.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateCourseAdapter$MyViewHolder$$ViewBinder<T extends EvaluateCourseAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_name, "field 'courseName'");
        target.courseName = finder.castView(view, R.id.item_name, "field 'courseName'");
        view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
        target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        // subject is bound to item_course_comment_subject and evaluateCount to info.
        view = finder.findRequiredView(source, R.id.item_course_comment_subject, "field 'subject'");
        target.subject = finder.castView(view, R.id.item_course_comment_subject, "field 'subject'");
        view = finder.findRequiredView(source, R.id.info, "field 'evaluateCount'");
        target.evaluateCount = finder.castView(view, R.id.info, "field 'evaluateCount'");
        // The checkbox is bound through castView like the text fields, so the view at
        // R.id.checkBox must be a CheckBox.
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the row's views after unbind.
        target.courseName = null;
        target.studentName = null;
        target.date = null;
        target.time = null;
        target.subject = null;
        target.evaluateCount = null;
        target.checkBox = null;
    }
}
