package com.quanodex.platform.work.widget.wheel;

/**
 * Told each time the current item of a WheelView changes, while scrolling as well as on
 * setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
