package com.prileria.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T, W extends ViewHolder> extends BaseAdapter
{
    protected List<T> items;

    public ViewHolderAdapter(final List<T> items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty here, but getItem and addItems still need a real list.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public T getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        W holder = null;

        // Returning true from shouldRebuildViews inflates a fresh row on every call and ignores
        // the recycled view.
        if (view == null || shouldRebuildViews())
        {
            holder = createViewHolder();
            view = inflateView(holder, position, parent);
            // The holder rides in the view's tag so a recycled row gets its holder back without
            // another lookup.
            view.setTag(holder);
        }
        else
        {
            holder = (W) view.getTag();
        }

        // Binding runs on every call, for fresh and recycled rows alike, so bindView must reset
        // every field it sets.
        bindView(holder, position, view, getItem(position));

        return view;
    }

    protected boolean shouldRebuildViews()
    {
        return false;
    }

    public List<T> getItems()
    {
        return items;
    }

    public void setItems(final List<T> items)
    {
        this.items = items;
    }

    public void addItems(final List<T> items)
    {
        // This adds to the list given to the constructor or setItems, so that list must be
        // non-null and modifiable.
        this.items.addAll(items);
    }

    /**
     * Inflate the row view for the ViewHolder
     * @param viewHolder The ViewHolder of the new row
     * @param index The position of the row
     * @param parent The parent ViewGroup
     * @return The newly created row view
     */
    protected abstract View inflateView(W viewHolder, int index, ViewGroup parent);

    /**
     * Bind the item to the row in the ViewHolder
     * @param viewHolder The ViewHolder to bind to
     * @param index The position of the row
     * @param view The row view
     * @param item The item to bind to the ViewHolder
     */
    protected abstract void bindView(W viewHolder, int index, View view, T item);
    /**
     * Called only when a new row is inflated, before inflateView.
     */
    protected abstract W createViewHolder();
}
