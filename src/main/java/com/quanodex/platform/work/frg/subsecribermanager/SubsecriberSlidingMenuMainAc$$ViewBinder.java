/*
 * Binds the sliding-menu filter page's view fields to views in its inflated layout for Butter
 * Knife. bind receives the page as target and the root view as source; for each of the sixteen
 * fields it looks the view up by id and casts it to the field's declared type. unbind then clears
 * the same sixteen fields, so the page no longer holds references to the views.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

// Generated code from Butter Knife. Do not modify!
public class SubsecriberSlidingMenuMainAc$$ViewBinder<T extends com.quanodex.platform.work.frg.subsecribermanager.SubsecriberSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws, with the quoted field description in its message, when the id is
   * not found under source. A layout without one of these ids therefore stops binding at that
   * field, and every field after it stays unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only long enough to be
    // cast and stored.
    View view;
    // Lookup and cast run as a pair for each field. castView converts the found View to the
    // field's type through generics, so a view whose class does not match the field's declared
    // type fails here rather than later in the page.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.iv_follow_status_arrow, "field 'mIvFollowStatusArrow'");
    target.mIvFollowStatusArrow = finder.castView(view, R.id.iv_follow_status_arrow, "field 'mIvFollowStatusArrow'");
    view = finder.findRequiredView(source, R.id.iv_res_type_arrow, "field 'mIvResTypeArrow'");
    target.mIvResTypeArrow = finder.castView(view, R.id.iv_res_type_arrow, "field 'mIvResTypeArrow'");
    view = finder.findRequiredView(source, R.id.iv_customer_label_arrow, "field 'mIvCustomerLabelArrow'");
    target.mIvCustomerLabelArrow = finder.castView(view, R.id.iv_customer_label_arrow, "field 'mIvCustomerLabelArrow'");
    view = finder.findRequiredView(source, R.id.btn_revocation, "field 'mBtnRevocation'");
    target.mBtnRevocation = finder.castView(view, R.id.btn_revocation, "field 'mBtnRevocation'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.fl_customer_label, "field 'mFlCustomerLabel'");
    target.mFlCustomerLabel = finder.castView(view, R.id.fl_customer_label, "field 'mFlCustomerLabel'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    view = finder.findRequiredView(source, R.id.menu_item_value_3, "field 'menu_item_value_3'");
    target.menu_item_value_3 = finder.castView(view, R.id.menu_item_value_3, "field 'menu_item_value_3'");
    view = finder.findRequiredView(source, R.id.menu_item_txt, "field 'menu_item_txt'");
    target.menu_item_txt = finder.castView(view, R.id.menu_item_txt, "field 'menu_item_txt'");
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
  }

  /**
   * Clears the same sixteen fields that bind assigns, in the same order. Only the references held
   * by target change; the views themselves and any listeners on them are left untouched.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mIvFollowStatusArrow = null;
    target.mIvResTypeArrow = null;
    target.mIvCustomerLabelArrow = null;
    target.mBtnRevocation = null;
    target.mBtnConfirm = null;
    target.mFlCustomerLabel = null;
    target.progressActivity = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.menu_item_value_2 = null;
    target.menu_item_value_3 = null;
    target.menu_item_txt = null;
    target.gv_1 = null;
    target.gv_2 = null;
    target.ctb_btn_back = null;
  }
}
