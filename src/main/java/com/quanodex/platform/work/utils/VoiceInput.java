/*
 * Wraps a cloud speech recognizer in a process-wide singleton for voice dictation. init must run
 * first: it creates the recognizer and the dialog and registers the RecognizerCallback. start then
 * sets the parameters, including a WAV path for the raw audio, and listens either through the SDK
 * dialog or directly with a hint popup. Both listeners pass results and errors to the callback,
 * and the direct listener also updates the popup's volume image and closes the popup. parseResult
 * joins partial results into the text so far, start clears them, and destroy cancels and frees the
 * recognizer.
 */
package com.quanodex.platform.work.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.prileria.android.util.ToastUtil;
import com.quanodex.ecdemo.ui.chatting.view.HintPopupWindow;
import com.quanodex.platform.work.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音输入
 */
public class VoiceInput {

	private static VoiceInput instance;


	private SpeechRecognizer speechRecognizer; // 语音识别对象
	private RecognizerDialog recognizerDialog; // 语音识别Dialog
	private Context context; // 上下文

	/**
	 * Extension of the saved audio file; setParams sets the AUDIO_FORMAT parameter separately with
	 * the literal "wav".
	 */
	public final String audioFormat = "wav";
	private String engineType = SpeechConstant.TYPE_CLOUD;
	/**
	 * Maps each result's sn field to its text. Insertion order is kept, so the joined text follows
	 * arrival order, and a repeated sn replaces its earlier text in place.
	 */
	private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	private RecognizerCallback callback;
	/**
	 * Return code of the last startListening call; a nonzero value triggers the failure toast.
	 */
	int ret = 0; // 函数调用返回值

	// 声音振幅
	private final static int[] amplitudeImages = { R.drawable.amp1, R.drawable.amp2, R.drawable.amp3, R.drawable.amp4,
			R.drawable.amp5, R.drawable.amp6, R.drawable.amp7 };

    private HintPopupWindow hintWindow;
    private ImageView volumeImage; // 振幅图片
    private View loadingView; // 初始化中
    private View recordingView; // 录音中
    private View tooShortView;
    private TextView wordingText;

	private VoiceInput(){}

	public static VoiceInput getInstance() {
		if (instance == null) {
			synchronized (new Object()) {
				if (instance == null) {
					instance = new VoiceInput();
				}
			}
		}
		return instance;
	}

	/**
	 * The application context is kept for toasts and the popup views, but the recognizer and the
	 * dialog are created with the context that is passed in.
	 */
	public void init(Context mContext, RecognizerCallback callback) {
		this.callback = callback;
		this.context = mContext.getApplicationContext();
        speechRecognizer = SpeechRecognizer.createRecognizer(mContext, initListener);
		recognizerDialog = new RecognizerDialog(mContext, initListener);
	}

	/**
	 * 开始听写
	 * @param isUseDialog 是否使用听写对话框
	 * @param objects 0 语音文件名, 1当前场景view
	 */
	public void start(boolean isUseDialog, Object... objects) {
		// Clearing first makes parseResult build a fresh text for each session.
		resultMap.clear();
		// setParams reads objects[0] as the audio file name, so at least one argument is needed in
		// both modes.
		setParams(objects);
		if(isUseDialog) {
			recognizerDialog.setListener(dialogListener);
			recognizerDialog.show();
			showToast(context.getString(R.string.text_begin));
		} else {
			ret = speechRecognizer.startListening(recognizerListener);
			// The popup appears only when a View is passed as the second argument.
			if(objects.length > 1) {
				showHintWindow((View) objects[1]);
			}

			if (ret != 0) {
				showToast("听写失败,错误码：" + ret);
			}
		}
	}

	public boolean isListening() {
		return speechRecognizer != null && speechRecognizer.isListening();
	}

