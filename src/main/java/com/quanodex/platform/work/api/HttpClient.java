/*
 * Lazily built, shared OkHttpClient that adds app and device headers to every request, caches
 * responses on disk, and logs bodies only in debuggable builds. getClient builds the client
 * through buildClient on first use and returns the same object after that.
 */
package com.quanodex.platform.work.api;

import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.prileria.android.auth.AuthRequest;
import com.prileria.android.auth.AuthState;
import com.prileria.android.network.NetworkMonitor;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.utils.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static HttpClient instance;
    private OkHttpClient okHttpClient;

    private HttpClient(){
        
    }

    public static HttpClient getInstance() {
        if(instance == null){
            synchronized (HttpClient.class){
                if(instance == null){
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient(){
        if(okHttpClient == null){
            synchronized (HttpClient.class){
                if(okHttpClient == null){
                    buildClient();
                }
            }
        }
        return okHttpClient;
    }

    private void buildClient(){
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // max-age=14400 seconds is four hours. The other headers carry app version, device
                // brand, model, OS release, screen height*width and the current network type.
                Request.Builder requestBuilder = chain.request().newBuilder().header("Cache-Control","public, max-age=14400")
                        .header("appType","ANDROID").header("versionNo", AppConfig.Instance.getVersionName()).header("deviceMode", android.os.Build.BRAND)
                        .header("phoneModel", android.os.Build.MODEL).header("deviceSysVersion",android.os.Build.VERSION.RELEASE+"")
                        .header("deviceResolution",AppConfig.Instance.getScreenHeight()+"*"+AppConfig.Instance.getScreenWidth())
                        .header("connetType",NetworkMonitor.getInstance().getNetworkTypeName());
                AuthRequest request = AuthState.getInstance().getRequest();
                // userAccount is added only while AuthState holds a request and UserSession has a
                // non-empty contact; otherwise the header is omitted.
                if(request != null){
                    if(!StringUtil.isEmpty(UserSession.getInstance().getContact())){
                        requestBuilder.header("userAccount",UserSession.getInstance().getContact());
                    }
                }
                return chain.proceed(requestBuilder.build());
            }
        };
        // OkHttp's Cache treats this path as a directory, despite the .json name.
        File cache =  new File(ManagerApplication.getContext().getCacheDir().getPath(), "manager_cache.json");
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
        Cache okCache = new Cache(cache,10* 1024* 1024);
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // Reads the debuggable flag of the installed app, so BODY logging follows the build type.
        boolean debuggable = (ManagerApplication.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        httpLoggingInterceptor.setLevel(debuggable ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        // The header interceptor is added before the logging one, so logged requests already
        // include the added headers. Connect and read timeouts are 30 seconds each.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000,TimeUnit.MILLISECONDS)
                .cache(okCache)
                .build();
    }
}
