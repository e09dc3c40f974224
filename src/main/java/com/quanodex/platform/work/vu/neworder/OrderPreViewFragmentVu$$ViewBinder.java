/*
 * Finds each view the new-order preview screen uses by its layout id and stores it in the matching
 * public field of the target. It fails with the quoted field name when a view is missing or of the
 * wrong type, and unbind clears the same fields.
 */
package com.quanodex.platform.work.vu.neworder;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class OrderPreViewFragmentVu$$ViewBinder<T extends OrderPreViewFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup searches source, so bind must run after the layout holding these ids has been
    // inflated into it.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
  }

  /**
   * Nulls each of the fields set in bind; keep both lists in step when adding a view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addBtn = null;
    target.price = null;
    target.submit = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.ctb_btn_func = null;
  }
}
