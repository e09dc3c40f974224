/*
 * Copies ten views from an inflated layout into the public fields of a ContractPaidFragmentVu, and
 * later clears them. bind looks up each id with findRequiredView, which makes ButterKnife throw
 * with the quoted field description when the id is missing. castView then checks each view against
 * the field's declared type. ContractPaidFragmentVu triggers bind through ButterKnife.bind only
 * after its layout is inflated, so the ids exist by then. unbind nulls every field so the target
 * stops referencing the views.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractPaidFragmentVu$$ViewBinder<T extends ContractPaidFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // The container field is bound to popup_container, not to the id named container that the
    // fragment's touch listener looks up separately.
    view = finder.findRequiredView(source, R.id.popup_container, "field 'container'");
    target.container = finder.castView(view, R.id.popup_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.paid_history, "field 'paid_history'");
    target.paid_history = finder.castView(view, R.id.paid_history, "field 'paid_history'");
    view = finder.findRequiredView(source, R.id.paid_no, "field 'paid_no'");
    target.paid_no = finder.castView(view, R.id.paid_no, "field 'paid_no'");
  }

  /**
   * After this, every one of these fields on the target reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.menu_item_value_2 = null;
    target.submit = null;
    target.container = null;
    target.paid_history = null;
    target.paid_no = null;
  }
}