	private void showHintWindow(View view) {
		// The popup and its child views are built once and reused. Each call resets the popup to
		// the recording state and centres it over the given view.
		if(hintWindow == null) {
			hintWindow = new HintPopupWindow(View.inflate(context, R.layout.voice_rcd_hint_window2,
					null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			volumeImage = (ImageView) hintWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim);
			loadingView = hintWindow.getContentView().findViewById(R.id.voice_rcd_hint_loading);
			recordingView = hintWindow.getContentView().findViewById(R.id.voice_rcd_hint_rcding);
			tooShortView = hintWindow.getContentView().findViewById(R.id.voice_rcd_hint_tooshort);
			wordingText = (TextView) hintWindow.getContentView().findViewById(R.id.voice_rcd_normal_wording);
		}
		tooShortView.setVisibility(View.GONE);
		recordingView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		wordingText.setText("录制中");
		hintWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 停止听写
	 */
	public void stop() {
		// Ends audio capture; the remaining results still arrive through recognizerListener.
		speechRecognizer.stopListening();
	}

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener=new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onError(SpeechError error) {
			// Code 10118 gets an extra toast, and every error then closes the popup and goes to
			// the callback.
			if(error.getErrorCode() == 10118){
				showToast("您没有说话");
			}

			if (hintWindow != null && hintWindow.isShowing()) {
				hintWindow.dismiss();
			}

			if(callback != null) {
				callback.onError(error);
			}
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// The popup stays up through partial results and closes only with the last one.
			if(isLast){
				if(hintWindow != null&&hintWindow.isShowing()){
					hintWindow.dismiss();
				}
			}
			if(callback != null) {
				callback.onResult(results, isLast);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Volume updates are ignored while no popup is showing, as in dialog mode.
			if (hintWindow != null && hintWindow.isShowing()) {
				// The image index is volume / 5, capped at the last image (amp7, index 6). For
				// example, volume 12 gives index 2, which is amp3.
				volumeImage.setImageResource(VoiceInput.amplitudeImages[Math.min(volume / 5, 6)]);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 初始化监听器。
	 */
	private InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A failed init is only reported by a toast; the recognizer fields stay set.
			if (code != ErrorCode.SUCCESS) {
				showToast("初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
		// Dialog mode forwards to the same callback but handles no popup, because the dialog
		// provides its own UI.
		public void onResult(RecognizerResult results, boolean isLast) {
			if(callback != null) {
				callback.onResult(results, isLast);
			}
		}
		public void onError(SpeechError error) {
			if(callback != null) {
				callback.onError(error);
			}
		}
	};

	/**
	 * 设置听写参数
	 * @param objects 0 保存录音文件名
	 */
	public void setParams(Object... objects) {
		// 清空参数
		speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
		// 设置返回结果格式
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置语言
		String lag=RecognizerConfig.language;
		// Only "en_us" switches the language. Any other value, such as "mandarin", is sent as the
		// accent under zh_cn.
		if (lag.equals("en_us")) {
			// 设置语言
			speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			speechRecognizer.setParameter(SpeechConstant.ACCENT, lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS, RecognizerConfig.vadBos);
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS, RecognizerConfig.vadEos);
		// 设置标点符号
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT, RecognizerConfig.asrPtt);
		// 设置音频格式及保存路径
		speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// The raw audio is saved to the same path that getAudioPath builds, e.g. name "abc" gives
		// <root>/msc/abc.wav.
		speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, getVoiceDir() + objects[0] + "." + audioFormat);
		// 设置动态修正
		speechRecognizer.setParameter(SpeechConstant.ASR_DWA,RecognizerConfig.asrDwa);
	}

	public String getVoiceDir() {
        return StorageManager.getInstance().getRootDir()+ "/msc/";
    }

	public String getAudioPath(String filename) {
		return getVoiceDir() + filename + "." + this.audioFormat;
	}

	/**
	 * 解析听写结果
	 */
	public String parseResult(RecognizerResult results) {
		// The text and the sn both come from the same JSON string. If parsing fails, sn stays null
		// and the text is stored under that key.
		String resultString = SpeechResultParser.parseText(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		resultMap.put(sn, resultString);
		// The whole text is rebuilt on every call, e.g. sn 1 "good" followed by sn 2 "day" returns
		// "goodday".
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : resultMap.keySet()) {
			resultBuffer.append(resultMap.get(key));
		}

		return  resultBuffer.toString();
	}

	private void showToast(String str) {
		ToastUtil.show(context, str);
	}

	public void destroy() {
		try {
			if(speechRecognizer != null) {
				// cancel runs before destroy so any running session is dropped first. Any
				// Throwable is swallowed, so teardown never throws.
				speechRecognizer.cancel();
				speechRecognizer.destroy();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 语音输入回调
	 */
	public interface RecognizerCallback {
		/**
		 * isLast is true for the final result of a session.
		 */
		void onResult(RecognizerResult results, boolean isLast);
		void onError(SpeechError error);
	}
}
