package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's own dialogs; a plain Dialog with the given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
