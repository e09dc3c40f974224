/*
 * Bottom input panel with three option buttons, the first of which toggles a voice-recording
 * keyboard. On creation it inflates and binds its layout. Inside a FragmentActivity, it also moves
 * the activity's main view into a weighted wrapper in a new vertical contentLayout, so the
 * keyboard and a bottom mask can later be added beneath it and shrink it. Holding the record
 * button starts recording through VoiceEditController, shows a dim overlay and masks, and starts a
 * one-second timer; releasing reverses all of this. Option choices are reported through
 * PanelChooseListener.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.DateFormatter;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.VoiceEditController;

import java.util.Date;

public class EvaluateInputPanle extends RelativeLayout {
    /**
     * Called by every constructor; bind has to run before the listeners are set, because it fills
     * the option fields.
     */
    public void initView(Context context) {
        inflate(context, R.layout.evaluate_input_panle, this);
        ButterKnife.bind(this, this);

        radioButton1.setOnClickListener(choiceClickListener);
        radioButton2.setOnClickListener(choiceClickListener);
        radioButton3.setOnClickListener(choiceClickListener);

        // Without a FragmentActivity or a main view, contentLayout stays null, and
        // toggleVoiceKeyboard and toggleMaskView add views to it, so both rely on this branch
        // having run.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            FrameLayout container = (FrameLayout) activity.findViewById(android.R.id.content);
            View mainView = container.getChildAt(0);
            if (mainView != null) {//不为空找到xml底部
                contentLayout = new LinearLayout(getContext());
                FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The cast holds because mainView is still a child of the content FrameLayout at
                // this point; copying topMargin keeps its top offset.
                contentLayoutParams.topMargin = ((FrameLayout.LayoutParams) mainView.getLayoutParams()).topMargin;//手机上状态栏的落差
                contentLayout.setLayoutParams(contentLayoutParams);
                contentLayout.setOrientation(LinearLayout.VERTICAL);

                // Height 0 with weight 1 lets the wrapper take whatever height the keyboard and
                // mask views added later leave over.
                LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                mainViewParams.weight = 1;
                RelativeLayout mainViewWapper = new RelativeLayout(getContext());
                mainViewWapper.setLayoutParams(mainViewParams);

                // The view must leave its old parent before it can be added to the wrapper.
                container.removeView(mainView);
                mainViewWapper.addView(mainView);
                // Added after the main view so it draws on top of it, as semi-transparent black
                // shown only while recording.
                overlayView = new View(getContext());
                overlayView.setBackgroundColor(Color.parseColor("#99000000"));
                overlayView.setVisibility(View.GONE);
                mainViewWapper.addView(overlayView);
                contentLayout.addView(mainViewWapper);
                container.addView(contentLayout);
            }
        }
    }

    private View keybordView;
    private MVoicePanleViewHolder voicePanleHolder;

    @SuppressWarnings("all")
    private void toggleVoiceKeyboard() {
        // Selected up front; the hide branch below clears it again, so the button ends up selected
        // only when the keyboard is visible.
        radioButton1.setSelected(true);
        if (keybordView == null) {
            keybordView = inflate(getContext(), R.layout.evaluate_input_keybord, null);
            voicePanleHolder = new MVoicePanleViewHolder(keybordView);
            // Keyboard height is a third of the screen height, e.g. 640 px on a 1920 px display,
            // fixed when first inflated.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDisplayMetrics().heightPixels / 3);
            keybordView.setLayoutParams(params);
            keybordView.findViewById(R.id.voice_record_bt).setOnTouchListener(voiceTouchListener);
            // Appended below the wrapper in contentLayout, which shrinks the main view by the
            // keyboard's height.
            contentLayout.addView(keybordView);
        } else {
            if (keybordView.getVisibility() == View.GONE) {
                keybordView.setVisibility(View.VISIBLE);
            } else {
                hideVoiceKeyboard();
            }
        }
        // Fires on every toggle, including the one that hides the keyboard.
        if (panleChooseListener != null) {
            panleChooseListener.onFirstOptionChosen();
        }
    }

    private void chooseSecondOption() {
        hideVoiceKeyboard();
        if (panleChooseListener != null) {
            panleChooseListener.onSecondOptionChosen();
        }
    }

    private void chooseThirdOption() {
        hideVoiceKeyboard();
        if (panleChooseListener != null) {
            panleChooseListener.onThirdOptionChosen();
        }
    }

    private View bottomMaskView;

    /**
     * height applies only when the mask is first created; it starts GONE and is flipped at once,
     * so the first call shows it and later calls just flip visibility.
     */
    public void toggleMaskView(int height) {
        if (bottomMaskView == null) {
            bottomMaskView = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bottomMaskView.setLayoutParams(params);
            bottomMaskView.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
            contentLayout.addView(bottomMaskView);
            bottomMaskView.setVisibility(View.GONE);
        }
        if (bottomMaskView.getVisibility() == View.GONE) {
            bottomMaskView.setVisibility(View.VISIBLE);
        } else {
            bottomMaskView.setVisibility(View.GONE);
        }
    }

    public void hideVoiceKeyboard() {
        // Before the keyboard is first inflated this does nothing, not even clear the first
        // option's selection.
        if (keybordView != null) {
            if (keybordView.getVisibility() == View.VISIBLE) {
                keybordView.setVisibility(View.GONE);
            }
            radioButton1.setSelected(false);
        }
    }

    public boolean isVoiceKeyboardShowing() {
        return keybordView != null && keybordView.getVisibility() == View.VISIBLE;
    }

    /**
     * voicePanleHolder exists only after the first toggleVoiceKeyboard, so callers must have
     * opened the keyboard once.
     */
    public void setVoiceLeftRightMaskVisibility(int visibility) {
        voicePanleHolder.left_mask.setVisibility(visibility);
        voicePanleHolder.right_mask.setVisibility(visibility);
        voicePanleHolder.tv_cancel.setVisibility(visibility);
    }

    private OnClickListener choiceClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.radioButton1) {
                toggleVoiceKeyboard();
            } else if (view.getId() == R.id.radioButton2) {
                chooseSecondOption();
            } else if (view.getId() == R.id.radioButton3) {
                chooseThirdOption();
            }
        }
    };
    //录音时间
    private long recordTime;

    /**
     * what 1 shows recordTime, adds 1000 and re-sends itself a second later, so three ticks show
     * 0, 1000 and 2000 ms and leave 3000; what 0 resets to 0, shows the press hint and removes
     * queued ticks, ending the loop.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                voicePanleHolder.time.setText(DateFormatter.formatMinuteSecond(new Date(recordTime)));
                recordTime += 1000;
                sendEmptyMessageDelayed(1, 1000);
            } else if (msg.what == 0) {
                recordTime = 0;
                voicePanleHolder.time.setText(getResources().getString(R.string.chatfooter_presstorcd2));
                removeMessages(1);
            }
        }
    };

    private OnTouchListener voiceTouchListener = new OnTouchListener() {

        @SuppressWarnings({"MissingPermission", "deprecation", "all"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Only ACTION_DOWN starts recording and only ACTION_UP or ACTION_CANCEL stops
                    // it; other actions leave it running.
                    requestFocus();
                    //开始录音
                    if (voiceEditController != null)
                        voiceEditController.onStartRecord();
                    // overlayView is null when initView found no FragmentActivity content.
                    if (overlayView != null)
                        overlayView.setVisibility(View.VISIBLE);
                    setVoiceLeftRightMaskVisibility(View.VISIBLE);
                    voicePanleHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua_2);
                    // Starts the timer loop at once, with recordTime at 0.
                    timerHandler.sendEmptyMessage(1);
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    //录音结束
                    if (voiceEditController != null)
                        voiceEditController.onStopRecord();
                    if (overlayView != null)
                        overlayView.setVisibility(View.GONE);
                    voicePanleHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua);
                    setVoiceLeftRightMaskVisibility(View.GONE);
                    // Stops the timer loop and puts the hint text back.
                    timerHandler.sendEmptyMessage(0);
                }
                break;
                default:
                    break;
            }

            // Returning true for every event keeps this listener receiving the rest of the gesture
            // after ACTION_DOWN.
            return true;
        }
    };
    /**
     * Filled by EvaluateInputPanle$$ViewBinder during initView; all three share
     * choiceClickListener.
     */
    @Bind(R.id.radioButton1)
    RelativeLayout radioButton1;
    @Bind(R.id.radioButton2)
    RelativeLayout radioButton2;
    @Bind(R.id.radioButton3)
    RelativeLayout radioButton3;

    /**
     * The first callback fires on every toggle of the voice keyboard; the other two fire after the
     * keyboard is hidden.
     */
    public interface PanelChooseListener {
        public void onFirstOptionChosen();

        public void onSecondOptionChosen();

        public void onThirdOptionChosen();
    }

    private PanelChooseListener panleChooseListener;
    private LinearLayout contentLayout;
    private View overlayView;
    private VoiceEditController voiceEditController;


    public void setOnPanleChooseListener(PanelChooseListener listener) {
        this.panleChooseListener = listener;
    }

    public void setVoicEditControler(VoiceEditController voicEditControler) {
        this.voiceEditController = voicEditControler;
    }

    /**
     * Each constructor runs initView, so the activity's content is rearranged as soon as the panel
     * is created, including when it is inflated from XML.
     */
    public EvaluateInputPanle(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateInputPanle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluateInputPanle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Wraps the inflated voice keyboard; its fields are filled by its own ViewBinder and used by
     * the touch listener, the timer and setVoiceLeftRightMaskVisibility.
     */
    public class MVoicePanleViewHolder {
        @Bind(R.id.left_mask)
        TextView left_mask;
        @Bind(R.id.right_mask)
        TextView right_mask;
        @Bind(R.id.voice_rcd_hint_anim)
        TextView time;
        @Bind(R.id.voice_record_bt)
        ImageView voiceButton;
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;

        public MVoicePanleViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
