package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quanodex.platform.work.R;

import rx.Subscription;

/**
 * Modal progress dialog with a message. Cancelling it (Back, when cancelable) stops the bound
 * subscription and tells the cancel listener.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;
    private Subscription subscription;
    private CancelListener cancelListener;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.im_loading_dialog);
        messageView = (TextView) findViewById(R.id.loading_dialog_message);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public LoadingDialog(Context context, int messageRes) {
        this(context);
        messageView.setText(messageRes);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The work this dialog waits for: cancelling the dialog unsubscribes it.
     */
    public void bindSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface CancelListener {
        void onCancel();
    }
}
