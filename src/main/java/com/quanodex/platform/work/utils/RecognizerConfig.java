/*
 * Holds the static dictation settings that VoiceInput.setParams passes to the speech recognizer,
 * stored as strings in the form the SDK expects.
 */
package com.quanodex.platform.work.utils;

public class RecognizerConfig {

	/**
	 * 
	 * 讯飞语音听写参数
	 *
	 */
	// 语言
	public static String language="mandarin";
	// 设置静音超时时间，即用户多长时间不说话则当做超时处理
	public static String vadBos = "10000";
	// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
	// 自动停止录音
	public static String vadEos = "10000"; 
	// 设置听写结果是否加标点
	public static String asrPtt = "1"; 
	// 是否支持动态修正
	public static String asrDwa = "0"; 
	
}
