/*
 * Item view base whose getView returns the view a subclass's bind assigned, and throws
 * NullPointerException if none was assigned.
 */
package com.quanodex.platform.work.mvp;

import android.view.View;

public abstract class MvpItemView<T> implements ItemViewBinder<T> {

    protected View view;

    @Override
    public final View getView() {
        if (view == null) {
            throw new NullPointerException("view must inflater...");
        }
        return view;
    }

}
