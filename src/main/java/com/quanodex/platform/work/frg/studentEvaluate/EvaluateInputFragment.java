/*
 * Collects a text comment, an optional recorded voice clip and up to three pictures, then returns
 * them to the calling activity as a result. Anything the caller passes in under the same three
 * extra keys is loaded first, so an earlier result can be reopened and edited. Recording goes
 * through the VoiceInput singleton: the record controller starts and stops it, and its final
 * recognizer result reveals the playback view. Pictures come from ImageSelector and return through
 * onActivityResult. The send button packs the current text, voice path and picture list into the
 * result intent and finishes the activity.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.StringUtil;
import com.mivarel.localalbumlibrary.model.AlbumConfig2;
import com.mivarel.localalbumlibrary.model.ItemClickListener;
import com.mivarel.localalbumlibrary.model.Photo;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.PicPreViewFragment;
import com.quanodex.platform.work.inter.VoiceEditController;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.VoiceInput;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateInputFragmentVu;
import com.quanodex.platform.work.widget.EvaluateInputPanle;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerManager;
import io.github.valvanex.imgselector.ImageSelector;
import io.github.valvanex.imgselector.SelectCallback;

import java.util.ArrayList;

/**
 * 评语输入
 * (发送反馈评语...)
 */
public class EvaluateInputFragment extends BaseBannerOnePagePresenterFragment<EvaluateInputFragmentVu> implements EmptyActivity.KeyEventHandler {
    //语音名
    private String voiceName;

    /**
     * 播放录音
     */
    private View.OnClickListener playVoiceListener = v -> {
        // Rebuilds the clip path from the voice directory and voiceName in the same way as the
        // recorder callback and the send handler, so playback uses the newest recording or the one
        // restored from the launching intent.
        VoicePlayerManager.getInstance().play(getContext(), VoiceInput.getInstance().getVoiceDir() + voiceName+".wav", vu.voicePlayerView, null);
    };

    /**
     * Each extra is added only when it holds something, so the caller must treat a missing key as
     * empty. The keys match the ones read in onActivityCreated, so the returned intent can be
     * passed straight back in to edit again.
     */
    private View.OnClickListener sendClickListener = v -> {
        Intent intent = new Intent();
        if (!StringUtil.isEmpty(vu.edittext.getText().toString())) {
            intent.putExtra("resultkey_fortext", vu.edittext.getText().toString());
        }
        if (!StringUtil.isEmpty(voiceName)) {
            intent.putExtra("resultkey_forvoicepath", VoiceInput.getInstance().getVoiceDir() + voiceName+".wav");
        }
        if(vu.adapter!=null&&!CollectionUtils.isEmpty(vu.adapter.getPictures()))
            intent.putExtra("resultkey_forpicpath", vu.adapter.getPictures());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    };

