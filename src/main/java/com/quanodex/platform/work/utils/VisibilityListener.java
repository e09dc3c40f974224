package com.quanodex.platform.work.utils;

/**
 * Told when the page it belongs to is shown to or hidden from the user.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
