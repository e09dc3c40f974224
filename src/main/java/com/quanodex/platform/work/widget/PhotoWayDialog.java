/*
 * Offers a choice between picking a photo from the album and taking one with the camera, in a
 * dialog styled with R.style.dialog. onCreate inflates the layout, widens it to 80% of the screen
 * width and wires each of the two option views to its listener callback.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.network.config.AppConfig;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;

public class PhotoWayDialog extends Dialog {

    public interface OnPhotoWayListener {
        void onAlbumSelected();

        void onCameraSelected();

    }

    private OnPhotoWayListener listener;

    public PhotoWayDialog(Context context, OnPhotoWayListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    private boolean hidePhotoOption = false;

    private BorderLinearLayout photoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photoway_dialog, null);
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Example: on a screen 1080 pixels wide the content becomes 864 pixels wide, and the cast
        // drops any fraction.
        layoutParams.width = (int) (AppConfig.Instance.getScreenWidth() * 0.8);
        contentView.setLayoutParams(layoutParams);

        // The album option is a BorderLinearLayout, and this cast fails at runtime if the layout
        // declares a different type for that id.
        photoButton = (BorderLinearLayout) contentView.findViewById(R.id.dialog_use_photo);
        if (hidePhotoOption) {
            photoButton.setVisibility(View.GONE);
        }
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers dismiss only inside this check, so with a null listener a tap
                // leaves the dialog open.
                if (listener != null) {
                    listener.onAlbumSelected();
                    PhotoWayDialog.this.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.dialog_use_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCameraSelected();
                    PhotoWayDialog.this.dismiss();
                }
            }
        });
    }

}
