/*
 * Fills the view fields of a SearchFragmentVu from a layout and clears them again. bind looks up
 * five required views by id under source and casts each one to its field's type. unbind sets the
 * same five fields back to null. The quoted field name in each call labels the error if a view is
 * missing or has the wrong type.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanodex.baishi.work.R;

public class SearchFragmentVu$$ViewBinder<T extends SearchFragmentVu> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so a layout that
    // lacks any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'commonRecyclerView'");
    target.commonRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'commonRecyclerView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.searchContent, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.searchContent, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.closeSearchBtn, "field 'closeSearchBtn'");
    target.closeSearchBtn = finder.castView(view, R.id.closeSearchBtn, "field 'closeSearchBtn'");
  }

  /**
   * After the fields are nulled, any use of them before another bind hits null.
   */
  @Override public void unbind(T target) {
    target.commonRecyclerView = null;
    target.progressActivity = null;
    target.ctbBtnBack = null;
    target.searchContent = null;
    target.closeSearchBtn = null;
  }
}
