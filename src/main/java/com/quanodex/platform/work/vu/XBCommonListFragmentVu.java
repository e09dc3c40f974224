/*
 * List screen view that fills its loading area with c_listview_empty_content and exposes a
 * pull-to-refresh list, its empty-tips layout and a loading dialog made on first use. No title bar
 * is inflated.
 */
package com.quanodex.platform.work.vu;

import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.widget.LoadingDialogHelper;

public class XBCommonListFragmentVu extends LoadingStubView {
	@Bind(R.id.empty_tips_linearlayout)
	public LinearLayout emptyTipsLinearlayout;

	@Bind(R.id.listview)
	public PullToRefreshListView listview;

	@Override
	protected void onLoadingViewReady(ViewStub loadingViewStub) {
		loadingViewStub.setLayoutResource(R.layout.c_listview_empty_content);
		loadingViewStub.inflate();
		// Binding follows inflate, so the stub's views are present under contentView.
		ButterKnife.bind(this, contentView);
	}

	/**
	 * Held here so that repeated calls to getLoadingDialog return the same helper.
	 */
	private LoadingDialogHelper loadingDialog;

	/**
	 * The list's modal loading dialog (made on first use), for work that is not a page load.
	 */
	public LoadingDialogHelper getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialogHelper(rootView.getContext());
		}
		return loadingDialog;
	}

	@Override
	protected void inflateTitleBar(ViewStub secondaryViewStub) {
	}
}
