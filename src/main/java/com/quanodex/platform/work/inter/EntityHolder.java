package com.quanodex.platform.work.inter;

public interface EntityHolder<T> {

    T getEntity();
}
