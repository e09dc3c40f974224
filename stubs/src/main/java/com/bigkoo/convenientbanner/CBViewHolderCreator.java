/*
 * Stand-in for the unserved com.bigkoo.convenientbanner library: makes one page holder
 * (a CBPageAdapter.Holder) for each banner page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
