/*
 * Binds the activity's mImageview field to the view with id imageview, failing if that view is
 * missing or has another type, and clears the field again on unbind.
 */
package com.quanodex.platform.work.frg;

import android.view.View;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderImageView;
import com.quanodex.platform.work.R;

public class ConversationImageActivity$$ViewBinder<T extends com.quanodex.platform.work.frg.ConversationImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageview, "field 'mImageview'");
        target.mImageview = (BorderImageView) finder.castView(view, R.id.imageview, "field 'mImageview'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view reference so the destroyed activity's layout is no longer held.
        target.mImageview = null;
    }
}
