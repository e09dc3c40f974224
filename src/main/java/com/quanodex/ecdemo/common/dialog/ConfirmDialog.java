package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Floating dialog of the app: either any content view the caller sets, or (through create) a
 * message with a cancel and a confirm button. A button runs its listener and then closes the
 * dialog.
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
    }

    /** Message with 取消 (closes) and 确定 (runs the listener). */
    public static ConfirmDialog create(Context context, String message, DialogInterface.OnClickListener confirmListener) {
        return create(context, message, null, confirmListener);
    }

    /** Message with 取消 and 确定, each running its listener. */
    public static ConfirmDialog create(Context context, String message, DialogInterface.OnClickListener cancelListener,
                                       DialogInterface.OnClickListener confirmListener) {
        return build(context, message, context.getString(R.string.ecdemo_dialog_cancel),
                context.getString(R.string.ecdemo_dialog_confirm), cancelListener, confirmListener);
    }

    /** Message and button texts from resources, each button running its listener. */
    public static ConfirmDialog create(Context context, int messageRes, int cancelTextRes, int confirmTextRes,
                                       DialogInterface.OnClickListener cancelListener,
                                       DialogInterface.OnClickListener confirmListener) {
        return build(context, context.getString(messageRes), context.getString(cancelTextRes),
                context.getString(confirmTextRes), cancelListener, confirmListener);
    }

    private static ConfirmDialog build(Context context, String message, String cancelText, String confirmText,
                                       final DialogInterface.OnClickListener cancelListener,
                                       final DialogInterface.OnClickListener confirmListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        View content = LayoutInflater.from(context).inflate(R.layout.ecdemo_confirm_dialog, null);
        dialog.titleView = (TextView) content.findViewById(R.id.confirm_dialog_title);
        ((TextView) content.findViewById(R.id.confirm_dialog_message)).setText(message);
        TextView cancel = (TextView) content.findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
            }
        });
        TextView confirm = (TextView) content.findViewById(R.id.confirm_dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        return dialog;
    }

    /** Shows the title above the message (dialogs made by create); other dialogs have no title. */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
