/*
 * Binds the image and delete-button views of an ImageAdapter.ImageViewHolder by id, with
 * ButterKnife failing if either id is missing, and clears both fields on unbind.
 */
package com.quanodex.platform.work.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanodex.platform.work.R;

// Generated code from Butter Knife. Do not modify!
public class ImageAdapter$ImageViewHolder$$ViewBinder<T extends com.quanodex.platform.work.adapter.ImageAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
  }

  /**
   * Drops both view references set in bind.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mIvDelete = null;
  }
}
