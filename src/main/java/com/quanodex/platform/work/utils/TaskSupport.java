package com.quanodex.platform.work.utils;

import com.prileria.android.util.Destroyable;

/**
 * Small task shapes shared by screens.
 */
public class TaskSupport {

    /**
     * A load that can be started again and is released through TaskUtils.destroy.
     */
    public static abstract class LoadTask implements Destroyable {

        public abstract void load();

        @Override
        public void onDestroy() {
        }
    }
}
