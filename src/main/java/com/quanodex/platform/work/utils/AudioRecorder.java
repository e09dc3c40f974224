/*
 * Records microphone audio to an MP3 file under a fixed voice directory and reports the outcome
 * through a RecordCallback. start prepares the file and begins recording. stopRecording ends it,
 * measures the file's length with MediaPlayer and calls onRecordFinished or onRecordFailed, while
 * cancel ends it without any callback. The recorder field is the shared state: each stop path
 * releases it and sets it to null, so getAmplitude returns -1 when nothing is recording.
 */
package com.quanodex.platform.work.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.buihha.audiorecorder.Mp3Recorder;
import com.prileria.android.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 录音
 *
 */
public class AudioRecorder {
	private RecordCallback callback;
	private Context context;
	private Mp3Recorder recorder;
	/**
	 * Name, without extension, that start was last given; stopRecording rebuilds the file path
	 * from it.
	 */
	private String fileName;

	public AudioRecorder(RecordCallback recordCallback, Context context) {
		this.callback = recordCallback;
		this.context = context;
	}

	/**
	 * 开始录音
	 * @param filename 录音文件名
	 */
	public boolean start(String filename) {
		return start(filename, true);
	}

	public boolean start(String filename, boolean isShowError) {
		boolean success = true;
		// A recording still running is stopped first, which also fires the callback for it, before
		// a new file replaces it.
		if(recorder != null && recorder.isRecording()) {
			stopRecording();
		}

		if(!TextUtils.isEmpty(filename)) {
			fileName = filename;

			File dir = new File(getVoiceDir());
			if(!dir.exists()) {
				dir.mkdirs();
			}
			File recordFile = new File(getAudioPath(filename));
			try {
				// An existing file of the same name is deleted and recreated, so reusing a name
				// overwrites the earlier recording.
				if(recordFile.exists()){
					recordFile.delete();
				}
				recordFile.createNewFile();
				recorder = new Mp3Recorder(recordFile, 1);
			} catch (IOException e) {
				e.printStackTrace();
				if(isShowError) {
					ToastUtil.show(context, "录音文件创建失败");
				}
			}

			// If starting fails, the recorder is released, the new file is deleted and false is
			// returned.
			try {
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				if(recorder != null) {
					recorder.release();
					recorder = null;
				}
				if(recordFile != null && recordFile.exists()) {
					recordFile.delete();
				}
				success = false;
			}
		} else {
			// An empty or null name records nothing and returns false.
			success = false;
		}
		return success ;
	}

	/**
	 * 获取振幅
	 */
	public int getAmplitude() {
		return recorder == null ? -1 : recorder.getVolume();
	}

	/**
	 * 结束录音
	 */
	public void stopRecording() {
		try {
			if (recorder != null) {
				recorder.stop();
			}
			if (callback != null) {
				MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(getAudioPath(fileName)));
				if (mediaPlayer.getDuration() > 0) {
					DecimalFormat decimalFormat = new DecimalFormat("#.##");
					// Converts milliseconds to seconds with at most two decimals and no trailing
					// zeros, e.g. 1500 ms gives "1.5" and 3000 ms gives "3".
					String duration = decimalFormat.format(mediaPlayer.getDuration() / 1000.0);
					mediaPlayer.release();
					callback.onRecordFinished(duration, getAudioPath(fileName));
				} else {
					callback.onRecordFailed();
				}
			}
		} catch (Exception e) {
			ToastUtil.show(context, "录音出错");
			e.printStackTrace();
			if (callback != null) {
				callback.onRecordFailed();
			}
		}finally {
			// Runs after both success and failure, so a later start or getAmplitude never sees a
			// stopped recorder.
			if(recorder != null){
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * 取消录音
	 */
	public void cancel() {
		// Unlike stopRecording, no callback fires and the file stays on disk.
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getVoiceDir() {
        return StorageManager.getInstance().getRootDir()+ "/msc/";
    }

	public String getAudioPath(String filename) {
		// For example, name "abc" gives <root>/msc/abc.mp3, where root comes from StorageManager.
		return getVoiceDir() + filename + "." + "mp3";
	}

	public interface RecordCallback {

		void onRecordFinished(String duration, String path);
		void onRecordFailed();
	}
}
