/*
 * Inflates a layout resource chosen by the subclass into a root view without attaching it to the
 * container, then calls a subclass hook once that view exists.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract public class InflatableFragmentView implements InflatableView {
    protected View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewInflated();
    }

    abstract protected void onViewInflated();

    @Override
    public View getRootView() {
        return rootView;
    }

    abstract public int getLayoutId();

}
