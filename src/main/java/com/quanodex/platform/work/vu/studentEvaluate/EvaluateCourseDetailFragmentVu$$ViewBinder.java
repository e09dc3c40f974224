/*
 * Wires the detail screen's view fields by finding each id in the source and casting the view into
 * the matching public field of the target, then clears those same fields on unbind. bind and
 * unbind cover the same eleven fields, so a field added to one must be added to the other.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateCourseDetailFragmentVu$$ViewBinder<T extends EvaluateCourseDetailFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a required view by id and casts it to the field's declared type.
   * ButterKnife throws with the quoted field text when an id is missing or the type does not
   * match, so the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_name, "field 'student_name'");
    target.student_name = finder.castView(view, R.id.student_name, "field 'student_name'");
    // The three score fields take the ids score1, score2 and score3 in that order, so attitude,
    // knowledge and test follow the layout's numbering rather than their field names.
    view = finder.findRequiredView(source, R.id.score1, "field 'score_attitude'");
    target.score_attitude = finder.castView(view, R.id.score1, "field 'score_attitude'");
    view = finder.findRequiredView(source, R.id.score2, "field 'score_knowledge'");
    target.score_knowledge = finder.castView(view, R.id.score2, "field 'score_knowledge'");
    view = finder.findRequiredView(source, R.id.score3, "field 'score_test'");
    target.score_test = finder.castView(view, R.id.score3, "field 'score_test'");
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.evaluate_show_view, "field 'evaluateShowView'");
    target.evaluateShowView = finder.castView(view, R.id.evaluate_show_view, "field 'evaluateShowView'");
  }

  /**
   * Nulls every bound field so the target no longer holds its views; any use of these fields after
   * unbind meets null.
   */
  @Override public void unbind(T target) {
    target.student_name = null;
    target.score_attitude = null;
    target.score_knowledge = null;
    target.score_test = null;
    target.cancle = null;
    target.sure = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.edittext = null;
    target.checkBox = null;
    target.evaluateShowView = null;
  }
}
