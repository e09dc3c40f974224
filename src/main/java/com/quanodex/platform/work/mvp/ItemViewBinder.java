/*
 * Contract for an item view that binds one data element and then exposes its view.
 */
package com.quanodex.platform.work.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewBinder<T> {

    void bind(LayoutInflater inflater, ViewGroup viewGroup, T data);

    View getView();
}
