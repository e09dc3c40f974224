package com.quanodex.platform.work.inter;

public interface PageIndexProvider {

    /**
     * Position of this page among the main screen's tabs.
     */
    int getPageIndex();
}
