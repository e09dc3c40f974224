package com.quanodex.platform.work.inter.list;

import android.widget.AdapterView;

import java.util.List;

/**
 * A pull-to-refresh list screen as its presenter sees it.
 */
public interface DiaryView<T> {

    void setRefreshListener(DiaryRefreshListener refreshListener);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void showData(List<T> data);

    void appendData(List<T> data);

    void clearData();

    /**
     * Ends the refresh or load-more indicator.
     */
    void stopRefresh();

    T getItem(int position);
}
