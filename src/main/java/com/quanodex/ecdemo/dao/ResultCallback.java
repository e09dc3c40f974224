/*
 * Single-method callback that passes a string result back to its caller.
 */
package com.quanodex.ecdemo.dao;

/**
 * 结果回调接口
 */
public interface ResultCallback{
    void onResult(String result);
}
