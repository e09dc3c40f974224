/*
 * Declares a callback through which a menu page sends string arguments.
 */
package com.prileria.layouts.slidingmenu;

public interface MenuCallback {
    void send(String ... args);
}
