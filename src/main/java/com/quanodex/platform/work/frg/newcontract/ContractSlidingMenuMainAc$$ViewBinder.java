/*
 * Connects the views of the contract filter menu layout to the public fields of
 * ContractSlidingMenuMainAc, and later drops them. bind looks up each view in the source by its
 * resource id and casts it to the field's type. unbind nulls the same nine fields, so the page no
 * longer holds the view tree.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ContractSlidingMenuMainAc$$ViewBinder<T extends ContractSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is absent from the inflated layout, or the view has another
   * type, ButterKnife throws with the quoted field name in the message rather than leaving the
   * field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
    // The clear_msg view is stored in the field clearDate. The two names differ, so renaming
    // either one must keep this pairing.
    view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
    target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");
  }

  @Override public void unbind(T target) {
    target.gv_1 = null;
    target.gv_2 = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
    target.et_1 = null;
    target.et_2 = null;
    target.clearDate = null;
  }
}
