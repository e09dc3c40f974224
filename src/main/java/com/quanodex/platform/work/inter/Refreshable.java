package com.quanodex.platform.work.inter;

public interface Refreshable {

    void refresh();
}
