/*
 * Stacks a PullToRefreshListView that fills the layout with an optional header view added over it,
 * and keeps that header in step with the list. Most public methods pass straight through to the
 * wrapped view or its inner ListView. setAdapter keeps the adapter as a PinnedHeaderAdapter.
 * updatePinnedHeader asks that adapter for a state for the first visible position, then hides the
 * header, shows it at the top, or slides it up and fades it as the first row leaves. onLayout
 * reruns this after each layout, so an adapter must be set before a header view is.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PinnedPullTorefreshListView extends RelativeLayout {

	private PullToRefreshListView pullToRefreshListView;
    // 固定在顶部的头部视图
    private View pinnedHeaderView;
    // 头部视图的adapter接口
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedPullTorefreshListView( Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PinnedPullTorefreshListView( Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        initView(context, null, 0);
    }

    public PinnedPullTorefreshListView( Context context,
                                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

    	pullToRefreshListView = new PullToRefreshListView(context);
    	pullToRefreshListView.setBackgroundColor(0xf0f0e0);
        // The list fills the whole container, and the pinned header is later stacked over its top
        // edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pullToRefreshListView.setLayoutParams(params);
        addView(pullToRefreshListView);
    }
    
    public void setPinnedHeaderView(View view) {
        this.pinnedHeaderView = view;
        // Added after the list, so it draws over it; RelativeLayout places it first, and the
        // updatePinnedHeader call in onLayout then moves it with layout().
        addView(pinnedHeaderView);
    }

    public void setAdapter(ListAdapter adapter) {
    	// The cast throws ClassCastException for an adapter that does not implement
    	// PinnedHeaderAdapter.
    	pinnedAdapter = (PinnedHeaderAdapter) adapter;
    	pullToRefreshListView.setAdapter(adapter);
    }
    
    public void addHeaderView2(View view) {
    	// These headers sit inside the ListView and scroll with it, unlike the pinned header;
    	// getHeaderViewsCount reports how many there are.
    	pullToRefreshListView.getRefreshableView().addHeaderView(view);
    }
    
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    	pullToRefreshListView.setOnScrollListener(listener);
    }
    
    public void removeHeaderView2(View view) {
    	pullToRefreshListView.getRefreshableView().removeHeaderView(view);
    }
    
    public void setSelection(int i) {
    	pullToRefreshListView.getRefreshableView().setSelection(i);
    }
    
    public void setMode(PullToRefreshBase.Mode pullToRefreshMode) {
    	pullToRefreshListView.setMode(pullToRefreshMode);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    	pullToRefreshListView.setOnItemClickListener(listener);
    }
    
    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
    	pullToRefreshListView.setOnRefreshListener(listener);
    }
    
    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
    	pullToRefreshListView.setOnRefreshListener(listener);
    }
    
    public void completeRefresh() {
    	// Tells the pull-to-refresh view that the refresh has finished, so it leaves its
    	// refreshing state.
    	pullToRefreshListView.onRefreshComplete();
    }
    
    public int getHeaderViewsCount() {
    	return pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
    }

    /**
     * 确保PinnedHeader获得被正确配置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            // 总是对位于列表顶部的项进行重新绘制
            updatePinnedHeader(pullToRefreshListView.getRefreshableView().getFirstVisiblePosition());
        }
    }
    
    /**
     * 确保PinnedHeader 为想要的状态
     */
    public void updatePinnedHeader(int firstVisibleItemPosition) {
        if (pinnedHeaderView == null) {
            return;
        }

        // Any value other than the three constants matches no case and leaves the header as it
        // was.
        int pinnedState = pinnedAdapter.getPinnedState(firstVisibleItemPosition);

        switch (pinnedState) {
        case PinnedHeaderAdapter.PINNED_FILL:
            // 不显示pinnedHeaderView
            pinnedHeaderView.setVisibility(GONE);
            break;
        case PinnedHeaderAdapter.PINNED_VISIBLE:
            // 第一项是可见的， 配置pinnedHeaderView,并设置其可见
            // 用上了Adapter里定义的方法configurePinnedHeader
            pinnedAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItemPosition, 255);
            // Lays it out again only when it has moved, putting it at top 0 with its measured
            // size.
            if (pinnedHeaderView.getTop() != 0) {
                pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(),
                        pinnedHeaderView.getMeasuredHeight());
            }
            pinnedHeaderView.setVisibility(VISIBLE);
            break;
        case PinnedHeaderAdapter.PINNED_PUSHED_UP:
            // 第一项正在被移出，向上滑，相关的配置
            View bottomView = pullToRefreshListView.getRefreshableView().getChildAt(0);
            int bottom = bottomView.getBottom();
            int itemHeight = bottomView.getHeight();
            int headerHeight = pinnedHeaderView.getHeight();
            int y;
            int alpha;
            //下边缘低于顶部阈值，则整个头部会离开界面，也即0 = bottom - headerHeight - y
            if (bottom < headerHeight) {
                // Example: header 60px tall, row bottom at 20px, so y = -40, the header spans -40
                // to 20 in line with the row's bottom, and alpha is 255 * 20 / 60 = 85.
                y = (bottom - headerHeight);
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                // 项将完全可见，不动
                y = 0;
                alpha = 255;
            }

            pinnedAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItemPosition, alpha);
            // The same move-only-if-changed check as the visible case, with the header shifted by
            // y.
            if (pinnedHeaderView.getTop() != y) {
                pinnedHeaderView.layout(0, y, pinnedHeaderView.getMeasuredWidth(),
                        pinnedHeaderView.getMeasuredHeight() + y);
            }
            pinnedHeaderView.setVisibility(VISIBLE);
            break;
        }
    }

    /**
     * Adapter 配置pinnedHeaderView时调用的方法 
     * PINNED_FILL不显示；PINNED_VISIBLE顶端头部可见
     * PINNED_PUSHED_UP向上滑动过程中
     */
    public interface PinnedHeaderAdapter {

        /**
         * Returned by getPinnedState and matched in updatePinnedHeader.
         */
        public static final int PINNED_FILL = 0;
        public static final int PINNED_VISIBLE = 1;
        public static final int PINNED_PUSHED_UP = 2;

        /**
         * 给查询的Item获得一个Pinned state
         */
        public int getPinnedState(int position);

        /**
         * 配置pinned header的views以反映项在特定位置时的准确状态
         */
        public void configurePinnedHeader(View header, int position, int alpha);
    }
}
