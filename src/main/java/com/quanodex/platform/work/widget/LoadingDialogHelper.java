/*
 * Wraps a LoadingDialog so callers can show, dismiss and query it, and every call is skipped once
 * release has cleared the reference.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class LoadingDialogHelper {
    private LoadingDialog loadingDialog;

    public LoadingDialogHelper(Context context) {
        this.loadingDialog = new LoadingDialog(context);
        // A tap outside the dialog does not close it.
        this.loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // Skips the call while the dialog is already showing, so repeated calls do not show it
        // twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Shows the dialog with this text in place of its default one.
     */
    public void show(String message) {
        // The new text stays on the dialog's loading_message view, so later show() calls without
        // an argument keep this message.
        if (loadingDialog != null) {
            ((TextView) loadingDialog.findViewById(R.id.loading_message)).setText(message);
        }
        show();
    }

    public void dismiss() {
        if (loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Reports false after release.
        return loadingDialog != null ? this.loadingDialog.isShowing() : false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Only drops the reference; a dialog that is showing is not dismissed here. After this, every
     * method does nothing and isShowing returns false.
     */
    public void release() {
        this.loadingDialog = null;
    }
}
