/*
 * Single-button notice dialog: the constructor inflates the layout, sets the title and a fixed
 * confirm label, builds the AlertDialog, and the confirm button just dismisses it.
 */
package com.quanodex.platform.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class ConfirmDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private String title;
    private String confirmText;
    /**
     * Reads dialog when clicked, so it relies on buildDialog having run in the constructor.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };
    private Context context;
    private View contentView;

    public ConfirmDialog(Context context, String title) {
        // Set before buildDialog because that is the only place the label is copied into the view.
        confirmText = "确认";
        this.context = context;
        this.title = title;
        buildDialog();
    }

    private void buildDialog() {
        contentView = LayoutInflater.from(context).inflate(R.layout.comfrime_dialog_layout, null);

        ((TextView) contentView.findViewById(R.id.tv_dialog_comfrime)).setText(confirmText);
        ((TextView) contentView.findViewById(R.id.tv_dialog_title)).setText(title);
        contentView.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(dismissListener);
        builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        dialog = builder.create();
    }

    public void show() {
        // Repeated calls while the dialog is visible do nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
