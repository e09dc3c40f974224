package com.quanodex.platform.work.widget.wheel;

import android.content.Context;

/**
 * Wheel adapter of the numbers minValue..maxValue inclusive; item 0 is minValue.
 */
public abstract class AbstractWheelNumericAdapter extends AbstractWheelTextAdapter<Integer> {

    public AbstractWheelNumericAdapter(Context context, int minValue, int maxValue) {
        super(context, range(minValue, maxValue));
    }

    private static Integer[] range(int minValue, int maxValue) {
        Integer[] values = new Integer[Math.max(0, maxValue - minValue + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = minValue + i;
        }
        return values;
    }
}
