/*
 * Copies the five views of the evaluation detail layout into the holder's fields by id, and clears
 * them again on unbind. Each lookup goes through findRequiredView, so a layout that lacks any of
 * these ids fails binding with a message naming the field. castView converts the found view to the
 * field's declared type.
 */
package com.quanodex.platform.work.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

// ButterKnife view binder for the inner class com.quanodex.platform.work.widget.EvaluateShowDetailView$EvaluateShowDetailViewHolder
public class EvaluateShowDetailView$EvaluateShowDetailViewHolder$$ViewBinder<T extends EvaluateShowDetailView.EvaluateShowDetailViewHolder> implements ButterKnife.ViewBinder<T> {

    
 /**
  * Runs when the holder's bind calls ButterKnife.bind; source is the inflated root that all five
  * ids are searched under.
  */
 @Override
    public void bind(final ButterKnife.Finder finder,final T target,Object source){
           View view;
        target.commentText = finder.castView(view = finder.findRequiredView(source, R.id.edit_query, "field 'commentText'"), R.id.edit_query, "field 'commentText'");
       target.voicePlayerView = finder.castView(view = finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'"), R.id.id_voice_player_layout, "field 'voicePlayerView'");
       target.recyclerview = finder.castView(view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
       target.bottom = finder.castView(view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'"), R.id.bottom, "field 'bottom'");
       target.container = finder.castView(view = finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    /**
     * Nulls every bound field so the holder no longer references the views.
     */
    @Override
    public void unbind(final T target){
      target.commentText = null;
       target.voicePlayerView = null;
       target.recyclerview = null;
       target.bottom = null;
       target.container = null;
    }

}
