/*
 * The Android application class that passes app startup to Tinker, naming ManagerApplicationLike
 * as the delegate and TinkerLoader as the loader. It also keeps static handles to its context and
 * instance for code that has no Context of its own.
 */
package com.quanodex.platform.work;

import android.app.Application;
import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.quanodex.ecdemo.common.utils.LogUtil;

public class ManagerApplication extends TinkerApplication {
	
	private static Context mContext;
	private static ManagerApplication instance;
	
	
	
	/**
	 * 是否保存消息到本地，默认保存
	 */
	public static boolean SAVE_MSG_FLAG = true;

	public ManagerApplication() {
		super(ShareConstants.TINKER_ENABLE_ALL, "com.quanodex.platform.work.ManagerApplicationLike",
				"com.tencent.tinker.loader.TinkerLoader", false);
	}

	@Override
	public void onCreate() {
		// Both statics are assigned before super.onCreate, so they can already be read during any
		// work that call starts.
		mContext = getApplicationContext();
		ManagerApplication.instance = this;
        super.onCreate();
	}
	
	
	
	public static Context getContext(){
		return mContext;
	}
	

	
	/**
	 * 注销.
	 */
	public void logout() {
	}
	
	/**
     * 返回application的实例
     */
    public static Application getInstance(){
        // Before onCreate has run this is still null; the warning is logged and null is returned
        // anyway.
        if(ManagerApplication.instance == null) {
        	LogUtil.warn("[ECApplication] instance is null.");
        }
        return ManagerApplication.instance;
    }
}
