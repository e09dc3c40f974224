package com.quanodex.platform.work.view.consume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Sticky-header list that asks its listener for more rows whenever its last row is shown (the
 * stickylistheaders library has no load-more listener of its own).
 */
public class LoadMoreStickyListHeadersListView extends ExpandableStickyListHeadersListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public LoadMoreStickyListHeadersListView(Context context) {
        super(context);
    }

    public LoadMoreStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only once the list holds rows (the footer alone does not count)
                if (loadMoreListener != null && visibleItemCount > 0 && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }
}
