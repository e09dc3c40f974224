/*
 * Collects a text note by voice for the calling activity. The intent supplies the title, initial
 * text, tips and hint, and a missing title or intent is refused. The bottom layout's controller
 * starts and stops recognition, and each new recording goes to a fresh timestamp-named audio file
 * after the previous one is deleted. Recognition results fill the text box, and the final result
 * measures the audio length. Submit returns the text, plus the file path and length when a
 * recording was measured, as an OK result.
 */
package com.quanodex.platform.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.platform.work.inter.VoiceEditController;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.VoiceInput;
import com.quanodex.platform.work.vu.VoiceRecordFragmentVu;

import java.io.File;

import org.apache.commons.lang3.Validate;

public class VoiceRecordFragment extends BaseBannerOnePagePresenterFragment<VoiceRecordFragmentVu>{
    private String title;
    private String contentText;
    private String tipsText;
    private String hintText;
    /**
     * Length in seconds, to one decimal, measured on the final recognition result; while it is 0,
     * submit leaves out the audio extras.
     */
    private double recordSeconds;

    /**
     * Name of the current recording; it is replaced on every new start, and the previous file is
     * deleted first.
     */
    public String recordName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if(intent!=null){
            if(intent.hasExtra("key_title")){
                title = intent.getStringExtra("key_title");
            }else{
                // A missing title is refused: Validate.isTrue(false, ...) throws.
                Validate.isTrue(false,"title null in VoiceRecordFragment" ,"");
            }

            if(intent.hasExtra("key_content")){
                contentText = intent.getStringExtra("key_content");
            }

            if(intent.hasExtra("extra_tips_key")){
                tipsText = intent.getStringExtra("extra_tips_key");
            }

            if(intent.hasExtra("extra_hint_key")){
                hintText = intent.getStringExtra("extra_hint_key");
            }
        }else{
            // A null intent is refused the same way as a missing title.
            Validate.isTrue(false,"intent error in VoiceRecordFragment" ,"");
        }
        // Recognition is set up with the application context and speechListener before
        // onActivityCreated wires up the controls.
        VoiceInput.getInstance().init(getContext().getApplicationContext(), speechListener);
    }

    @Override
    protected Class<VoiceRecordFragmentVu> getVuClass() {
        return VoiceRecordFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.title.setText(title);
        vu.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.voiceEditBottomLayout.setFollowInfo(tipsText,"",false,"提交");
        vu.voiceEditBottomLayout.setVoicEditControler(voiceInputListener);
        vu.voiceEditBottomLayout.setContentHint(hintText);
        vu.voiceEditBottomLayout.setContentText(contentText);
    }

    VoiceEditController voiceInputListener = new VoiceEditController() {
        @Override
        public void onStartRecord() {
            // The same control toggles: while recognition is listening, another start request
            // stops it instead.
            if(!VoiceInput.getInstance().isListening()){
                // Deletes the previous recording's file, so only the latest recording is kept on
                // disk.
                if(!org.apache.commons.lang3.StringUtils.isEmpty(recordName)){
                    File tmpFile = new File(VoiceInput.getInstance().getAudioPath(recordName));
                    if(tmpFile.exists()){
                        tmpFile.delete();
                    }
                }
                // The current time in milliseconds gives each recording a distinct name.
                recordName = String.valueOf(System.currentTimeMillis());
                VoiceInput.getInstance().start(false,new Object[]{recordName,getView()});
            }else{
                this.onStopRecord();
            }
        }
        @Override
        public void onStopRecord() {
            VoiceInput.getInstance().stop();
        }
        @Override
        public void onSubmit(String content) {
            Intent intent = new Intent();
            // The returned text is read from the layout, not from the content argument.
            intent.putExtra("extra_ret_content_key", vu.voiceEditBottomLayout.getContentText());
            // Audio extras are added only when a recording exists and its measured length is above
            // zero.
            if(!org.apache.commons.lang3.StringUtils.isEmpty(recordName)&&recordSeconds>0){
                intent.putExtra("extra_ret_content_file_key", VoiceInput.getInstance().getAudioPath(recordName));
                intent.putExtra("extra_ret_content_length_key", String.valueOf(recordSeconds));
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };



    private VoiceInput.RecognizerCallback speechListener = new VoiceInput.RecognizerCallback(){
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            showRecognizedText(recognizerResult,b);
            // Only the final result is measured, and only while the view still exists.
            if(b&&vu!=null){
                MediaPlayer player = MediaPlayer.create(getActivity(), Uri.parse(VoiceInput.getInstance().getAudioPath(recordName)));
                if(player!=null){
                    // getDuration gives integer milliseconds, so 12345 / 100 = 123 by integer
                    // division, then / 10.0 = 12.3 seconds, which cuts the length down to tenths.
                    recordSeconds = player.getDuration()/100/10.0;
                    player.release();
                    // The edit panel is shown only when the audio file could be opened, since
                    // MediaPlayer.create returns null on failure.
                    vu.voiceEditBottomLayout.showEditPanel();
                }
            }
        }

        // Errors are ignored: the text and the recording state stay as they were.
        @Override
        public void onError(SpeechError speechError) {

        }
    };

    private void showRecognizedText(RecognizerResult results, boolean isLast){
        // Every result is parsed, but only the final one is written to the text box.
        String text = VoiceInput.getInstance().parseResult(results).toString();
        if(vu!=null&&isLast){
            vu.voiceEditBottomLayout.setContentText(text);
        }
    }
}
