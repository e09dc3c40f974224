/*
 * Binds the view with id image to pic and the view with id auto_del to deletButton of
 * EvaluateInputGallaryAdapter.MyViewHolder, failing if either view is absent; unbind nulls both
 * fields.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

public class EvaluateInputGallaryAdapter$MyViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.EvaluateInputGallaryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'pic'");
    target.pic = finder.castView(view, R.id.image, "field 'pic'");
    view = finder.findRequiredView(source, R.id.auto_del, "field 'deletButton'");
    target.deletButton = finder.castView(view, R.id.auto_del, "field 'deletButton'");
  }

  @Override public void unbind(T target) {
    target.pic = null;
    target.deletButton = null;
  }
}
