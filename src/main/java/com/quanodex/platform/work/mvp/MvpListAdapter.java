package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter whose rows are built by a binder class picked by the subclass.
 */
public abstract class MvpListAdapter<T, V extends ItemViewBinder<T>> extends BaseListAdapter<T, V> {

    public MvpListAdapter(List<T> list, Context context) {
        super(list, context);
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A new binder is created for every call, so convertView is never recycled.
            holder = getViewClass().newInstance();
        } catch (IllegalAccessException e) {
            // ignored: the previous item view instance is reused
        } catch (InstantiationException e) {
            // ignored: the previous item view instance is reused
        }
        // On the first call a failed instantiation leaves holder null and this line throws.
        holder.bind(inflater, parent, list.get(position));
        View resultView = holder.getView();

        if (resultView != null) {
            // Runs only after the binder produced a view, so subclasses can wire listeners to it.
            onViewBound(position);
        }
        return resultView;
    }

    protected abstract Class<V> getViewClass();

    protected abstract void onViewBound(int position);
}
