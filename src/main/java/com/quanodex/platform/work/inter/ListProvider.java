package com.quanodex.platform.work.inter;

public interface ListProvider<T> {

    T getList();
}
