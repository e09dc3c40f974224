/*
 * Stand-in for the unserved com.yuntongxun.ecsdk IM cloud SDK (its cloud cannot be reached from
 * this build): the result code of an SDK operation, handed to the app's listeners.
 */
package com.yuntongxun.ecsdk;

public class ECError {

    /**
     * The operation succeeded (a login: connected).
     */
    public static final int SUCCESS = 200;

    /**
     * The login is under way; sent with ECDevice.ECConnectState.CONNECTING.
     */
    public static final int CONNECTING = 100;

    /**
     * The stand-in's own code: a login without an account is refused.
     */
    public static final int INVALID_ACCOUNT = 400;

    /**
     * The stand-in's own code: the account may not do this (not a member, or not the owner).
     */
    public static final int NOT_ALLOWED = 403;

    /**
     * The stand-in's own code: no group has this id.
     */
    public static final int NO_SUCH_GROUP = 404;

    public int errorCode;

    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
