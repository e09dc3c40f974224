/*
 * Screen view for writing an evaluation. It inflates the input layout and the title bar into stubs
 * supplied by BaseVu, binds the widgets, and offers helpers that show a strip of chosen photos and
 * a voice clip player. setImages and showVoicePlayer use bound fields, so they only work after
 * inflateContent has bound the views.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.EvaluateInputPanle;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;

public class EvaluateInputFragmentVu extends BaseVu {

    @Override
    protected void inflateContent(ViewStub vsContent) {
        // The content layout is inflated before binding because ButterKnife.bind searches
        // rootView. Every bound id, including the ctb_ title ids, has to be present there at that
        // moment, or binding fails.
        vsContent.setLayoutResource(R.layout.evaluate_input_layout);
        vsContent.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub vsTitle) {
        vsTitle.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        vsTitle.inflate();
    }

    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;

    @Bind(R.id.cancelBtn)
    public TextView btnCancel;
    @Bind(R.id.title)
    public TextView btnTitleLabel;
    @Bind(R.id.sendButton)
    public TextView btnSend;
    @Bind(R.id.edittext)
    public EditText edittext;

    /**
     * The first call creates a one-row horizontal grid and its adapter, which receives that same
     * layout manager. Later calls reuse the adapter and only swap the pictures. The strip is made
     * visible on every call, even for an empty list.
     */
    public void setImages(ArrayList<Photo> photos){
        if (adapter == null) {
            recyclerview.setLayoutManager(new GridLayoutManager(rootView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            adapter = new EvaluateInputGallaryAdapter((GridLayoutManager)recyclerview.getLayoutManager());
            recyclerview.setAdapter(adapter);
        }
        adapter.setPictures(photos);
        recyclerview.setVisibility(View.VISIBLE);
    }

    /**
     * Stays null until the first setImages call, and that null is how setImages knows to run its
     * setup.
     */
    public EvaluateInputGallaryAdapter adapter;

    @Bind(R.id.text_panel_ll)
    public EvaluateInputPanle evaluatePanle;

    @Bind(R.id.id_voice_player_layout)
    public VoicePlayerView voicePlayerView;

    /**
     * Reveals the player, routes its clicks to listener and labels it with duration as formatted
     * by AppUtils.formatDuration.
     */
    public void showVoicePlayer(View.OnClickListener listener, long duration){
        voicePlayerView.setVisibility(View.VISIBLE);
        voicePlayerView.setOnVoiceClickListener(listener);
        voicePlayerView.setText(AppUtils.formatDuration(duration));
    }

    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.root)
    public XBKeyBordView root;
}
