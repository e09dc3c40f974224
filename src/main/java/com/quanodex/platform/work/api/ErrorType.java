/*
 * Error categories; BaseSubscriber tags network, server and other failures with three of them.
 */
package com.quanodex.platform.work.api;

public enum ErrorType {
    /**
     * token错误
     */
    TOKENERROR,
    /**
     * 连接错误
     */
    NETWORKERROR,
    /**
     * 服务端异常
     */
    SERVERERROR,
    /**
     * 未知异常
     */
    UNKNOW
}
