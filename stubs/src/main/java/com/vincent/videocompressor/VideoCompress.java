/*
 * Stand-in for the unserved com.vincent.videocompressor library: it does not re-encode; the
 * "compressed" file is a copy of the source. The copy runs on a background thread; the listener
 * hears onStart (at once), onProgress (0..100), then onSuccess or onFail, on the main thread.
 */
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try {
                    copy(new File(srcPath), new File(destPath), mainHandler, listener);
                    copied = true;
                } catch (IOException e) {
                    copied = false;
                }
                final boolean success = copied;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    private static void copy(File src, File dest, Handler mainHandler, final CompressListener listener) throws IOException {
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[64 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
