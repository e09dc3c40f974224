package com.quanodex.ecdemo.ui.chatting.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup that shows a recording hint over the screen (VoiceInput's volume and state while
 * dictating). Touches outside it go on to the screen below.
 */
public class HintPopupWindow extends PopupWindow {

    public HintPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
    }
}
