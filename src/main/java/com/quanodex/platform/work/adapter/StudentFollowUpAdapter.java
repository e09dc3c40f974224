/*
 * Lists student follow-up records in a ViewHolderAdapter and reads its items list directly. Each
 * record has a sender, type, time, text and an optional voice recording. Rows with a record URL
 * use view type 1 and a playable voice bar; rows without one use type 0 and show at most a
 * duration label. A voice tap records positions, asks VoicePlayerManager to play, and the
 * manager's start and stop callbacks write a playing flag into items so bindView draws the
 * matching icon. Content taps toggle a per-item expanded flag that bindView also reads back.
 */
package com.quanodex.platform.work.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.List;

public class StudentFollowUpAdapter extends ViewHolderAdapter<StudentFollowUp, StudentFollowUpAdapter.MyViewHolder> {
        /**
         * Position of the item whose recording was last tapped; -1 means none yet.
         */
        int currentPosition=-1;
        /**
         * Position that was current before the latest voice tap, kept so its playing flag can be
         * cleared.
         */
        int previousPosition=-1;
        private View.OnClickListener voiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item position set in bindView; it must be an Integer or the
                // unboxing cast fails.
                int position = (int) v.getTag();
                // Shifting current into previous lets updatePlayingState turn off the old row's
                // icon. For example, tapping row 2 and then row 5 leaves previous at 2 and current
                // at 5.
                previousPosition=currentPosition;
                currentPosition=position;
                // the clicked view sits two levels inside its VoicePlayerView
                VoicePlayerManager.getInstance().play(v.getContext(), items.get(position).getRecordUrl(), (VoicePlayerView) v.getParent().getParent(), playStateListener);
            }
        };

    /**
     * Clears the previous item's playing flag and sets the current item's flag to the given state.
     * Either index is skipped when it is -1 or not below items.size().
     */
    private void updatePlayingState(boolean isplaying){
        if (previousPosition!=-1&&items.size()>previousPosition){
            items.get(previousPosition).setPlayingVoice(false);
        }
        if (currentPosition!=-1&&items.size()>currentPosition){
            items.get(currentPosition).setPlayingVoice(isplaying);
        }
        // The whole list is redrawn so bindView shows the playing or stopped icon from each item's
        // flag.
        notifyDataSetChanged();
    };


    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            boolean expand = true;
            // The tag holds the row's StudentFollowUp, set in bindView. An expanded item gets
            // expand = false and collapses; otherwise expand stays true and the item opens, so
            // each tap flips the state.
            if (((StudentFollowUp) textView.getTag()).isExpanded()) {
                expand = !((StudentFollowUp) textView.getTag()).isExpanded();
                setTextExpanded(textView, expand);
            } else
                setTextExpanded(textView, expand);
        }
    };
    /**
     * Turns VoicePlayerManager's start and stop callbacks into item flags through
     * updatePlayingState.
     */
    private VoicePlayerManager.PlayStateListener playStateListener = new VoicePlayerManager.PlayStateListener() {
        @Override
        public void onPlayStop() {
            updatePlayingState(false);
        }

        @Override
        public void onPlayStart() {
            updatePlayingState(true);
        }
    };

    public StudentFollowUpAdapter(List<StudentFollowUp> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty record URL selects type 1, which bindView treats as an uploaded recording;
        // an empty one selects type 0.
        if (!StringUtil.isEmpty((CharSequence) getItem(position).getRecordUrl())) {
            return 1;
        } else
            return 0;
    }

    @Override
    protected View inflateView(MyViewHolder viewHolder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment_student, parent, false);
        viewHolder.bindViews(view);
        // The expand listener is attached once, at inflate time. It finds its item through the
        // content view's tag, which bindView rewrites on every bind.
        viewHolder.content.setOnClickListener(expandClickListener);
        return view;
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, int position, View convertView, StudentFollowUp item) {
        viewHolder.name.setText(item.getSenderName());
        viewHolder.content.setText(item.getContent());
        viewHolder.type.setText((item.getType()));
        // The time is formatted as year-month-day hour:minute only when present; otherwise the
        // time view is left as it is.
        if (!StringUtil.isEmpty(item.getTime())) {
            viewHolder.time.setText(DateUtils2.format(item.getTime(), "yyyy-MM-dd HH:mm"));
        }
        viewHolder.voicePlayerView.setOnVoiceClickListener(voiceClickListener);
        viewHolder.voicePlayerView.setTag(position);
        if (getItemViewType(position) == 0) {
            String longToString = getItem(position).getTimeLongFormat();
            // Type 0 gives the content a transparent background. The voice bar appears only when a
            // duration string exists, and it then shows that duration followed by a fixed notice.
            viewHolder.content.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
            if (TextUtils.isEmpty(longToString)) {
                viewHolder.voicePlayerView.setVisibility(View.GONE);
            } else {
                viewHolder.voicePlayerView.setVisibility(View.VISIBLE);
                viewHolder.voicePlayerView.setTag(position);
                viewHolder.voicePlayerView.setText(longToString + " " + "录音未上传");
            }
        } else if (getItemViewType(position) == 1) {
            // Type 1 gives the content the message background, always shows the voice bar and
            // labels it with the duration.
            viewHolder.content.setBackgroundResource(R.drawable.up_message_backgroud);
            viewHolder.voicePlayerView.setVisibility(View.VISIBLE);
            viewHolder.voicePlayerView.setText(getItem(position).getTimeLongFormat());
        }
        if (StringUtil.isEmpty(item.getType())) {
            viewHolder.type.setVisibility(View.GONE);
        } else {
            viewHolder.type.setVisibility(View.VISIBLE);
        }
        viewHolder.content.setTag(item);
        // Collapsed content is one line cut off with an ellipsis at the end, and expanded content
        // wraps with no ellipsis. These settings must match setTextExpanded.
        viewHolder.content.setSingleLine(!item.isExpanded());
        viewHolder.content.setEllipsize(item.isExpanded() ? null : TextUtils.TruncateAt.END);
        if (StringUtil.isEmpty(item.getContent())) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
        }
        // The icon follows the item flag kept by updatePlayingState, so a recycled row shows the
        // state of the item it now holds.
        if (getItem(position).isPlayingVoice()) {
            VoicePlayerManager.getInstance().showPlaying(viewHolder.voicePlayerView);
        } else {
            VoicePlayerManager.getInstance().showStopped(viewHolder.voicePlayerView);
        }
    }

    @Override
    protected MyViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Applies the line and ellipsis settings at once, then stores the state in the tagged item so
     * later binds keep it, then redraws the list.
     */
    public void setTextExpanded(TextView content, boolean isExpanded) {
        content.setSingleLine(!isExpanded);
        content.setEllipsize(isExpanded ? null : TextUtils.TruncateAt.END);
        ((StudentFollowUp) content.getTag()).setExpanded(isExpanded);
        notifyDataSetChanged();
    }


    /**
     * Fields are filled by bindViews, which inflateView calls right after inflating the row.
     */
    public class MyViewHolder extends ViewHolder {
        @Bind(R.id.item_course_comment_type)
        TextView type;
        @Bind(R.id.item_course_comment_time)
        TextView time;
        @Bind(R.id.item_course_comment_name)
        TextView name;
        @Bind(R.id.item_course_comment_content)
        TextView content;
        @Bind(R.id.id_voice_player_layout)
        VoicePlayerView voicePlayerView;

        private void bindViews(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
