package com.quanodex.platform.work.mvp;

import android.content.Context;

import java.util.List;

/**
 * List adapter whose rows are built by an item binder class picked by the subclass; the same
 * adapter as MvpListAdapter under the name its users know.
 */
public abstract class BaseListAdapter2<T, H extends ItemViewBinder<T>> extends MvpListAdapter<T, H> {

    public BaseListAdapter2(List<T> list, Context context) {
        super(list, context);
    }
}
