/*
 * Stand-in for the unserved com.zhy.view.flowlayout library: the data of a TagFlowLayout. The
 * subclass makes one view per item in getView; notifyDataChanged() has the layout rebuild its
 * tags; setSelectedIndexes gives the positions shown checked when the tags are built.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    /**
     * Told when the data or the preselected positions change.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> selectedIndexes = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    /**
     * The list is kept, not copied: changes made to it show after notifyDataChanged().
     */
    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Positions shown checked; null clears them.
     */
    public void setSelectedIndexes(Set<Integer> indexes) {
        selectedIndexes.clear();
        if (indexes != null) {
            selectedIndexes.addAll(indexes);
        }
        notifyDataChanged();
    }

    Set<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }
}
