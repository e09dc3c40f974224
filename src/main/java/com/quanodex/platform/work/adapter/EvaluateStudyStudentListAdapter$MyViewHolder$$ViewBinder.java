/*
 * Copies the seven views of one student row into the public fields of an
 * EvaluateStudyStudentListAdapter.MyViewHolder by resource id, and nulls them again on unbind.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

// Generated code from Butter Knife. Do not modify!
public class EvaluateStudyStudentListAdapter$MyViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.EvaluateStudyStudentListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView and then cast to the field's declared type. The
   * description string names the field in the error ButterKnife raises when the layout lacks that
   * id. tv_1 feeds weekComment and tv_2 feeds monthComment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_student_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_student_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_student_style, "field 'style'");
    target.style = finder.castView(view, R.id.item_student_style, "field 'style'");
    view = finder.findRequiredView(source, R.id.item_student_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.item_student_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.item_student_coursetime, "field 'coursetime'");
    target.coursetime = finder.castView(view, R.id.item_student_coursetime, "field 'coursetime'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'weekComment'");
    target.weekComment = finder.castView(view, R.id.tv_1, "field 'weekComment'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'monthComment'");
    target.monthComment = finder.castView(view, R.id.tv_2, "field 'monthComment'");
  }

  /**
   * Drops every view reference that bind set, in the same field order.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.style = null;
    target.grade = null;
    target.coursetime = null;
    target.checkBox = null;
    target.weekComment = null;
    target.monthComment = null;
  }
}
