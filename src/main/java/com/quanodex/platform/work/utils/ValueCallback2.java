package com.quanodex.platform.work.utils;

/**
 * Hands one value back to whoever asked for it (a picked date, a picked time, a selected keyword).
 */
public interface ValueCallback2<T> {
    void onValue(T value);
}
