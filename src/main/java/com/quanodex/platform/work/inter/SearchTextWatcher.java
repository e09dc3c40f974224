package com.quanodex.platform.work.inter;

import com.quanodex.platform.work.utils.SimpleTextWatcher;

/**
 * TextWatcher with empty bodies; a search box overrides the callbacks it needs.
 */
public class SearchTextWatcher extends SimpleTextWatcher {
}
