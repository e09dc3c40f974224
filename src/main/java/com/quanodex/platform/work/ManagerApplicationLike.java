/*
 * Performs the app's startup work as Tinker's delegate for the application class.
 * onBaseContextAttached installs MultiDex and the Bugly Tinker hook. onCreate then chooses a
 * server environment from saved preferences and sets up networking, storage, logging, image
 * loading, WeChat, speech and push in a fixed order. The chosen environment decides the server
 * endpoint, and Bugly is started only for release. The static context is set at the start of
 * onCreate and stays null before then.
 */
package com.quanodex.platform.work;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.network.NetworkMonitor;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.quanodex.ecdemo.common.utils.SdkInitializer;
import com.quanodex.ecdemo.common.utils.SettingKey;
import com.quanodex.ecdemo.common.utils.SettingsUtil;
import com.quanodex.ecdemo.common.AccountManager;
import com.quanodex.platform.work.config.AppConfig;
import com.quanodex.platform.work.config.AppConfig.BuildEnvironment;
import com.quanodex.platform.work.config.AppConfig.ServerEndpoint;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.core.UserInfoRequest;
import com.quanodex.platform.work.push.PushManager;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.StorageManager;

import java.io.File;
import java.io.InvalidClassException;

public class ManagerApplicationLike extends DefaultApplicationLike {
	/**
	 * Created once by registerToWX and reused on later calls.
	 */
	public static IWXAPI api;

	static private Context context;

	public ManagerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
						   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onCreate() {
		super.onCreate();
		// Set first because PrefsUtils, AccountManager and the other initializers below are all
		// given this context.
		context = getApplication().getApplicationContext();
		// PrefsUtils holds the saved environment, read below before anything else is set up.
		PrefsUtils.init(context);
		//重置VmPolicy，关闭文件Uri暴露检测
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// Installing a policy built with no detections turns off all VM checks, file Uri exposure
		// among them.
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		AccountManager.init(context);



		// When nothing is saved, or the saved value is empty, the app runs as release.
		String environment = "release";
		String savedEnvironment = PrefsUtils.getString("environment", "");
		if (!TextUtils.isEmpty(savedEnvironment)) {
			environment = savedEnvironment;
		}
		// The comparison ignores case, so a saved "UAT" or "uat" matches the same way; for
		// example, a saved "sat" selects SAT but still points at the UAT endpoint.
		if(environment.equalsIgnoreCase(BuildEnvironment.UAT.buildType)) {
			AppConfig.setEnvironment(BuildEnvironment.UAT);
			AppConfig.serverEndpoint = ServerEndpoint.UAT;
		} else if(environment.equalsIgnoreCase(BuildEnvironment.RELEASE.buildType)) {
			AppConfig.setEnvironment(BuildEnvironment.RELEASE);
			AppConfig.serverEndpoint = ServerEndpoint.RELEASE;
		} else if(environment.equalsIgnoreCase(BuildEnvironment.PRE.buildType)) {
			AppConfig.setEnvironment(BuildEnvironment.PRE);
			AppConfig.serverEndpoint = ServerEndpoint.PRE;
		} else if(environment.equalsIgnoreCase(BuildEnvironment.SAT.buildType)) {
			AppConfig.setEnvironment(BuildEnvironment.SAT);
			AppConfig.serverEndpoint = ServerEndpoint.UAT;
		} else {
			//默认是uat
			AppConfig.setEnvironment(BuildEnvironment.UAT);
			AppConfig.serverEndpoint = ServerEndpoint.UAT;
		}

		try {
			// A failure here only prints the stack trace, and startup carries on.
			SettingsUtil.setValue(SettingKey.SETTINGS_SERVER_CUSTOM, true, true);
			SettingsUtil.setValue(SettingKey.SETTINGS_CUSTOM_APPKEY, AppConfig.getImAppKey(), true);
			SettingsUtil.setValue(SettingKey.SETTINGS_CUSTOM_TOKEN, AppConfig.getImAppToken(), true);
		} catch (InvalidClassException e) {
			e.printStackTrace();
		}



		//初始化网络框架
		com.prileria.android.network.config.NetworkConfig.Instance.onCreate(context);
		AuthenticateManager.register(new UserInfoRequest());
		NetworkMonitor.init(context);
		StorageManager.init();
		Prefs.init(context);
		// initConfig reads AppConfig.serverEndpoint, so it must run after the environment is
		// chosen.
		initConfig();
		initLogger();
		// Needs StorageManager.init above, because it reads the storage cache directory.
		initImageLoader();
		registerToWX();
		SpeechUtility.createUtility(context, "appid=IFLYTEK_APP_ID");
		PushManager.getInstance().init(getApplication().getApplicationContext());

		// This checks the raw saved string, so an unrecognized value, which falls back to UAT,
		// never starts Bugly.
		if(environment.equalsIgnoreCase(BuildEnvironment.RELEASE.buildType)) {
			//初始化bugly
			Beta.canNotifyUserRestart = true;
			Bugly.init(getApplication(), "BUGLY_APP_ID", false);
		}

	}

	public static Context getApplicationContext(){
		return context;
	}

    /**
     * 初始化服务器信息
     */
    private void initConfig(){
        try {
            // The result is only logged, and any exception is printed; neither stops startup.
            boolean result = SdkInitializer.initServer(getApplication(), AppConfig.serverEndpoint);
			final String tag_sdkServerInit = "tag_sdkServerInit";
            Log.d(tag_sdkServerInit, result?"success":"failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void initLogger() {
		//初始化log打印
		com.orhanobut.logger.Logger.init("Ted").methodCount(3).hideThreadInfo().logLevel(com.orhanobut.logger.LogLevel.FULL);
	}

	/**
	 * Four loader threads with LIFO order load the most recently requested images first, and the
	 * disk cache under cache/image has no size limit.
	 */
	private void initImageLoader() {
		//初始化imageLoader缓存目录
		File cacheDir = new File(StorageManager.getInstance().getCacheDir(), "image");
		//初始化ImageLoader
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplication())
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCacheFileNameGenerator( AccountManager.fileNameGenerator)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir,null,AccountManager.fileNameGenerator))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		//启动ImageLoader配置
		ImageLoader.getInstance().init(configuration);;
	}

	/**
	 * 将该app注册到微信
	 */
	private void registerToWX(){
		// The API object is built only once, but registerApp runs on every call.
		if(api == null) {
			api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
		}
		api.registerApp("WX_APP_ID");
	}

	@Override
	@TargetApi(14)
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// MultiDex is installed first so classes in secondary dex files can load, and Tinker is
		// installed after it.
		MultiDex.install(base);
		Beta.installTinker(this);
	}

	@TargetApi(14)
	public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
		getApplication().registerActivityLifecycleCallbacks(callbacks);
	}
}
