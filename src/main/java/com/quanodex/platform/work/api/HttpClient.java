package com.quanodex.platform.work.api;

import a.ab;
import a.c_2;
import a.t;
import a.w;
import a.z;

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
    private w okHttpClient;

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

    public w getClient(){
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
        t interceptor = new t() {
            @Override
            public ab a(t.a_2 chain) throws IOException {
                z.a_2 requestBuilder = chain.a().e().b("Cache-Control","public, max-age=14400")
                        .b("appType","ANDROID").b("versionNo", AppConfig.Instance.getVersionName()).b("deviceMode", android.os.Build.BRAND)
                        .b("phoneModel", android.os.Build.MODEL).b("deviceSysVersion",android.os.Build.VERSION.RELEASE+"")
                        .b("deviceResolution",AppConfig.Instance.getScreenHeight()+"*"+AppConfig.Instance.getScreenWidth())
                        .b("connetType",NetworkMonitor.getInstance().getNetworkTypeName());
                AuthRequest request = AuthState.getInstance().getRequest();
                if(request != null){
                    if(!StringUtil.isEmpty(UserSession.getCurrentUser().getContact())){
                        requestBuilder.b("userAccount",UserSession.getCurrentUser().getContact());
                    }
                }
                return chain.a(requestBuilder.d());
            }
        };
        File cache =  new File(ManagerApplication.getContext().getCacheDir().getPath(), "manager_cache.json");
        c_2 okCache = new c_2(cache,10* 1024* 1024);
        a.b.a_2 httpLoggingInterceptor = new a.b.a_2();
        httpLoggingInterceptor.a(a.b.a_2.a_3.BODY);
        okHttpClient = new w.a_2()
                .a(interceptor)
                .a(httpLoggingInterceptor)
                .a(30000, TimeUnit.MILLISECONDS)
                .b(30000,TimeUnit.MILLISECONDS)
                .a(okCache)
                .a();
    }
}
