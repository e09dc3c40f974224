/*
 * Binds an ICommonListVuDelegate's list widgets to the views with matching ids under source, and
 * clears them again in unbind.
 */
package com.quanodex.platform.work.vu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class ICommonListVuDelegate$$ViewBinder<T extends ICommonListVuDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if no view has the id, and castView casts to the field's type, so a
    // layout lacking any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.progressActivity = null;
  }
}
