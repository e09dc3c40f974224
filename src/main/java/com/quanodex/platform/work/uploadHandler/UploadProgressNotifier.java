/*
 * Shows and updates one system notification for a call record's upload, with a 0 to 100 progress
 * bar and a status text. The notification id is the record's id, so each record has its own entry
 * and every update replaces it. show() creates the builder that updateProgress and showError
 * reuse, so it must be called first.
 */
package com.quanodex.platform.work.uploadHandler;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.R;

public class UploadProgressNotifier {
    private PhoneCallRecorder recorder;
    private Context context;
    private NotificationCompat.Builder builder;
    private int notificationId;

    public UploadProgressNotifier(PhoneCallRecorder recorder, Context ctx) {
        this.recorder = recorder;
        this.context = ctx;
        notificationId = recorder.getId();
    }

    public void show() {
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.appicon);
        builder.setContentTitle(recorder.getNum());
        builder.setContentText("正在上传");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setProgress(100, 0, false);
        manager.notify(notificationId, builder.build());
    }

    /**
     * At 100 the final state is still posted below, then removed 500 ms later by a Handler on the
     * calling thread's looper; other values show the percent in the text.
     */
    public void updateProgress(int progress) {
        builder.setProgress(100, progress, false);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (progress == 100) {
            builder.setContentText("上传完毕");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    manager.cancel(notificationId);
                }
            }, 500);
        } else {
            builder.setContentText("已上传" + progress + "%");
        }
        manager.notify(notificationId, builder.build());
    }

    public void showError() {
        // The last progress bar value is kept and only the text changes.
        builder.setContentText("上传出错");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
