/*
 * Implements ButterKnife's ViewBinder for OneToOneCourseDetailAttendanceVu: bind resolves five
 * views by id from the source and assigns them to the target's fields, and unbind sets the same
 * five fields back to null.
 */
package com.quanodex.platform.work.vu.one2one;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OneToOneCourseDetailAttendanceVu$$ViewBinder<T extends OneToOneCourseDetailAttendanceVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The submit field is bound from the id sure, and editHours and radioGroup from the
        // courserealhoursinputdialog ids. A missing id or a wrong widget type stops binding with
        // an error quoting the description string.
        view = finder.findRequiredView(source, R.id.sure, "field 'submit'");
        target.submit = (Button) finder.castView(view, R.id.sure, "field 'submit'");
        view = finder.findRequiredView(source, R.id.studentLeave, "field 'studentLeave'");
        target.studentLeave = (Button) finder.castView(view, R.id.studentLeave, "field 'studentLeave'");
        view = finder.findRequiredView(source, R.id.teacherLeave, "field 'teacherLeave'");
        target.teacherLeave = (Button) finder.castView(view, R.id.teacherLeave, "field 'teacherLeave'");
        view = finder.findRequiredView(source, R.id.courserealhoursinputdialog_edittext, "field 'editHours'");
        target.editHours = (EditText) finder.castView(view, R.id.courserealhoursinputdialog_edittext, "field 'editHours'");
        view = finder.findRequiredView(source, R.id.courserealhoursinputdialog_radiogroup, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) finder.castView(view, R.id.courserealhoursinputdialog_radiogroup, "field 'radioGroup'");
    }

    @Override public void unbind(T target) {
        target.submit = null;
        target.studentLeave = null;
        target.teacherLeave = null;
        target.editHours = null;
        target.radioGroup = null;
    }
}
