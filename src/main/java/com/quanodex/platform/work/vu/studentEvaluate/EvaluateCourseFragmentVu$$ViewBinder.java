/*
 * Binds the evaluation list screen's nine view fields by id on bind and nulls them on unbind. The
 * binder assigns vsRemind, which is package-private, so it must stay in the same package as its
 * target.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateCourseFragmentVu$$ViewBinder<T extends EvaluateCourseFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must exist in the source view. findRequiredView throws with the quoted field
   * text when one is missing, and castView throws when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
    target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // vs_remind must still be an uninflated ViewStub when bind runs, since it is cast to a stub
    // field.
    view = finder.findRequiredView(source, R.id.vs_remind, "field 'vsRemind'");
    target.vsRemind = finder.castView(view, R.id.vs_remind, "field 'vsRemind'");
  }

  /**
   * Clears the same nine fields so the target releases its views.
   */
  @Override public void unbind(T target) {
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.tvEditSearch = null;
    target.searchEdit = null;
    target.saixuan = null;
    target.slidingmenuview = null;
    target.tabs = null;
    target.viewpager = null;
    target.vsRemind = null;
  }
}
