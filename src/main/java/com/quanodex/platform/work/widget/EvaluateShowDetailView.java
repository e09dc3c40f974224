/*
 * Composite view that shows an evaluation's comment text, a voice clip control and a horizontal
 * strip of pictures. Construction inflates the layout into this view and binds its children
 * through an inner holder, which every other method reads from. The gallery adapter is created the
 * first time a non-empty picture list arrives. A click listener registered before then is kept in
 * a field and handed to the adapter when it is created. Getters read back the comment text, the
 * voice label and the adapter's pictures.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.BorderLinearLayout;
import com.mivarel.localalbumlibrary.model.ItemClickListener;
import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateShowDetailView extends RelativeLayout{
    /**
     * Set once during construction, so every public method can use it.
     */
    EvaluateShowDetailViewHolder viewHolder;

    /**
     * Null until the first non-empty picture list arrives, so getAlbumData returns null until
     * then.
     */
    private EvaluateInputGallaryAdapter galleryAdapter;
    /**
     * Kept so that a listener registered before the adapter exists is applied when the adapter is
     * created.
     */
    ItemClickListener itemClickListener;

    public EvaluateShowDetailView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateShowDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluateShowDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        viewHolder = new EvaluateShowDetailViewHolder();
        // inflate attaches the layout to this view and returns this, so binding searches for the
        // ids among its children.
        viewHolder.bind(inflate(context, R.layout.evaluate_show_detail_view, this));
    }

    public void setBottomVisible(boolean visible){
        // Only hides: passing true leaves the current visibility unchanged, unlike
        // setBottomVisibility.
        if(!visible){
            viewHolder.bottom.setVisibility(View.GONE);
        }
    }

    public void setGalleryView(ArrayList<Photo> pictures) {
        if (galleryAdapter == null) {
            // One row laid out horizontally, so the pictures scroll sideways. Later calls reuse
            // the same adapter and only swap its list.
            viewHolder.recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            galleryAdapter = new EvaluateInputGallaryAdapter((GridLayoutManager) viewHolder.recyclerview.getLayoutManager());
            galleryAdapter.setItemClickListener(itemClickListener);
            viewHolder.recyclerview.setAdapter(galleryAdapter);
        }
        galleryAdapter.setPictures(pictures);
        // Pictures are shown without the option to delete them here.
        galleryAdapter.setDeletable(false);
        viewHolder.recyclerview.setVisibility(View.VISIBLE);
    }

    public void setPics(EvaluateHistoryEntity entity){
        // A null or empty path array returns without touching the gallery, so any pictures shown
        // earlier stay.
        if (entity.getUploadPicsPaths() != null && entity.getUploadPicsPaths().length > 0) {
            ArrayList<Photo> pictures = new ArrayList<Photo>();
            for (int i = 0; i < entity.getUploadPicsPaths().length; ++i) {
                Photo picture = new Photo();
                picture.setPath(entity.getUploadPicsPaths()[i]);
                pictures.add(picture);
            }
            setGalleryView(pictures);
        }
    }

    public void setPics(List<String> pics){
        if (!CollectionUtils.isEmpty(pics)) {
            ArrayList<Photo> pictures = new ArrayList<Photo>();
            for (int i = 0; i < pics.size(); ++i) {
                Photo picture = new Photo();
                picture.setPath(pics.get(i));
                pictures.add(picture);
            }
            setGalleryView(pictures);
        }
    }

    public void setVoiceDuration(View.OnClickListener listener,long duration){
        setVoiceText(listener, AppUtils.formatDuration(duration));
    }

    public void setVoiceText(View.OnClickListener listener, String text) {
        viewHolder.voicePlayerView.setVisibility(View.VISIBLE);
        viewHolder.voicePlayerView.setOnVoiceClickListener(listener);
        // An empty or null label is shown as "0".
        viewHolder.voicePlayerView.setText(StringUtil.defaultIfEmpty(text, "0"));
    }

    public void setEntity(EvaluateHistoryEntity entity){
        // An empty comment falls back to a placeholder string resource.
        viewHolder.commentText.setText(StringUtil.defaultIfEmpty(entity.getTeacherComments(), getResources().getString(R.string.null_homework_remind)));
    }

    public void setText(String msg){
        viewHolder.commentText.setText(msg);
    }

    public String getText(){
        return viewHolder.commentText.getText().toString();
    }

    public void setVoiceViewVisibility(int visibity){
        viewHolder.voicePlayerView.setVisibility(visibity);
    }

    public void setGallaryVisibility(int visibility){
        viewHolder.recyclerview.setVisibility(visibility);
    }

    public VoicePlayerView getVoicePlayerView() {
        return viewHolder.voicePlayerView;
    }

    public String getVoiceLength(){
        // Returns whatever label the player was given, such as the formatted duration or the "0"
        // fallback.
        return viewHolder.voicePlayerView.getText();
    }

    public ArrayList<Photo> getAlbumData(){
        return galleryAdapter == null ? null :galleryAdapter.getPictures();
    }

    public void setBottomVisibility(int visibility){
        viewHolder.bottom.setVisibility(visibility);
    }

    public void setOnRecyclerItemCLickLIstener(ItemClickListener itemCLickListener){
        // Works in either order: the listener is stored for an adapter created later, and
        // forwarded now if the adapter already exists.
        this.itemClickListener = itemCLickListener;
        if(galleryAdapter != null){
            galleryAdapter.setItemClickListener(itemCLickListener);
        }
    }



    /**
     * Non-static holder whose annotated fields are filled by the generated binder through
     * ButterKnife.bind.
     */
    public class EvaluateShowDetailViewHolder{
        @Bind(R.id.edit_query)
        TextView commentText;
        @Bind(R.id.id_voice_player_layout)
        VoicePlayerView voicePlayerView;
        @Bind(R.id.recyclerview)
        RecyclerView recyclerview;
        @Bind(R.id.bottom)
        BorderLinearLayout bottom;
        @Bind(R.id.container)
        BorderLinearLayout container;

        void bind(View view){
            ButterKnife.bind(this,view);
        }
    }
}
