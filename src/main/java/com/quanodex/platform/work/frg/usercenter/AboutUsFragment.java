/*
 * Shows the about page through an AboutVu view. Once the activity exists, it wires the title bar
 * so that back finishes the hosting activity, and it sets the title from the about string
 * resource.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.ui.usercenter.AboutVu;

public class AboutUsFragment extends BaseBannerOnePagePresenterFragment<AboutVu> {
	@Override
	protected Class<AboutVu> getVuClass() {
		return AboutVu.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.getTitleListener().setBackBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		vu.getTitleListener().setTitle(getString(R.string.about));
	}
}
