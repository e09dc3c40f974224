package com.quanodex.platform.work.vu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.RoundProgressBar;

/**
 * Modal progress of a video compression (0..100) in a round progress bar.
 */
public class VideoCompressDialog extends Dialog {

    private RoundProgressBar progressBar;
    private int progress;

    public VideoCompressDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_compress);
        progressBar = (RoundProgressBar) findViewById(R.id.video_compress_progress);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
