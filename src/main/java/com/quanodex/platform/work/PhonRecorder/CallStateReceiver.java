package com.quanodex.platform.work.PhonRecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.prileria.android.util.CollectionUtils;
import com.quanodex.ecdemo.dao.CallRecordDao;
import com.quanodex.ecdemo.dao.PhoneNumberDao;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.uploadHandler.UploadPictureService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Watches the phone's call state for the calls the app places (the numbers PhoneNumberStore keeps):
 * when such a call goes off hook it is recorded if its permission is 1; when the phone is idle again
 * the call is kept as a PhoneCallRecorder (number, start time, length, recording, acceptor, the
 * server's record id), announced sticky as LocalCallDurationEntity (the follow-up screen then logs
 * the call) and, with a recording, its upload is started (UploadPictureService, "phonecall").
 */
public class CallStateReceiver extends BroadcastReceiver {
    private static PhoneNumberEntity calling;
    private static long offHookTime;
    private static MediaRecorder mediaRecorder;
    private static String recordPath;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && calling == null) {
            List<PhoneNumberEntity> numbers = PhoneNumberDao.getInstance().getAll();
            // Calls the app did not place are not watched.
            if (CollectionUtils.isEmpty(numbers)) {
                return;
            }
            calling = numbers.get(numbers.size() - 1);
            offHookTime = System.currentTimeMillis();
            if (calling.getPermission() == 1) {
                startRecording(context);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && calling != null) {
            stopRecording();
            PhoneCallRecorder recorder = new PhoneCallRecorder();
            recorder.setNum(calling.getPhoneNumber());
            recorder.setTime(String.valueOf(offHookTime));
            recorder.setDuration(String.valueOf((System.currentTimeMillis() - offHookTime) / 1000));
            recorder.setPath(recordPath);
            recorder.setPhoneCallType(calling.getPhoneCallType());
            recorder.setAcceptorId(calling.getAcceptorId());
            recorder.setAcceptorType(calling.getAcceptorType());
            recorder.setRecordId(calling.getRecordId());
            recorder.setTempRecordId(calling.getRecordId());
            recorder.setId((int) CallRecordDao.getInstance().save(recorder));
            PhoneNumberDao.getInstance().deleteAll();
            EventBus.getDefault().postSticky(new LocalCallDurationEntity(recorder, true));
            if (recordPath != null) {
                Intent upload = new Intent(context, UploadPictureService.class);
                upload.putExtra("key_upload_type", "phonecall");
                context.startService(upload);
            }
            calling = null;
            recordPath = null;
        }
    }

    private static void startRecording(Context context) {
        File folder = new File(context.getFilesDir(), "callrecord");
        File file = new File(folder, offHookTime + ".amr");
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("no folder " + folder);
            }
            file.createNewFile();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordPath = file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Without a recording the call is still logged.
            Log.w("CallStateReceiver", "call not recorded", e);
            mediaRecorder = null;
        }
    }

    private static void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.w("CallStateReceiver", "recording not stopped", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
