/*
 * Shows a web page or raw HTML in a WebView and exposes a JavaScript bridge named "android",
 * through which the page drives native audio, video, image and file picking, uploads, phone calls,
 * permission checks and sharing a class report to WeChat. onCreate reads the intent extras into
 * targetUrl or htmlData, loadEnvironmentUrl turns a relative targetUrl into a full address with
 * session query parameters, and initWebView builds the media helpers, configures the WebView and
 * loads the content; onNewIntent repeats the read-expand-load steps for a new intent. Native
 * results go back to the page as JavaScript calls built by AppUtils.buildJsCall and passed to
 * mWebView.loadUrl, either from bridge callbacks or from EventBus subscribers that are registered
 * only between onStart and onStop. The fields currentUrl and visitedUrls record finished pages for
 * the page-driven historyBack, and uploading blocks the back key while a file upload is running.
 */
package com.quanodex.platform.work.ac;

import okhttp3.ResponseBody;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.auth.AuthorizedEvent;
import com.prileria.android.event.Event;
import com.prileria.android.event.FilteredListener;
import com.prileria.android.network.config.AppConfig;
import com.prileria.android.util.CollectionUtils;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.widgets.ProgressActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.ecdemo.ui.ScreenOrientation;
import com.quanodex.platform.work.EventBusType;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.PhonRecorder.PhoneNumberStore;
import com.quanodex.platform.work.PhonRecorder.RecordUtils;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.entity.LocalCallDurationEntity;
import com.quanodex.platform.work.entity.LocalCallRecordEntity;
import com.quanodex.platform.work.entity.PhoneCallUploadErrorEntity;
import com.quanodex.platform.work.entity.UploadEntity;
import com.quanodex.platform.work.entity.VoiceUploadSuccessEntity;
import com.quanodex.platform.work.entity.WXShareEntity;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.inter.UploadCallback;
import com.quanodex.platform.work.utils.AppSettingsHelper;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.PhoneCallUploader;
import com.quanodex.platform.work.utils.PrefsUtils;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UrlEncodeUtil;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.vu.dialog.WxShareDialog;
import com.quanodex.platform.work.webview.entity.UploadedFileEntity;
import com.quanodex.platform.work.webview.media.FilePicker;
import com.quanodex.platform.work.webview.media.ImagePicker;
import com.quanodex.platform.work.webview.media.VideoBridge;
import com.quanodex.platform.work.webview.media.VoiceBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用webview加载页面或html数据, 并向页面提供js接口
 */
@ScreenOrientation(screenOrientation = 2)
public class EmptyWebViewActivity extends ECFragmentActivity {

    @Bind(R.id.webView1)
    WebView mWebView;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    /**
     * Raw HTML from the intent; it is loaded only when targetUrl is empty after expansion.
     */
    private String htmlData;
    private VideoBridge videoHandler;
    private ImagePicker imageHandler;
    private VoiceBridge voiceHandler;
    private FilePicker fileHandler;
    /**
     * Holds the relative path from the intent until loadEnvironmentUrl replaces it with the full
     * URL; isSameHost later uses its host to decide which links stay inside the WebView.
     */
    private String targetUrl;
    /**
     * The loaded URL plus "#/"; onPageFinished leaves a page at exactly this URL out of
     * visitedUrls.
     */
    private String hashUrl;
    private String currentUrl;             //当前页面的url
    //保存浏览过的页面url
    private Set<String> visitedUrls = new HashSet<String>();
    /**
     * Set by nativeUploadFiles and cleared by its success or failure callback; onBackPressed
     * checks it.
     */
    private boolean uploading;             // 标志是否正在上传

    private final int initialFlag = 0;

