/*
 * Declares the contract for a refresh header: three methods switch between the pull, release and
 * refreshing displays, and onPull reports how far the user has dragged.
 */
package com.prileria.layouts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *控制下拉进度显示的view类
 */
public abstract class PullToRefreshHeaderBase extends RelativeLayout {

	public PullToRefreshHeaderBase(Context context) {
		super(context);
	}

	public PullToRefreshHeaderBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 显示下拉刷新
	 */
	public abstract void showPullToRefresh();
	
	/**
	 * 显示松开刷新
	 */
	public abstract void showReleaseToRefresh();
	
	/**
	 * 显示正在刷新
	 */
	public abstract void showRefreshing();
	
	/**
	 * 根据Pull的距离改变箭头的方向
	 * @param distance 拖住的距离
	 */
	public abstract void onPull( float distance);

}
