package com.quanodex.platform.work.utils;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps a number typed into a preference's field within min..max: a value outside the range that
 * further digits cannot bring into it is replaced by the nearest bound and the user is told the range.
 */
public class RangeTextWatcher implements TextWatcher {

    private final Context context;
    private final EditTextPreference preference;
    private final int min;
    private final int max;

    public RangeTextWatcher(Context context, EditTextPreference preference, int min, int max) {
        this.context = context;
        this.preference = preference;
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        long value;
        try {
            value = Long.parseLong(s.toString());
        } catch (NumberFormatException e) {
            // Digits too long for a long are far above any range.
            value = Long.MAX_VALUE;
        }
        if ((value < min && !canGrowIntoRange(value)) || value > max) {
            // Replacing the text calls this watcher again, now with a value in range.
            s.replace(0, s.length(), String.valueOf(value < min ? min : max));
            preference.getEditText().setSelection(s.length());
            Toast.makeText(context, "取值范围为" + min + "~" + max, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean canGrowIntoRange(long value) {
        if (value < 0) {
            return false;
        }
        long low = value;
        long high = value;
        for (int i = 0; i < 11 && low <= max; i++) {
            if (high >= min) {
                return true;
            }
            low = low * 10;
            high = high * 10 + 9;
        }
        return false;
    }
}
