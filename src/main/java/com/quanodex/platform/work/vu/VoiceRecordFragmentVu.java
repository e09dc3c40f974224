/*
 * Voice record screen view that inflates its content and a left-button title bar. It exposes the
 * title, the back button and a VoiceEditBottomLayout whose selector, record and next-follow
 * controls are hidden.
 */
package com.quanodex.platform.work.vu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;

public class VoiceRecordFragmentVu extends BaseVu {

	@Bind(R.id.ctb_title_label)
	public TextView title;

	@Bind(R.id.ctb_btn_back)
	public TextView back;

	@Bind(R.id.voice_layout)
	public VoiceEditBottomLayout voiceEditBottomLayout;

	@Override
	protected void inflateContent(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.f_voicerecord_layout);
		mainViewStub.inflate();
		// Binding must come before hideEditButtons, which calls into voiceEditBottomLayout.
		ButterKnife.bind(this, contentView);
		hideEditButtons();
	}

	/**
	 * Sets the three controls to GONE, so they take up no space; the rest of the layout stays as
	 * inflated.
	 */
	private void hideEditButtons() {
		voiceEditBottomLayout.setSelectorImageViewVisibility(View.GONE);
		voiceEditBottomLayout.setRecordViewVisibility(View.GONE);
		voiceEditBottomLayout.setNextFollowViewVisibility(View.GONE);
	}

	@Override
	protected void inflateTitleBar(ViewStub titlebarViewStub) {
		titlebarViewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
		titlebarViewStub.inflate();
	}
}
