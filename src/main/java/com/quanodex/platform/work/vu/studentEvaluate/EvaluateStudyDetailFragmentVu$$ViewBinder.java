/*
 * Wires each view of the detail layout into the matching public field of an
 * EvaluateStudyDetailFragmentVu, and clears those fields again. bind runs against source once the
 * layout is inflated, and unbind drops the references so the views can go away with the layout.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import com.quanodex.platform.work.R;

public class EvaluateStudyDetailFragmentVu$$ViewBinder<T extends com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * For each of the seven fields, findRequiredView fails with the quoted field name if the id is
   * absent from source, and castView fails if the view is not of the field's type. A layout change
   * must therefore keep every id and type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");

    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");

    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");

    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");

    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");

    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctbBtnFunc'");
    target.ctbBtnFunc = finder.castView(view, R.id.ctb_btn_func, "field 'ctbBtnFunc'");

    view = finder.findRequiredView(source, R.id.evaluate_show_view, "field 'evaluateShowView'");
    target.evaluateShowView = finder.castView(view, R.id.evaluate_show_view, "field 'evaluateShowView'");
  }

  /**
   * Nulls the same seven fields, so any later call on the target that touches them throws until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.studentName = null;
    target.gridview = null;
    target.sure = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.ctbBtnFunc = null;
    target.evaluateShowView = null;
  }
}