    /**
     * onError does nothing, so the playback view only appears through onResult.
     */
    private VoiceInput.RecognizerCallback speechListener = new VoiceInput.RecognizerCallback() {
        @Override
        public void onError(SpeechError speechError) {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean islast) {
            //显示后续的ui
            if (islast && vu != null) {
                // The clip is opened only to read its length in milliseconds for the player view
                // and is released right away. If MediaPlayer.create returns null, for example
                // because the file is missing, nothing is shown.
                MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(VoiceInput.getInstance().getVoiceDir() + voiceName+".wav"));
                if (mp != null) {
                    vu.showVoicePlayer(playVoiceListener, mp.getDuration());
                    mp.release();
                }
            }
        }
    };

    @Override
    protected Class<EvaluateInputFragmentVu> getVuClass() {
        return EvaluateInputFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores a previous result from the caller, using the same keys that the send handler
        // writes.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("resultkey_fortext")) {
            vu.edittext.setText(intent.getStringExtra("resultkey_fortext"));
        }
        if (intent.hasExtra("resultkey_forvoicepath")) {
            String voicePath = intent.getStringExtra("resultkey_forvoicepath");
            MediaPlayer mp = null;
            try {
                // A null player from create makes getDuration throw. The catch swallows that and
                // any other failure, so the player view stays hidden and voiceName keeps its old
                // value, which leaves the voice out of the next result.
                mp = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                vu.showVoicePlayer(playVoiceListener, mp.getDuration());
                // Recovers the bare name by stripping the voice directory and the .wav suffix, so
                // paths rebuilt elsewhere match. For directory "/d/voice/" and path
                // "/d/voice/12345.wav" this gives "12345".
                voiceName = voicePath.replace(VoiceInput.getInstance().getVoiceDir(),"").replace(".wav","");
            } catch (Exception e) {

            } finally {
                if (mp != null) {
                    mp.release();
                }
            }
        }
        if (intent.hasExtra("resultkey_forpicpath")) {
            // Read back as the same serializable ArrayList of Photo that the send handler stores
            // under this key.
            ArrayList<Photo> pictures = (ArrayList<Photo>) intent.getSerializableExtra("resultkey_forpicpath");
            vu.setImages(pictures);

        }
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(getResources().getString(R.string.pop_item_student_dp));
        vu.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.btnSend.setOnClickListener(sendClickListener);

        // The singleton is set up with this fragment's speechListener, and onDestroy tears it down
        // again.
        VoiceInput.getInstance().init(getActivity().getApplicationContext(), speechListener);
        vu.evaluatePanle.setVoicEditControler(recordController);
        vu.evaluatePanle.setOnPanleChooseListener(panelChooseListener);
        vu.edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    vu.evaluatePanle.hideVoiceKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // as usual after the voice keyboard is hidden.
                return false;
            }
        });

        // The panel's bottom mask follows the keyboard: it appears at the keyboard's height when
        // the keyboard opens and goes away when it closes.
        vu.root.setOnKeyBordListener(new XBKeyBordView.OnKeyBordListener() {
            @Override
            public void onKeyBordShown(int height) {
                vu.evaluatePanle.toggleMaskView(height);
            }

            @Override
            public void onKeyBordHidden() {
                vu.evaluatePanle.toggleMaskView(0);
            }
        });

    }

    /**
     * The evaluate panel calls onStartRecord and onStopRecord. onSubmit is left empty, so the clip
     * is tied to the result only through voiceName.
     */
    VoiceEditController recordController = new VoiceEditController() {
        @Override
        public void onStartRecord() {
            // Recording is refused with a toast while VoicePlayerManager is playing a clip.
            if (VoicePlayerManager.getInstance().isPlaying()) {
                ToastUtil.show("正在播放录音!!");
            } else {
                //开始录音
                voiceName = String.valueOf(System.currentTimeMillis());
                // A new recording is named after the current time in milliseconds and replaces
                // voiceName, so a clip restored from the intent is no longer sent once a new one
                // starts.
                VoiceInput.getInstance().start(false, voiceName, EvaluateInputFragment.this.getView());
            }
        }

        @Override
        public void onSubmit(String filePath) {

        }

        @Override
        public void onStopRecord() {
            Log.d("evaluate","onStopRecord");
            VoiceInput.getInstance().stop();
        }
    };

    /**
     * The second option opens the picture selector without the camera and the third opens it with
     * the camera; the first option does nothing.
     */
    private EvaluateInputPanle.PanelChooseListener panelChooseListener = new EvaluateInputPanle.PanelChooseListener() {
        @Override
        public void onFirstOptionChosen() {

        }

        @Override
        public void onSecondOptionChosen() {
            //选择图片 --
            ArrayList<String> list = null;
            // The current picture paths are passed in as preselected. The list stays null when no
            // pictures are shown yet.
            if(vu.adapter!=null&&!CollectionUtils.isEmpty(vu.adapter.getPictures())){
                list = new ArrayList<>();
                for(Photo photo:vu.adapter.getPictures()){
                    list.add(photo.getPath());
                }
            }
            int themeColorPrimary = AppUtils.getPrimaryColor(getContext());

            // AppUtils.getPrimaryColor yields a color resource id, and getColor turns it into the
            // color value used to theme the selector.
            ImageSelector.getInstance().mode(1).maxCount(3).spanCount(3).showCamera(false).selectedImages(list).themeColor(EvaluateInputFragment.this.getResources().getColor(themeColorPrimary)).start(EvaluateInputFragment.this);
        }

        @Override
        public void onThirdOptionChosen() {
            // The camera option is blocked once the adapter already holds AlbumConfig2.maxSelect
            // pictures; the second option has no such check.
            if(null!=vu.adapter&&vu.adapter.getPictures().size()>= AlbumConfig2.maxSelect){
                Toast.makeText(getContext(),"选择的图片不能大于3张!",Toast.LENGTH_SHORT).show();
            }else {
                ArrayList<String> list = null;
                if(vu.adapter!=null&&!CollectionUtils.isEmpty(vu.adapter.getPictures())){
                    list = new ArrayList<>();
                    for(Photo photo:vu.adapter.getPictures()){
                        list.add(photo.getPath());
                    }
                }
                int themeColorPrimary = AppUtils.getPrimaryColor(getContext());
                ImageSelector.getInstance().mode(1).maxCount(3).spanCount(3).showCamera(true).selectedImages(list).themeColor(EvaluateInputFragment.this.getResources().getColor(themeColorPrimary)).start(EvaluateInputFragment.this);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImageSelector.getInstance().handleResult(requestCode, resultCode, data, new SelectCallback() {
            @Override
            public void onSelected(ArrayList<String> images) {
                //这个图片是包含 已选择的图片
                ArrayList<Photo> dataList = new ArrayList<>();
                for (String str : images) {
                    Photo photo = new Photo();
                    photo.setPath(str);
                    dataList.add(photo);
                }
                // The returned paths replace the shown pictures as a whole, and the preview
                // listener is set again after each selection.
                vu.setImages(dataList);
                vu.adapter.setItemClickListener(picClickListener);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    ItemClickListener picClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Object... args) {
            // Opens the preview with the whole current list and the tapped position, so the
            // preview has every picture and the index to start from.
            Intent intent = EmptyActivity.createIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.adapter.getPictures());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    @Override
    public void onStop() {
        // Stops playback when the screen leaves view, so the clip doesn't keep playing behind
        // another activity.
        VoicePlayerManager.getInstance().stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the init call in onActivityCreated and shuts down both voice singletons, so
        // recording and playback need a fresh init afterwards.
        VoiceInput.getInstance().destroy();
        VoicePlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * 后退键消费
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event acts here. If the voice keyboard is open it is closed;
        // otherwise the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //如果面板可见
            if (vu.evaluatePanle.isVoiceKeyboardShowing())
                vu.evaluatePanle.hideVoiceKeyboard();
            else
                getActivity().finish();
        }
        //不消费
        return false;
    }

}
