package com.quanodex.ecdemo.ui;

/**
 * The contact pick list's callbacks to its host.
 */
public class ContactListFragment {

    public interface OnContactClickListener {
        /**
         * @param selectedCount how many contacts are picked now
         */
        void onContactClick(int selectedCount);
    }
}
