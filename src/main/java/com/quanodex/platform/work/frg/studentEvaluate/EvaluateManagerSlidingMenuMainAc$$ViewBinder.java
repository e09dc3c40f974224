/*
 * Looks up six views by id in the given source, assigns them to the matching public fields of an
 * EvaluateManagerSlidingMenuMainAc, and clears those fields again on unbind. findRequiredView
 * carries a field description for when an id cannot be found, and castView converts each found
 * view to the field's declared type.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateManagerSlidingMenuMainAc$$ViewBinder<T extends EvaluateManagerSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
    // The clear_msg id is bound to the field named clearDate, which is why the id and the
    // description text differ.
    view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
    target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");
  }

  /**
   * Nulls all six fields so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.gv_1 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
    target.et_1 = null;
    target.et_2 = null;
    target.clearDate = null;
  }
}
