/*
 * Binds the search screen's five view fields by id on bind and clears them on unbind; both methods
 * must list the same fields.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateCourseSearchFragmentVu$$ViewBinder<T extends EvaluateCourseSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id search_edit fills mEditText, and listview fills listView. A missing id or a wrong
    // view type makes ButterKnife throw with the quoted field text.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
    target.control_view = finder.castView(view, R.id.control_view, "field 'control_view'");
  }

  /**
   * After this the target's view fields are null and must not be used until bound again.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.searchContent = null;
    target.listView = null;
    target.empty_tips_linearlayout = null;
    target.control_view = null;
  }
}
