/*
 * Names two actions, UPDATE and SEND, with no attached data or behavior.
 */
package com.mivarel.localalbumlibrary.model;

public enum SyncAction {
    UPDATE,
    SEND
}
