package com.quanodex.platform.work.widget;

import android.content.Context;

import com.quanodex.platform.work.R;

/**
 * Modal "loading" dialog: a spinning progress indicator with a short text.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
    }
}
