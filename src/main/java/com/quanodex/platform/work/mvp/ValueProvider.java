/*
 * Contract for anything that reports a single integer count.
 */
package com.quanodex.platform.work.mvp;

public interface ValueProvider {

    int getCount();

}
