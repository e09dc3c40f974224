/*
 * Loading-stub view that fills its loading area with f_emptycontent and inflates no title bar.
 */
package com.quanodex.platform.work.vu;

import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LoadingStubView;

public class ReportFormFragmentVu extends LoadingStubView {
	@Bind(R.id.emptyContent)
	public LinearLayout emptyContent;

	@Override
	protected void onLoadingViewReady(ViewStub loadingViewStub) {
		loadingViewStub.setLayoutResource(R.layout.f_emptycontent);
		loadingViewStub.inflate();
		// Binding follows inflate, so the views the stub adds are present when emptyContent is
		// looked up under contentView.
		ButterKnife.bind(this, contentView);
	}

	@Override
	protected void inflateTitleBar(ViewStub secondaryViewStub) {

	}
}
