/*
 * Binds the five views of an evaluation-history row to the matching fields of
 * EvaluateHistoryAdapter.MyViewHolder, and clears them again on unbind. bind looks up each id in
 * the source view, fails if one is absent, and casts the view to the field's type. unbind nulls
 * the same five fields, so the holder no longer references the views.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateHistoryAdapter$MyViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.EvaluateHistoryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The star field takes the view with id account, not a star-named id.
    view = finder.findRequiredView(source, R.id.account, "field 'star'");
    target.star = finder.castView(view, R.id.account, "field 'star'");
    view = finder.findRequiredView(source, R.id.tv_course_info, "field 'evaluate'");
    target.evaluate = finder.castView(view, R.id.tv_course_info, "field 'evaluate'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.time = null;
    target.star = null;
    target.evaluate = null;
    target.checkBox = null;
  }
}
