package com.quanodex.platform.work.inter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty bodies; a search box overrides the callbacks it needs.
 */
public class SearchTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
