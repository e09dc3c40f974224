/*
 * Two-button confirm/cancel dialog whose layout, labels and AlertDialog are built once in the
 * constructor, so every setter acts on views that already exist. Cancel always dismisses through
 * cancelListener; confirm only runs the caller's listener, so that listener has to dismiss the
 * dialog if it should close.
 */
package com.quanodex.platform.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class ConfirmCancelDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Reads the dialog field at click time, which buildDialog has assigned by then.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };
    private View.OnClickListener confirmListener;
    private Context context;
    private View contentView;

    public ConfirmCancelDialog(View.OnClickListener confirmListener, Context context, String title) {
        this.confirmListener = confirmListener;
        // Labels are fixed before buildDialog because it copies them into the views only once.
        confirmText = "确认";
        cancelText = "取消";
        this.context = context;

        this.title = title;
        buildDialog();
    }

    private void buildDialog() {
        contentView = LayoutInflater.from(context).inflate(R.layout.comfrime_cancel_dialog_layout, null);
        ((TextView) contentView.findViewById(R.id.tv_dialog_cancel)).setText(cancelText);
        ((TextView) contentView.findViewById(R.id.tv_dialog_comfrime)).setText(confirmText);
        ((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText(title);
        contentView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(cancelListener);
        contentView.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(confirmListener);
        builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        dialog = builder.create();
    }

    /**
     * Rebinds the confirm view directly; assigning the field alone would not reach the view that
     * was already built.
     */
    public void setPositiveClickListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        contentView.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(confirmListener);
    }

    public void show() {
        // Calling show on a visible dialog, or dismiss on a hidden one, does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Takes a colour int, not a colour resource id.
     */
    public void setTitleColor(int titleColor) {
        ((TextView) contentView.findViewById(R.id.tv_dialog_title)).setTextColor(titleColor);
    }
}
