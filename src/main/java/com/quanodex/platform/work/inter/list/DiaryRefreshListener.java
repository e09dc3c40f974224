package com.quanodex.platform.work.inter.list;

/**
 * Told when the list is pulled down (refresh) or up (next page).
 */
public interface DiaryRefreshListener {

    void onRefresh();

    void onLoadMore();
}
