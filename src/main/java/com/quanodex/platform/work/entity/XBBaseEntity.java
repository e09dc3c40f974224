package com.quanodex.platform.work.entity;

/**
 * Reply {data}.
 */
public class XBBaseEntity<T> {
    private T data;

    public T getData() {
        return data;
    }
}
