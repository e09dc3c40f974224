/*
 * Abstract inflatable fragment view that declares a list screen's RecyclerView, SwipeRefreshLayout
 * and ProgressActivity, which its binder fills by id.
 */
package com.quanodex.platform.work.vu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.InflatableFragmentView;

import java.util.ArrayList;
import java.util.List;

public abstract class ICommonListVuDelegate<T> extends InflatableFragmentView {
    /**
     * These fields are package-private because the binder in this package assigns them directly;
     * it could not set private fields.
     */
    @Bind(R.id.common_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.common_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;


    private List<T> items = new ArrayList<>();

}
