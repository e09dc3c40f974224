/*
 * Looks up the three views a user row's holder needs and stores them in its fields, then clears
 * those fields on unbind. Each lookup goes through the finder as a required view and is cast to
 * the field's type, and the quoted field name labels any failure.
 */
package com.quanodex.ecdemo.adapter;

import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderRelativeLayout;

public class SearchUserAdapter$UserDefaultViewHoder$$ViewBinder<T extends SearchUserAdapter.UserDefaultViewHoder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, com.quanodex.baishi.work.R.id.textView5, "field 'textView5'");
        target.textView5 = (TextView) finder.castView(view, com.quanodex.baishi.work.R.id.textView5, "field 'textView5'");
        view = finder.findRequiredView(source, com.quanodex.baishi.work.R.id.user_layout, "field 'userLayout'");
        target.userLayout = (BorderRelativeLayout) finder.castView(view, com.quanodex.baishi.work.R.id.user_layout, "field 'userLayout'");
    }

    /**
     * Drops the references set by bind so the holder no longer points at the row's views.
     */
    @Override public void unbind(T target) {
        target.icon = null;
        target.textView5 = null;
        target.userLayout = null;
    }
}
