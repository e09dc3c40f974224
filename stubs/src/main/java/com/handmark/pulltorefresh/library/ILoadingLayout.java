/*
 * Stand-in for the unserved com.handmark.pulltorefresh library: the labels of the header and
 * footer that a PullToRefreshBase shows while it is pulled or refreshing (the type of
 * getLoadingLayoutProxy()).
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /**
     * Second line under the pull/refresh label, e.g. "最后更新: 10:24"; null or empty hides it.
     */
    void setLastUpdatedLabel(CharSequence label);
}
