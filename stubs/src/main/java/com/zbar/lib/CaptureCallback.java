/*
 * Stand-in for the unserved com.zbar.lib QR scanner (its decoder is native code no registry
 * serves): what the scanning screen gives the scanner: the crop box (in camera
 * preview pixels), its handler, and where a decoded text goes.
 */
package com.zbar.lib;

import android.os.Handler;

public interface CaptureCallback {

    boolean isCameraOpened();

    int getCropLeft();

    int getCropTop();

    int getCropWidth();

    int getCropHeight();

    Handler getHandler();

    void onDecodeResult(String result);
}
