/*
 * Detailed notification settings page. It only supplies EmptyVu as its view class and adds no
 * behaviour of its own.
 */
package com.quanodex.platform.work.frg.usercenter;

import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.ui.usercenter.EmptyVu;

public class NotifySettingFragment extends BaseBannerOnePagePresenterFragment<EmptyVu> {
	@Override
	protected Class<EmptyVu> getVuClass() {
		return EmptyVu.class;
	}
}
