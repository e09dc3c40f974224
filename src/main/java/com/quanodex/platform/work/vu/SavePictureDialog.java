/*
 * Centred confirmation dialog with save and cancel buttons. Save calls the optional OnSaveListener
 * and then closes the dialog; cancel only closes it. onCreate sizes the window from the screen
 * dimensions stored in AppConfig.
 */
package com.quanodex.platform.work.vu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.R;

public class SavePictureDialog extends Dialog implements View.OnClickListener {

    private OnSaveListener saveListener;

    private TextView saveView;
    private TextView cancelView;

    public SavePictureDialog(@NonNull Context context) {
        super(context, R.style.dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_save_picture_dialog);
        saveView = (TextView) findViewById(R.id.tv_save);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is 80 percent of screen width by 20 percent of height, truncated; a 1080 by
        // 1920 screen gives 864 by 384 pixels.
        lp.height = (int) (AppConfig.Instance.getScreenHeight() * 0.2);
        lp.width = (int) (AppConfig.Instance.getScreenWidth() * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * The listener runs before dismissal and may be null, in which case the dialog just closes.
     */
    private void save() {
        if (saveListener != null)
            saveListener.onSave();
        dismissDialog();
    }

    /**
     * Guarding dismiss with isShowing makes a repeated close do nothing.
     */
    private void dismissDialog() {
        if (isShowing())
            dismiss();
    }

    /**
     * Returns this so the listener can be set in a chain between construction and show.
     */
    public SavePictureDialog setOnSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }


    public interface OnSaveListener {
        void onSave();
    }
}
