/*
 * Base for RecyclerView adapters that keep their rows in a protected list. The constructor creates
 * the list empty, and subclasses share it through items and getItems.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class UpdateItemRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> items;
    /**
     * Private, so every subclass goes through the constructor that creates the list.
     */
    private UpdateItemRecyclerViewAdapter(){

    }
    protected UpdateItemRecyclerViewAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<T>();
    }

    /**
     * Final, so the row count is always the list size.
     */
    @Override
    public final int getItemCount() {
        int itemCount = 0;
        itemCount = items.size();
        return itemCount;
    }

    protected List<T> getItems() {
        return items;
    }
}
