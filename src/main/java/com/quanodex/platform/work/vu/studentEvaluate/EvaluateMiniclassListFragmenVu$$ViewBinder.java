/*
 * Sets the three view fields of an EvaluateMiniclassListFragmenVu from a source by id, casting
 * each to its field type, and nulls them on unbind.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateMiniclassListFragmenVu$$ViewBinder<T extends EvaluateMiniclassListFragmenVu> implements ButterKnife.ViewBinder<T> {
  /**
   * An absent id or a mismatched view type fails with the quoted field description, leaving the
   * fields before it assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.emptyContent, "field 'emptyContent'");
    target.emptyContent = finder.castView(view, R.id.emptyContent, "field 'emptyContent'");
  }

  /**
   * Nulling releases the views held by the target.
   */
  @Override public void unbind(T target) {
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.emptyContent = null;
  }
}
