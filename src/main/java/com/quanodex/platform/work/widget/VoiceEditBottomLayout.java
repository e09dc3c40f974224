/*
 * A bottom input bar that pairs a hold-to-talk button with a text edit panel that slides into
 * place, along with lists of attached images and voice clips and labels for follow-up information.
 * Construction inflates the layout into this view, builds the ViewHolder (which binds the views),
 * creates the two adapters and only then attaches listeners, since each step needs the one before
 * it. Recording start and stop, and text submission, go to a VoiceEditController set from outside;
 * without one, those actions do nothing. The viewHolder, the two adapters and the inputModeVoice
 * flag are the shared state that every public method reads.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ImageAdapter;
import com.quanodex.platform.work.adapter.VoiceAdapter;
import com.quanodex.platform.work.entity.VoiceEntity;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.inter.AnimationEndListener;
import com.quanodex.platform.work.inter.VoiceEditController;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceEditBottomLayout extends RelativeLayout{



    /**
     * Receives record start and stop from onSpeakTouch and the edit text from the submit button;
     * it stays null until setVoicEditControler is called.
     */
    private VoiceEditController controller;

    private ImageAdapter imageAdapter;

    private VoiceAdapter voiceAdapter;

    /**
     * Static and mutable, so a change here applies to every instance; both setImageData overloads
     * check against it.
     */
    public static int maxImageCount = 9;


   public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setVoicEditControler(VoiceEditController controller) {
        this.controller = controller;
    }


    public VoiceEditBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public VoiceEditBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflation must come first: initAdapters builds the ViewHolder, which binds against the views
     * that this inflate call adds as children.
     */
    private void initView(Context context){
        inflate(getContext(), R.layout.voice_edit_bottom_layout,this);
        initAdapters(context);
        setListeners();
    }

    /**
     * Runs after initAdapters, so viewHolder and both adapters already exist. switchClickListener
     * is a field initializer, which has run before this constructor-time call.
     */
    private void setListeners() {
        if(null != viewHolder) {

            // contentEdit is made non-focusable in initAdapters, so a tap opens the edit panel
            // instead of taking typed input.
            viewHolder.contentEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditPanel();
                }
            });

            viewHolder.button_speak.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSpeakTouch(v,event);
                }
            });

            viewHolder.edit_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != controller) {
                        controller.onSubmit(viewHolder.et_edit_content.getText().toString());
                    }
                }
            });
            viewHolder.iv_switch.setOnClickListener(switchClickListener);
            viewHolder.edit_method_mask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEditPanel();
                }
            });
            // Cancel both hides the panel and throws away everything entered: text, images, voices
            // and the next follow-up labels.
            viewHolder.tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideEditPanel();

                    clearContentText();

                    clearAdapterData();

                    clearNextFollow();
                }
            });
        }

        if(null != imageAdapter) {
            imageAdapter.setOnItemClickListener(new ImageAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // The item view's tag is expected to hold the image URL as a String.
                    String url = (String) v.getTag();
                    Intent intent = new Intent(getContext(), ConversationImageActivity.class);
                    intent.putExtra("extra_open_long_click",true);
                    intent.putExtra("key_image_url",  url);
                    // NEW_TASK is needed because getContext() here need not be an Activity, and
                    // Android requires this flag to start an activity from another kind of
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });

            imageAdapter.setOnItemChildClickListener(new ImageAdapter.ItemChildClickListener() {
                @Override
                public void onChildClick(View childView) {
                    int viewId = childView.getId();
                    if(viewId == R.id.iv_delete) {
                        // The delete button's tag holds the item position as an Integer; the size
                        // check ignores positions past the end of the list.
                        int index = (Integer) childView.getTag();

                        List<String> imageList = imageAdapter.getImages();

                        if(!CollectionUtils.isEmpty(imageList) && imageList.size() > index) {
                            imageList.remove(index);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        if(null != voiceAdapter) {

            voiceAdapter.setOnItemChildClickListener(new VoiceAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(View childView, int position, Uri voiceLocalPath) {

                    int viewId = childView.getId();
                    // Clicks on child views with any other id are ignored.
                    switch (viewId) {
                        case R.id.fl_voice:
                            playVoice(voiceLocalPath);
                            break;
                        case R.id.tv_delete:
                            removeVoice(position);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Blanks both next follow-up labels and then hides them, so a later setNextFollowText or
     * setNextFollowTime has to make them visible again.
     */
    private void clearNextFollow() {
        viewHolder.next_follow_type_text.setText("");
        viewHolder.next_follow_type_time.setText("");

        setBottomTipsVisibility(GONE);
    }

    private void removeVoice(int position) {

        if(null != voiceAdapter) {

            List<VoiceEntity> voices = voiceAdapter.getEntities();

            // A position at or past the end of the list is ignored rather than throwing.
            if(!CollectionUtils.isEmpty(voices) && voices.size() > position) {
                voices.remove(position);
                voiceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each tap creates a new MediaPlayer, released when its playback completes. Playback and the
     * adapter animation start only once asynchronous preparation finishes.
     */
    private void playVoice(Uri voiceLocalPath) {

        MediaPlayer mp = new MediaPlayer();


        try{

            // A bad URI or unreadable source throws here; the catch below only prints the error,
            // so nothing plays and the animation never starts.
            mp.setDataSource(getContext().getApplicationContext(), voiceLocalPath);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    voiceAdapter.stopAnimation();
                    mp.release();
                }
            });

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    voiceAdapter.startAnimation();
                }
            });

            mp.prepareAsync();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Inflating with the content container as parent but attachToRoot false gives the view that
     * container's layout params before it is added.
     */
    public void setContent(int layoutId) {
        viewHolder.content.addView(LayoutInflater.from(getContext()).inflate(layoutId,viewHolder.content,false));
    }

    public void setContent(View view) {
        viewHolder.content.addView(view);
    }

    /**
     * Creates the ViewHolder only if none exists; its constructor does the view binding. The edit
     * panel starts hidden, so the voice bar is what shows first.
     */
    private void initAdapters(Context context) {

        if(null == viewHolder) {
            viewHolder = new ViewHolder();
        }

        viewHolder.contentEdit.setFocusable(false);
        viewHolder.edit_bottom_layout.setVisibility(GONE);


        RecyclerView imageRecycler = viewHolder.imageRecycler;
        // Images are shown in a grid of 5 columns, so the nine allowed images fill two rows.
        imageRecycler.setLayoutManager(new GridLayoutManager(context,5));
        imageAdapter = new ImageAdapter(getContext());
        imageRecycler.setAdapter(imageAdapter);


        RecyclerView voiceRecycler = viewHolder.voiceRecycler;
        voiceRecycler.setLayoutManager(new LinearLayoutManager(context));
        voiceAdapter = new VoiceAdapter(context);
        voiceRecycler.setAdapter(voiceAdapter);

    }

    /**
     * A batch is accepted only whole: with 7 images present, adding 3 gives 10 > 9 and is refused
     * with a toast, while adding 2 gives exactly 9 and is accepted. An empty or null list does
     * nothing.
     */
    public void setImageData(ArrayList<String> data) {
        if(!CollectionUtils.isEmpty(data) && null != imageAdapter) {


            List<String> currentImages = imageAdapter.getImages();

            if(null != currentImages && currentImages.size() + data.size() > maxImageCount) {
                ToastUtil.show(getContext().getResources().getString(R.string.select_max_picture));
                return;
            }

            imageAdapter.addImages(data);
        }
    }

    public void setImageData(String imagePath) {

        if(!TextUtils.isEmpty(imagePath) && null != imageAdapter) {

            List<String> images = imageAdapter.getImages();

            // size > maxImageCount - 1 rejects once 9 images are present; at 8, one more is added
            // to reach the limit.
            if(null != images && images.size() > maxImageCount - 1) {
                ToastUtil.show(getContext().getResources().getString(R.string.select_max_picture));
                return;
            }

            imageAdapter.addImage(imagePath);
        }
    }

    /**
     * The cast requires getImages to return an ArrayList. The result is whatever list the adapter
     * hands back, so callers should not assume it is a separate copy.
     */
    public ArrayList<String> getImageData() {

        if(null != imageAdapter) {

            ArrayList<String> data = (ArrayList<String>) imageAdapter.getImages();


            return data;
        } else {

            return null;
        }
    }

    /**
     * Returning false when a voice is already attached or no controller is set means the gesture
     * is not consumed, so no recording starts. Returning true on ACTION_DOWN is what keeps the
     * later MOVE, UP and CANCEL events coming to this listener.
     */
    public boolean onSpeakTouch(View v, MotionEvent e) {

        // only one voice recording may be attached
        if (null != voiceAdapter && voiceAdapter.getEntities().size() >= 1) {
            ToastUtil.show("只能上传一个语音");
            return false;
        }

        if (null == controller) {
            return false;
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The label switches to the release prompt while the finger is down and goes back to
            // the hold prompt on release.
            viewHolder.button_speak.setText("松开结束");
            controller.onStartRecord();
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            viewHolder.button_speak.setText("按住说话");
            controller.onStopRecord();
            return true;
        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            viewHolder.button_speak.setText("按住说话");
            controller.onStopRecord();
            return true;
        }
        // Other actions, such as moves, are consumed without changing anything.
        return true;
    }

    /**
     * These three setters quietly do nothing if the holder or the target view is missing.
     */
    public void setSelectorImageViewVisibility(int visibility) {

        if(null != viewHolder && null != viewHolder.selectImageView) {
            viewHolder.selectImageView.setVisibility(visibility);
        }

    }

    public void setRecordViewVisibility(int visibility) {
        if(null != viewHolder && null != viewHolder.recordView) {
            viewHolder.recordView.setVisibility(visibility);
        }
    }

    public void setNextFollowViewVisibility(int visibility) {

        if(null != viewHolder && null != viewHolder.brlNextFollowView) {
            viewHolder.brlNextFollowView.setVisibility(visibility);
        }
    }

    /**
     * 语音编辑切换按钮
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleInputMode();
        }
    };

    /**
     * Starts as false. The widgets keep their layout-defined visibility until setInputMode first
     * runs, and the first toggle calls setInputMode(true).
     */
    private boolean inputModeVoice;

    public void toggleInputMode() {
        setInputMode(!inputModeVoice);
    }

    /**
     * true shows the contentEdit field and hides the speak button; false does the reverse. The
     * switch icon and the stored flag are updated to match, so toggleInputMode always flips
     * relative to the last call.
     */
    public void setInputMode(boolean inputModeVoice) {

         if (inputModeVoice) {
            viewHolder.contentEdit.setVisibility(VISIBLE);
            viewHolder.button_speak.setVisibility(GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_voice_btn);
            this.inputModeVoice = true;
        } else {
            viewHolder.button_speak.setVisibility(VISIBLE);
            viewHolder.contentEdit.setVisibility(GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_keyboard_btn);
            this.inputModeVoice = false;
        }
    }

    /**
     * Returns early if the panel is already showing, so a repeat tap cannot restart the animation.
     * The voice bar slides down 200dp over 300ms; when that ends it is made invisible, the panel
     * and mask appear, and the panel content slides up from 200dp to 0 over another 300ms, about
     * 600ms in all.
     */
    public void showEditPanel() {
        if(viewHolder.edit_bottom_layout.getVisibility() == VISIBLE) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(0,0,0, AppUtils.dpToPx(getContext(),200));
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is not kept after the animation ends, so the bar would jump back
                // into place unless it were hidden here.
                viewHolder.voice_bottom_layout.setVisibility(INVISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(VISIBLE);
                viewHolder.edit_method_mask.setVisibility(VISIBLE);
                TranslateAnimation subAnimation = new TranslateAnimation(0,0, AppUtils.dpToPx(getContext(), 200),0);
                subAnimation.setDuration(300);
                viewHolder.edit_bottom_content.startAnimation(subAnimation);

            }
        });

        viewHolder.voice_bottom_layout.startAnimation(animation);

    }

    /**
     * After one voice is added, onSpeakTouch refuses further recording until removeVoice or
     * clearAdapterData empties the list.
     */
    public void addVoice(Uri voiceUri,String voiceDuration){
        if(null != voiceAdapter) {
            voiceAdapter.addEntity(new VoiceEntity(voiceUri,voiceDuration));
        }
    }

    /**
     * Undoes showEditPanel: the keyboard is hidden first, the panel content slides down 200dp, and
     * then the panel is removed with GONE while the voice bar slides back up into view.
     */
    public void hideEditPanel() {

        AppUtils.hideKeyboard(viewHolder.et_edit_content);

        TranslateAnimation animation = new TranslateAnimation(0,0,0, AppUtils.dpToPx(getContext(),200));

        animation.setDuration(300);

        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                viewHolder.voice_bottom_layout.setVisibility(VISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(GONE);


                TranslateAnimation subAnimation = new TranslateAnimation(0,0, AppUtils.dpToPx(getContext(), 200),0);
                subAnimation.setDuration(300);
                viewHolder.voice_bottom_layout.startAnimation(subAnimation);
            }
        });

        // The mask is hidden at once, before the animation runs, so it stops catching taps while
        // the panel is still moving.
        viewHolder.edit_method_mask.setVisibility(INVISIBLE);
        viewHolder.edit_bottom_content.startAnimation(animation);

    }

    /**
     * An empty follow type text hides its icon instead of showing a blank one, as
     * StringUtil.isEmpty decides. topText becomes the submit button's label.
     */
    public void setFollowInfo(String followTypeText,String nextFollowTypeText,
                              boolean currentFollowVisible,String topText) {


        if(StringUtil.isEmpty(followTypeText)) {
            viewHolder.current_follow_type_icon.setVisibility(GONE);
        } else {
            viewHolder.current_follow_type_icon.setVisibility(VISIBLE);
            viewHolder.current_follow_type_icon.setText(followTypeText);
        }

        if(StringUtil.isEmpty(nextFollowTypeText)) {
            viewHolder.next_follow_type_icon.setVisibility(GONE);
        } else {
            viewHolder.next_follow_type_icon.setVisibility(VISIBLE);
            viewHolder.next_follow_type_icon.setText(nextFollowTypeText);
        }

        if (currentFollowVisible) {
            viewHolder.current_follow_type_text.setVisibility(VISIBLE);
        } else {
            viewHolder.current_follow_type_text.setVisibility(GONE);
        }


        viewHolder.edit_submit.setText(topText);

    }

    /**
     * These setters also force their label visible, which undoes an earlier GONE from
     * setFollowInfo, clearNextFollow or setBottomTipsVisibility.
     */
    public void setCurrentFollowText(String text) {
        viewHolder.current_follow_type_text.setVisibility(View.VISIBLE);
        viewHolder.current_follow_type_text.setText(text);
    }

    public void setNextFollowText(String text) {
        viewHolder.next_follow_type_text.setVisibility(View.VISIBLE);
        viewHolder.next_follow_type_text.setText(text);
    }

    public void setNextFollowTime(String time) {
        viewHolder.next_follow_type_time.setVisibility(View.VISIBLE);
        viewHolder.next_follow_type_time.setText(time);
    }

    /**
     * Changes only the two next follow-up labels; the current follow label and the icons are left
     * as they are.
     */
    public void setBottomTipsVisibility(int visibility) {

        viewHolder.next_follow_type_time.setVisibility(visibility);
        viewHolder.next_follow_type_text.setVisibility(visibility);
    }


    /**
     * Null until initAdapters runs during construction; most public methods use it without a null
     * check.
     */
    public ViewHolder viewHolder;

    /**
     * Holds references to the views by their ids in voice_edit_bottom_layout.
     */
    class ViewHolder {

        @Bind(R.id.fragment_subsecriber_notos_content_edit)
        public EditText contentEdit;

        @Bind(R.id.button_speak)
        public TextView button_speak;

        @Bind(R.id.iv_speach)
        public ImageView iv_switch;

        @Bind(R.id.voice_bottom_layout)
        public LinearLayout voice_bottom_layout;

        @Bind(R.id.edit_bottom_layout)
        public LinearLayout edit_bottom_layout;

        @Bind(R.id.edit_bottom_content)
        LinearLayout edit_bottom_content;

        @Bind(R.id.edit_method_mask)
        public View edit_method_mask;

        @Bind(R.id.et_edit_content)
        public EditText et_edit_content;

        @Bind(R.id.current_follow_type_icon)
        public TextView current_follow_type_icon;

        @Bind(R.id.next_follow_type_icon)
        public TextView next_follow_type_icon;

        @Bind(R.id.current_follow_type_text)
        public TextView current_follow_type_text;

        @Bind(R.id.edit_submit)
        public TextView edit_submit;

        @Bind(R.id.next_follow_type_text)
        public TextView next_follow_type_text;

        @Bind(R.id.next_follow_type_time)
        public TextView next_follow_type_time;

        @Bind(R.id.content)
        public RelativeLayout content;

        @Bind(R.id.recycler_image)
        public RecyclerView imageRecycler;

        @Bind(R.id.recycler_voice)
        public RecyclerView voiceRecycler;

        @Bind(R.id.tv_cancel)
        public TextView tv_cancel;

        @Bind(R.id.iv_select_image)
        public ImageView selectImageView;

        @Bind(R.id.iv_select_voice)
        public ImageView recordView;

        @Bind(R.id.brl_next_follow)
        public BorderRelativeLayout brlNextFollowView;

        /**
         * Binds against the enclosing layout, so this can be constructed only after inflate has
         * added the views.
         */
        public ViewHolder() {
            ButterKnife.bind(this,VoiceEditBottomLayout.this);

        }
    }

    /**
     * Appends rather than replaces: with "abc" already present, passing "de" gives "abcde" and
     * puts the cursor at position 5, at the end.
     */
    public void setContentText(String text) {
        String content = viewHolder.et_edit_content.getText().toString();

        if(!TextUtils.isEmpty(content)) {
            viewHolder.et_edit_content.setText(content + text);
        } else {
            viewHolder.et_edit_content.setText(text);
        }

        viewHolder.et_edit_content.setSelection(viewHolder.et_edit_content.length());
    }

    public String getContentText() {
        return  viewHolder.et_edit_content.getText().toString();
    }

    public void clearContentText() {
        // Clears the Editable in place rather than setting new text.
        viewHolder.et_edit_content.getText().clear();
    }

    /**
     * Sets the hint on both text fields, so it shows whichever input is visible.
     */
    public void setContentHint(String hint) {
        viewHolder.et_edit_content.setHint(hint);
        viewHolder.contentEdit.setHint(hint);
    }

    /**
     * Only ever hides the voice bar; passing true leaves its visibility as it was.
     */
    public void setVoicePanelEnable(boolean b) {
        if(!b) {
            viewHolder.voice_bottom_layout.setVisibility(GONE);
        }
    }

    /**
     * Empties both attachment lists; this also lets onSpeakTouch accept a new recording.
     */
    public void clearAdapterData(){
        if(null != imageAdapter) {
            imageAdapter.clearImages();
        }

        if(null != voiceAdapter) {
            voiceAdapter.clearEntities();
        }
    }
}
