/*
 * Stand-in for the unserved com.zbar.lib QR scanner (its decoder is native code no registry
 * serves): the handler of the scanning screen. It starts the camera preview when made and
 * restarts it on any message sent to it (the screen sends one after handling a code); quit()
 * stops it. With no decoder bundled, no code is ever read, so onDecodeResult is not called.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.CaptureCallback;
import com.zbar.lib.camera.CameraManager;

public final class CaptureHandler extends Handler {

    private final CaptureCallback callback;

    public CaptureHandler(CaptureCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        restartPreview();
    }

    public void quit() {
        removeCallbacksAndMessages(null);
        CameraManager.get().stopPreview();
    }

    private void restartPreview() {
        if (callback.isCameraOpened()) {
            CameraManager.get().startPreview();
        }
    }
}
