/*
 * Wires the three views of an ArriveLeaveSchoolHistoryFragmentVu. bind looks up each required view
 * by id in source, casts it to the field's type and assigns it. unbind sets the same three fields
 * back to null so the target no longer holds the views.
 */
package com.quanodex.platform.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;

public class ArriveLeaveSchoolHistoryFragmentVu$$ViewBinder<T extends ArriveLeaveSchoolHistoryFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the id is missing from source, and
   * castView fails the same way on a type mismatch. Dropping or retyping any of these ids in the
   * layout therefore breaks binding at runtime.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = (ViewStub) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.empty_tips_textview, "field 'empty_tips_textview'");
    target.empty_tips_textview = (TextView) finder.castView(view, R.id.empty_tips_textview, "field 'empty_tips_textview'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.empty_tips_linearlayout = null;
    target.empty_tips_textview = null;
  }
}
