/*
 * Lists recorded voice clips in a RecyclerView; each row shows its duration with a seconds suffix,
 * a delete control and a tappable voice frame. Both controls report to one
 * OnItemChildClickListener with the row position and the clip's Uri, leaving deletion and playback
 * to the caller. The adapter keeps the play-icon animation of the last tapped row in
 * playingAnimation, and the caller drives it with startAnimation and stopAnimation. addEntity
 * appends clips and clearEntities removes them all, and each redraws the list.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.VoiceEntity;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceAdapterViewHold> {
  private List<VoiceEntity> entities = new ArrayList<>();
  private Context context;
  /**
   * Background animation of the play icon in the most recently tapped row; null until a voice
   * frame is tapped.
   */
  private AnimationDrawable playingAnimation;
  private OnItemChildClickListener itemChildClickListener;

  public interface OnItemChildClickListener{
    void onItemChildClick(View view, int position, Uri uri);
  }

  public VoiceAdapter(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override public VoiceAdapterViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(VoiceAdapterViewHold holder, int position) {
    bindItemHolder(holder, position);
  }

  public VoiceAdapterViewHold createItemHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_voice_view, parent, false);
    return new VoiceAdapterViewHold(view);
  }

  public void bindItemHolder(final VoiceAdapterViewHold holder, int position) {
    TextView mTvDelete = holder.mTvDelete;
    FrameLayout mFlVoice = holder.mFlVoice;
    // The clip is read by layout position, not by the position argument, and its time is followed
    // by the localized seconds unit.
    holder.mTvVoiceTime.setText(entities.get(holder.getLayoutPosition()).getVoiceTime()+context.getResources().getString(R.string.second_units));
    // Both listeners are set once per row view and look up the position on each click, so they
    // stay correct after the view is reused.
    if (!mTvDelete.hasOnClickListeners()){
      mTvDelete.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (itemChildClickListener!=null)
            itemChildClickListener.onItemChildClick(v,holder.getLayoutPosition(),entities.get(holder.getLayoutPosition()).getVoicePath());
        }
      });
    }
    if (!mFlVoice.hasOnClickListeners()){
      mFlVoice.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The tapped row's animation is kept, so start/stopAnimation act on that row.
          AnimationDrawable tapped = (AnimationDrawable) holder.mIvVoicePlay.getBackground();
          // Tapping a different row first stops the old animation and resets it to its first
          // frame, and only then keeps the new row's animation.
          if (tapped != playingAnimation) {
            stopAnimation();
            playingAnimation = tapped;
          }
          if (itemChildClickListener!=null)
            itemChildClickListener.onItemChildClick(v,holder.getLayoutPosition(),entities.get(holder.getLayoutPosition()).getVoicePath());
        }
      });
    }
  }


  @Override public int getItemCount() {
    return entities == null? 0 :entities.size();
  }

  public void addEntity(VoiceEntity voiceEntity){
    // A list that is empty gets a fresh ArrayList before the add, so getEntities returns the new
    // list from then on.
    if (CollectionUtils.isEmpty(entities))
      entities = new ArrayList<>();
      entities.add(voiceEntity);
      notifyDataSetChanged();
  }

  public List<VoiceEntity> getEntities(){
    return entities;
  }

  public void startAnimation(){
    // Starts only when an animation is held and not already running, so repeated calls do nothing.
    if (playingAnimation!=null&&!playingAnimation.isRunning()){
      playingAnimation.start();
    }
  }

  public void stopAnimation(){
    if (playingAnimation!=null&&playingAnimation.isRunning()){
      playingAnimation.stop();
      // Selecting frame 0 after stopping puts the icon back on its first frame.
      playingAnimation.selectDrawable(0);
    }
  }

  public void clearEntities(){
    // Empties the same list that getEntities returns, so callers holding it see it cleared.
    entities.clear();
    notifyDataSetChanged();
  }

  public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener){
    this.itemChildClickListener = itemChildClickListener;
  }

  public static class VoiceAdapterViewHold extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_voice_time) TextView mTvVoiceTime;
    @Bind(R.id.tv_delete) TextView mTvDelete;
    @Bind(R.id.fl_voice) FrameLayout mFlVoice;
    @Bind(R.id.iv_voice_play) ImageView mIvVoicePlay;

    public VoiceAdapterViewHold(View itemView) {
      super(itemView);
      ButterKnife.bind(this,itemView);
    }
  }
}
