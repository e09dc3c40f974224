package com.quanodex.platform.work.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows are built by a holder class picked by the subclass. A new holder is
 * made for every row; getView inflates it as an InflatableView unless a subclass builds its rows
 * itself (MvpListAdapter).
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {

    protected List<T> list;

    protected LayoutInflater inflater;

    /**
     * Holder of the row being bound, valid inside onViewBound.
     */
    protected H holder;

    public BaseListAdapter(List<T> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return list;
    }

    public void setItems(List<T> items) {
        this.list = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            holder = getViewClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("holder must have a public no-arg constructor", e);
        }
        InflatableView itemView = (InflatableView) holder;
        itemView.inflate(inflater, parent);
        onViewBound(position);
        return itemView.getRootView();
    }

    protected abstract Class<H> getViewClass();

    /**
     * Fills the row of the given position through holder.
     */
    protected abstract void onViewBound(int position);
}
