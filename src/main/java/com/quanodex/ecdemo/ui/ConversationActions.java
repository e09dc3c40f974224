package com.quanodex.ecdemo.ui;

/**
 * Actions of the conversation list rows.
 */
public class ConversationActions {

    public interface ConversationMenuListener {
        void onMenuAction();
    }
}
