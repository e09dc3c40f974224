package com.quanodex.platform.work.uploadHandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs uploads to OSS in the background, one UploadTask per start: key_upload_type "multi" uploads
 * the pictures in key_picture_data (AttachmentUploader, a follow-up record's attachments);
 * "phonecall" uploads the last call recording waiting in the local table (PhoneCallUploadService).
 * The tasks report on their event buses; stopping the service cancels them.
 */
public class UploadPictureService extends Service {

    private final List<UploadTask> tasks = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UploadTask task = null;
        if (intent != null && "multi".equals(intent.getStringExtra("key_upload_type"))) {
            task = new AttachmentUploader(intent.getStringArrayListExtra("key_picture_data"));
        } else if (intent != null && "phonecall".equals(intent.getStringExtra("key_upload_type"))) {
            task = new PhoneCallUploadService(getApplicationContext());
        }
        if (task != null) {
            tasks.add(task);
            task.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (UploadTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