    @Override
    @SuppressWarnings(value = "deprecation")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate and ButterKnife.bind, so the bound views exist
        // when the fields are filled. initWebView comes last because it loads targetUrl, which
        // must already be read and expanded.
        setContentView(R.layout.webview);
        initAfterContentView();
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        readIntentExtras(getIntent());
        loadEnvironmentUrl(getIntent());
        initWebView();
    }

    /**
     * Does nothing when targetUrl is empty, which is the case for the HTML-data path. Otherwise it
     * chooses a base by the stored "environment" preference, appends the path and the query. For
     * example, with no preference and a targetUrl of "home", the result is the release base
     * followed by "home?token=…&contact=…" and the rest of the parameters.
     */
    private void loadEnvironmentUrl(Intent intent){
        if (!StringUtil.isEmpty(targetUrl)) {
            StringBuffer webLoadURl = new StringBuffer();
            String environment = PrefsUtils.getString("environment", "");
            // A missing or empty preference counts as "release".
            if(TextUtils.isEmpty(environment)){
                environment = "release";
            }
            // "debug" and any unrecognised value both use the UAT base. Only "SAT" builds its base
            // from AppUtils.getBuildEnvironmentUrl plus "/dist/".
            switch (environment){
                case "debug":
                    webLoadURl.append("https://uat.learning-platform.example/dist/");
                    break;
                case "pre":
                    webLoadURl.append("https://pre.learning-platform.example/dist/");
                    break;
                case "release":
                    webLoadURl.append("https://erp.learning-platform.example/dist/");
                    break;
                case "SAT":
                    // the address typed in the login screen's SAT dialog (custom_environment)
                    webLoadURl.append(AppUtils.getBuildEnvironmentUrl()).append("/dist/");
                    break;
                default:
                    webLoadURl.append("https://uat.learning-platform.example/dist/");
                    break;
            }

            webLoadURl.append(targetUrl);
            // The username and password are URL-encoded. The brand, model, OS version and app
            // version are appended as they are. The optional "extra_webview_extral_urlparams"
            // string is appended raw, so it must bring its own leading "&".
            webLoadURl.append("?token=").append(UserSession.getInstance().getToken())
                    .append("&contact=").append(UrlEncodeUtil.encode(Prefs.getInstance().getUsername()))
                    .append("&SkinType=").append(Prefs.getInstance().getAppTheme()).append("_COLOR")
                    .append("&passwordMd5=").append(UrlEncodeUtil.encode(Prefs.getInstance().getPassword()))
                    .append("&deviceMode=" + Build.BRAND)
                    .append("&phoneModel=" + Build.MODEL)
                    .append("&deviceSysVersion=" + Build.VERSION.RELEASE)
                    .append("&versionNo=" + AppConfig.Instance.getVersionName())
                    .append(StringUtil.defaultIfEmpty(intent.getStringExtra("extra_webview_extral_urlparams"), ""))
            ;

            // Once targetUrl holds the full URL, a second call would prefix it again; this is why
            // onNewIntent clears targetUrl before re-reading the extras.
            targetUrl = webLoadURl.toString();

        }
    }

    /**
     * Each field is overwritten only when its extra is present; otherwise the earlier value stays.
     */
    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra("key_webview_loadurl")) {
            targetUrl = intent.getStringExtra("key_webview_loadurl");
        }

        if (intent.hasExtra("extra_webview_load_data")) {
            htmlData = intent.getStringExtra("extra_webview_load_data");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared so that a new intent without "key_webview_loadurl" does not reload or re-expand
        // the old URL. htmlData is not cleared, so such an intent falls back to the previous HTML.
        targetUrl = null;
        readIntentExtras(intent);
        loadEnvironmentUrl(intent);
        if (!TextUtils.isEmpty(targetUrl)) {
            mWebView.loadUrl(targetUrl);
            // Recomputed from the new full URL so that onPageFinished compares pages against the
            // new root route.
            hashUrl = targetUrl + "#/";
        } else if (!TextUtils.isEmpty(htmlData)) {
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        videoHandler = new VideoBridge(this, mWebView);
        imageHandler = new ImagePicker(this, mWebView);
        voiceHandler = new VoiceBridge(this, mWebView);
        fileHandler = new FilePicker(this, mWebView);
        // Below KitKat, images are held back until onPageFinished switches automatic loading on,
        // so the page text is shown first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, i.e. an 8 MB app cache stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        // PageClient keeps same-host navigation inside the WebView and tracks finished pages.
        // ChromeClient handles file inputs. JsBridge becomes window.android for the page's
        // scripts.
        mWebView.setWebViewClient(new PageClient());
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.addJavascriptInterface(new JsBridge(), "android");

        // A URL takes precedence over HTML data; when both are empty the WebView is left blank.
        if (!TextUtils.isEmpty(targetUrl)) {
            mWebView.loadUrl(targetUrl);
            hashUrl = targetUrl + "#/";
        } else if (!TextUtils.isEmpty(htmlData)) {
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
    }

    class ChromeClient extends
            WebChromeClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                imageHandler.openGallery();
            } else {
                imageHandler.showPickerDialog(fileChooserParams.isCaptureEnabled());
            }
            // The WebView's request is answered with null at once and true is returned, so the
            // WebView's own chooser flow ends here.
            filePathCallback.onReceiveValue(null);
            return true;
        }
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isSameHost(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (RuntimeException e) { // no app for it, or a file: link (FileUriExposedException)
                    e.printStackTrace();
                }
                return true;
            }
            // Same-host links fall through to the default, which lets the WebView load them
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Hosts are compared without regard to case. When targetUrl is empty (HTML data), or the
         * link has no host, as with a "tel:" URI, the result is false, so such links always leave
         * the WebView.
         */
        private boolean isSameHost(String url) {
            if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(url)) {
                return false;
            }
            String host = Uri.parse(targetUrl).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            if (!LifecycleUtil.isActivityInactive(EmptyWebViewActivity.this)) {
                // Undoes the pre-KitKat deferral from initWebView once the first page is done.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }

                // Pages count only after a load from targetUrl, since hashUrl is set only there.
                // The root route itself is skipped, and because this is a set, revisiting a URL
                // does not add a second entry.
                if (!TextUtils.isEmpty(hashUrl) && !TextUtils.isEmpty(url) && !url.equals(hashUrl)) {
                    visitedUrls.add(url);
                }
            }
        }

    }

    class JsBridge {

        @JavascriptInterface
        public void back(boolean th) {
            if (th) {
                EmptyWebViewActivity.this.setResult(Activity.RESULT_OK);
            }
            back();
        }

        @JavascriptInterface
        public void back() {
            EmptyWebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void nativeVoicePlay(String url) {
            /**
             * 播放音频
             */
            voiceHandler.playVoice(url);
        }

        @JavascriptInterface
        public void nativeVoicePause() {
            /**
             * 暂停播放
             */
            voiceHandler.pauseVoice();
        }

        @JavascriptInterface
        public void nativeVoiceStop() {
            /**
             * 停止播放
             */
            voiceHandler.stopVoice();
        }

        @JavascriptInterface
        public void nativeVoiceBegin(String duration) {
            /**
             * 开始录音
             */
            voiceHandler.startRecording(duration);
        }

        @JavascriptInterface
        public void nativeVoiceAndTranslate(String text) {
            /**
             * 语音转文字
             */
            voiceHandler.startSpeechRecognition(text);
        }

        @JavascriptInterface
        public void nativeVoiceEnd(String voiceStr, String voiceName) {
            /**
             * 停止录音
             */
            voiceHandler.stopRecording(voiceStr, voiceName);
        }

        @JavascriptInterface
        public void removeAllVoiceFile() {
            /**
             * 清除缓存录音
             */
            voiceHandler.deleteRecording();
        }

        @JavascriptInterface
        public void historyBack() {
            /**
             * 只剩一条浏览记录时关闭页面, 否则移除当前页面的url
             */
            if (visitedUrls != null) {
                if (visitedUrls.size() <= 1) {
                    EmptyWebViewActivity.this.finish();
                    visitedUrls.clear();
                } else {
                    visitedUrls.remove(currentUrl);
                }
            }
        }

        @JavascriptInterface
        public void nativeStartVideo(String str) {
            /**
             * 开启录像
             */
            videoHandler.captureVideo(str);
        }

        @JavascriptInterface
        public void nativeSelectVideo(String videolLmit) {
            /**
             * 选择本地视频
             */
            videoHandler.pickVideo(videolLmit);
        }

        @JavascriptInterface
        public void nativePlayVideo(String videourl) {
            /**
             * 播放视频
             */
            videoHandler.playVideo(videourl);
        }

        @JavascriptInterface
        public void nativeUploadFiles(final String json) {
            if (!StringUtil.isEmpty(json)) {
                try {
                    final JSONObject object = new JSONObject(json);
                    if (object.has("itemId") && object.has("filesPath")) {
                        // Raised before the upload starts, so the back key is blocked until one of
                        // the callbacks below lowers it again.
                        uploading = true;
                        final String itemId = object.getString("itemId");
                        final String filepath = object.getString("filesPath");
                        AppUtils.uploadFile(new File(filepath), new UploadCallback() {
                            @Override
                            public void onSuccess(Object entity) {
                                handleSuccess((UploadEntity) entity);
                            }

                            @Override
                            public void onFailure(Object object) {
                                handleFailure((UploadEntity) object);
                            }

                            private void handleSuccess(UploadEntity data) {
                                uploading = false;
                                if (data != null) {
                                    // The page's nativeFilesAliPathCallback receives the itemId, a
                                    // success flag that is true only when the server returned a
                                    // non-empty new name, and that name. If data is null, the flag
                                    // is cleared but the page is not called.
                                    mWebView.loadUrl(AppUtils.buildJsCall(
                                            "nativeFilesAliPathCallback",
                                            new UploadedFileEntity(itemId, !TextUtils.isEmpty(data.getNewName()),
                                                    data.getNewName())));
                                }
                            }

                            private void handleFailure(UploadEntity data) {
                                // A failure always reports the itemId with success false and no
                                // name, so the page can release its pending state.
                                uploading = false;
                                mWebView.loadUrl(AppUtils.buildJsCall("nativeFilesAliPathCallback", new UploadedFileEntity(itemId, false, null)));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void nativeVideoShot(String videoUrl, String callback) {
            videoHandler.sendVideoScreenshot(callback, videoUrl);
        }

        @JavascriptInterface
        public void nativeSelectFile(String fileTag) {
            fileHandler.openFilePicker(fileTag);
        }

        @JavascriptInterface
        public void nativePreviewWebFile(String fileUrl) {
            fileHandler.openFile(fileUrl);
        }

        @JavascriptInterface
        public void nativeOpenToUrl(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (RuntimeException e) { // no app for it, or a file: link (FileUriExposedException)
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void nativeSelImgFunc() {
            if (Build.VERSION.SDK_INT <= 19) {
                imageHandler.openGallery();
            }
        }

        @JavascriptInterface
        public void callPhone(String phone, String callFrom) {
            if (!TextUtils.isEmpty(phone)) {
                List<PhoneNumberEntity> phoneNumberEntities = new Gson().fromJson(phone, new TypeToken<List<PhoneNumberEntity>>() {
                }.getType());
                if (CollectionUtils.isEmpty(phoneNumberEntities)) {
                    return;
                }
                PhoneNumberEntity target = phoneNumberEntities.get(0);
                if ("APPPHONE".equals(callFrom)) {
                    //是appphone的格式, 缓存号码后再拨打
                    PhoneNumberStore.getInstance(ManagerApplication.getContext()).saveCallNumber(target);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(target.getPhoneNumber())));
                    // Without CALL_PHONE the method returns silently, and no permission request is
                    // made here.
                    if (ActivityCompat.checkSelfPermission(EmptyWebViewActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            if (AppSettingsHelper.getInstance().checkPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:".concat(phone)));
                startActivity(intent);
            } else {
                AppSettingsHelper.getInstance().requestPermission(EmptyWebViewActivity.this, Manifest.permission.CALL_PHONE, 0);
            }
        }

        @JavascriptInterface
        public boolean hasPermission(String permissionName) {
            boolean hasPermission = false;
            if (!TextUtils.isEmpty(permissionName)) {
                switch (permissionName) {
                    case "voiceRecord":
                        hasPermission = AppSettingsHelper.getInstance().checkVoiceRecordPermission(getApplicationContext());
                        break;
                }
            }
            return hasPermission;
        }

        @JavascriptInterface
        public void openVoiceRecord() {
            AppSettingsHelper.getInstance().requestPermission(EmptyWebViewActivity.this, -1);
        }

        @JavascriptInterface
        public void tryAgainUploadPhoneRecord(String record) {
            if (!TextUtils.isEmpty(record)) {
                PhoneCallUploadErrorEntity phoneCallUploadErrorEntity =
                        new Gson().fromJson(record, PhoneCallUploadErrorEntity.class);
                EventBusType.PhoneCallUploadRetry.send(phoneCallUploadErrorEntity.getRecorder());
            }
        }

        @JavascriptInterface
        public void nativeSelImgSortFunc() {
            imageHandler.openGallery();
        }

        @JavascriptInterface
        public String getRecordUUID() {
            return RecordUtils.generateUuid();
        }

        /**
         * 弹出分享框, 把课堂报告分享到微信
         **/
        @JavascriptInterface
        public void nativeShareClassReportToWeChat(final String json) {
            // Bridge methods run off the UI thread, so the dialog is built and shown on it through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(json)) {
                        // Each call replaces the shareDialog field, and the listener dismisses
                        // whatever dialog that field holds when the button is pressed.
                        shareDialog = new WxShareDialog(EmptyWebViewActivity.this);
                        shareDialog.setListener(new WxShareDialog.WxShareListener() {
                            @Override
                            public void onWeixinShare() {
                                // The JSON is parsed only when the user chooses to share;
                                // cancelling just closes the dialog.
                                WXShareEntity shareEntity = new Gson().fromJson(json, WXShareEntity.class);
                                shareEntity(shareEntity);
                                shareDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.show();
                    }
                }
            });

        }

        /**
         * Without a cover URL it shares at once with no thumbnail. With one, it downloads the
         * image first and falls back to sharing without it if the request fails. A null entity
         * does nothing.
         */
        private void shareEntity(final WXShareEntity shareEntity) {
            if (shareEntity != null) {
                if (TextUtils.isEmpty(shareEntity.getCoverPicUrl())) {
                    shareToWeChat(shareEntity, null);
                } else {
                    RequestManager2.getInstance().request(EmptyWebViewActivity.this, new LoadingSubscriber<Response<ResponseBody>>() {

                        @Override
                        public void onNext(Response<ResponseBody> bodyResponse) {
                            super.onNext(bodyResponse);
                            ResponseBody responseBody = bodyResponse.body();
                            InputStream stream = responseBody.byteStream();
                            Bitmap imageBitmap = BitmapFactory.decodeStream(stream);
                            // The downloaded image is scaled to 100 by 100 and turned into PNG
                            // bytes; passing true recycles the scaled bitmap after compressing it.
                            byte[] bytes = bitmapToBytes(AppUtils.scaleBitmap(imageBitmap, 100, 100), true);
                            shareToWeChat(shareEntity, bytes);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            shareToWeChat(shareEntity, null);
                        }
                    }, new RequestProvider<Response<ResponseBody>>() {
                        @Override
                        public Observable<Response<ResponseBody>> getObservable() {
                            return WorkService.getInstance().downloadFile(shareEntity.getCoverPicUrl());
                        }
                    });
                }
            }
        }
    }

    /**
     * 分享课堂报告网页到微信
     *
     * @param entity 参照 java/WXShareEntity 类
     */
    private void shareToWeChat(WXShareEntity entity, byte[] thumbData) {
        //初始化一个 WXWebpageObject 对象
        WXWebpageObject webpage = new WXWebpageObject();
        // An empty webPageUrl makes a redirect link under the build-environment base that carries
        // the URL-encoded report path with commentId, studentId and isShareFlag=1. Otherwise the
        // base plus "/eduboss" is placed before the given path.
        String webPageUrl = entity.getWebPageUrl();
        if (TextUtils.isEmpty(webPageUrl)) {
            StringBuilder builder = new StringBuilder();
            builder.append(AppUtils.getBuildEnvironmentUrl());
            builder.append("/eduboss/wechat/RedirectWeChatController/redirectToUrl.do?url=");
            builder.append(UrlEncodeUtil.encode("/wechat/publicNumber/html/studyCommentDetail.html?commentId=" + entity.getCommentId() + "&studentId=" + entity.getStudentId() + "&isShareFlag=1"));
            webpage.webpageUrl = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(AppUtils.getBuildEnvironmentUrl());
            builder.append("/eduboss");
            builder.append(webPageUrl);
            webpage.webpageUrl = builder.toString();
        }
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // The title is the student's name followed by a fixed suffix, and the description falls
        // back to a fixed label when there are no teacher comments.
        msg.title = entity.getStudentName() + "同学的课堂报告";
        String teacherComments = entity.getTeacherComments();
        msg.description = TextUtils.isEmpty(teacherComments) ? "评语" : teacherComments;
        // With no cover URL or no downloaded bytes, the bundled ic_share drawable becomes the
        // thumbnail, so a thumbnail is always sent.
        if (TextUtils.isEmpty(entity.getCoverPicUrl()) || thumbData == null) {
            //空图片
            thumbData = bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share), true);

        }
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // WXSceneSession sends the page to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ManagerApplicationLike.api.sendReq(req);
    }

    /**
     * 把Bitmap对象转换为字节数组
     *
     * @param bmp        要转换的Bitmap
     * @param needRecyle 不再使用的时候 清除bitmap图片
     **/
    public byte[] bitmapToBytes(Bitmap bmp, boolean needRecyle) {
        // The compress quality of 100 has no effect on PNG, which is lossless. Recycling happens
        // only after compress has read the pixels, because a recycled bitmap can no longer be
        // drawn or compressed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        if (needRecyle) {
            bmp.recycle();
        }
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * The type followed by the current time in milliseconds, e.g. "webpage" plus the millisecond
     * count; a null type gives the millisecond count alone.
     */
    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Holds the dialog currently shown by nativeShareClassReportToWeChat, so its listener can
     * dismiss it.
     */
    private WxShareDialog shareDialog;

    public EmptyWebViewActivity() {
        // The listener is created here, before onCreate, and onDestroy removes it from
        // AuthenticateManager.
        networkSubscriber = new FilteredListener<AuthorizedEvent>() {
            @Override
            protected void handleEvent(AuthorizedEvent rawEvent) {
                AuthorizedEvent event = rawEvent;
                onAuthorized(event);
            }

            protected void onAuthorized(final AuthorizedEvent event) {
                // It removes itself from AuthenticateManager when its first AuthorizedEvent
                // arrives.
                AuthenticateManager.getManager().removeEvent(networkSubscriber);
                if (!LifecycleUtil.isActivityInactive(EmptyWebViewActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        };
    }

    private FilteredListener<AuthorizedEvent> networkSubscriber;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While an upload is running, the back key only shows a toast and is otherwise ignored.
        if (uploading) {
            ToastUtil.show("正在上传,请稍后");
            return;
        }
        // Back steps through the WebView's own history first and closes the activity only when
        // that history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the auth listener and releases the shared PhoneCallUploader. Null checks guard
        // helpers that were never created when initWebView did not run.
        AuthenticateManager.getManager().removeEvent(networkSubscriber);
        PhoneCallUploader.getInstance().release();
        if (voiceHandler != null) {
            voiceHandler.onDestroy();
        }
        if (imageHandler != null) {
            imageHandler.onDestroy();
        }
        if (fileHandler != null) {
            fileHandler.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the activity is visible. Sticky events posted in the
        // meantime are delivered again on the next registration, which is why the sticky handlers
        // below clear a flag once they have handled an event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three helpers in turn; each helper decides for itself whether
        // the request belongs to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (imageHandler != null) {
            imageHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (videoHandler != null) {
            videoHandler.handleActivityResult(requestCode, resultCode, data);
        }
        if (fileHandler != null) {
            fileHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 电话回拨结束, 电话完成了, 被回调了
     *
     * @param localCallDurationEntity LocalCallDurationEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocalCallDurationEvent(final LocalCallDurationEntity localCallDurationEntity) {
        // isPost is the not-yet-handled marker; clearing it means a re-delivered sticky event is
        // ignored after the next onStart.
        if (localCallDurationEntity != null && localCallDurationEntity.isPost()) {
            localCallDurationEntity.setPost(false);
            final PhoneCallRecorder phoneRecorder = localCallDurationEntity.getRecorder();
            final VoiceUploadSuccessEntity voiceUploadSuccess = new VoiceUploadSuccessEntity(phoneRecorder.getNum(),
                    phoneRecorder.getUrl(),
                    phoneRecorder.getDuration(),
                    phoneRecorder.getTime(),
                    phoneRecorder.getRecordId());
            // The device call log is searched for the recorder's number on an IO thread, and the
            // page is then called on the main thread.
            Observable.just(localCallDurationEntity.getRecorder().getNum())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, LocalCallRecordEntity>() {
                        @Override
                        public LocalCallRecordEntity call(String s) {
                            return AppUtils.queryCallRecord(EmptyWebViewActivity.this, s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LocalCallRecordEntity>() {
                        @Override
                        public void call(LocalCallRecordEntity localCallRecordEntity) {
                            // When a log entry is found, its duration and date replace the
                            // recorder's values; otherwise the recorder's values are sent
                            // unchanged.
                            if (localCallRecordEntity != null) {
                                voiceUploadSuccess.setTimeLong(String.valueOf(localCallRecordEntity.getDuration()));
                                voiceUploadSuccess.setCallsTime(String.valueOf(localCallRecordEntity.getDate()));
                            }
                            mWebView.loadUrl(AppUtils.buildJsCall("nativePhoneCallOutSuccessCallBack", voiceUploadSuccess));
                        }
                    });
        }
    }


    /**
     * 电话录音上传失败, 被回调了
     *
     * @param errorEntity PhoneCallUploadErrorEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneCallUploadErrorEvent(PhoneCallUploadErrorEntity errorEntity) {
        if (errorEntity != null && errorEntity.isPost()) {
            // The flag is cleared before the checks, so an event that fails them is still
            // consumed. Only customer calls are reported to the page, and only while the activity
            // is active.
            errorEntity.setPost(false);
            if (!LifecycleUtil.isActivityInactive(EmptyWebViewActivity.this)
                    && AcceptorType.customer.value.equals(errorEntity.getRecorder().getAcceptorType())) {
                mWebView.loadUrl(AppUtils.buildJsCall("nativePhoneCallRecordFaildCallBack", errorEntity));
            }
        }
    }

    /**
     * Sticky, so an upload success posted while the activity was stopped reaches the page after
     * the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVoiceUploadSuccess(final VoiceUploadSuccessEntity voiceUploadSuccessEntity) {
        // A non-empty asyncUUid marks an event that has not been forwarded yet. Clearing it
        // afterwards stops a re-delivered sticky event from calling the page twice.
        if (voiceUploadSuccessEntity != null && !TextUtils.isEmpty(voiceUploadSuccessEntity.getAsyncUUid())) {
            mWebView.loadUrl(AppUtils.buildJsCall("nativePhoneCallOutSuccessCallBack", voiceUploadSuccessEntity));
            voiceUploadSuccessEntity.setAsyncUUid("");
        }
    }
}
