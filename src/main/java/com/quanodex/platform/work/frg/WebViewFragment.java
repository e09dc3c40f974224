/*
 * Shows one web page, given either as a URL or as an HTML string, inside a progress container
 * under a title bar. Settings are read in onCreate, first from the host activity's intent and then
 * from fragment arguments, so the arguments win for any key both carry. bindContent builds the
 * view, registers for refresh events and starts loading. WebPageClient opens links to other .html
 * pages in a new EmptyActivity, turns the login page into a re-login, and swaps the spinner for
 * content when a page finishes.
 */
package com.quanodex.platform.work.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.auth.AuthenticateManager;
import com.prileria.android.auth.RefreshEvent;
import com.prileria.android.event.Event;
import com.prileria.android.event.FilteredListener;
import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.core.ManagerRoles;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.inter.LoadingController;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 功能:加载h5,或者本地的html文件,实现对多浏览窗口的支持
 */

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BannerOnePageFragment {


    private String title;

    /**
     * Takes precedence over htmlData when loading. Clicked links are compared against it to tell
     * same-page links from other pages, and reloadUrl replaces it.
     */
    private String url;

    /**
     * Comes only from the intent and is used only when url is empty.
     */
    private String htmlData;

    private TextView titleLabel;

    private WebViewCallback callback;

    /**
     * Time of the last refresh event in milliseconds; zero means no event has arrived yet.
     */
    private long lastReloadTime;

    public static WebViewFragment newInstance(String url, boolean backEnable, String title, boolean loadWebTitle, WebViewCallback callback) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_webview_loadurl", url);
        bundle.putBoolean("extra_load_web_back", backEnable);
        bundle.putString("key_bannerTitle", title);
        bundle.putBoolean("key_load_web_title", loadWebTitle);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    @Bind(R.id.webView1)
    WebView mWebView;
    /**
     * Created in bindContent, so the page callbacks that use it rely on bindContent having run.
     */
    LoadingController progressController;

    private boolean loadTitleFlag = true;

    private boolean backEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent values are read first and the argument values below overwrite them, so an
        // instance made with newInstance uses its own arguments.
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (intent!=null){
            if (intent.hasExtra("key_bannerTitle")){
                title = intent.getStringExtra("key_bannerTitle");
            }

            if (intent.hasExtra("key_webview_loadurl")){
                url = intent.getStringExtra("key_webview_loadurl");
            }

            if (intent.hasExtra("extra_webview_load_data")){
                htmlData = intent.getStringExtra("extra_webview_load_data");
            }

            if (intent.hasExtra("key_load_web_title")){
                loadTitleFlag = intent.getBooleanExtra("key_load_web_title", true);
            }
            if (intent.hasExtra("extra_load_web_back")) {
                backEnabled = intent.getBooleanExtra("extra_load_web_back", true);
            }
        }
        if (this.getArguments()!=null&&this.getArguments().containsKey("key_bannerTitle")){
            title = this.getArguments().getString("key_bannerTitle", null);
        }
        if (this.getArguments()!=null&&this.getArguments().containsKey("key_load_web_title")){
            loadTitleFlag = this.getArguments().getBoolean("key_load_web_title", true);
        }
        if (this.getArguments()!=null&&this.getArguments().containsKey("key_webview_loadurl")){
            url = this.getArguments().getString("key_webview_loadurl", null);
        }
        if (this.getArguments() != null && this.getArguments().containsKey("extra_load_web_back")) {
            backEnabled = this.getArguments().getBoolean("extra_load_web_back", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void bindContent(ViewStub stub) {
        // Every later use of mWebView and progressActivity depends on this inflate-and-bind step.
        stub.setLayoutResource(R.layout.webview);
        ButterKnife.bind(this, stub.inflate());
        // Stays registered until onDestroy, not onDestroyView.
        AuthenticateManager.getManager().postEvent(refreshListener);
        // Below KitKat, images are held back while the page loads and are switched on in
        // onPageFinished.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        }else{
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        progressController =  new LoadingController(progressActivity);
        WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//js
        webSettings.setAppCacheEnabled(false);//缓存
        mWebView.setWebViewClient(new WebPageClient());
        // A non-empty url wins over htmlData; with neither of them set, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(htmlData)) {
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AuthenticateManager.getManager().removeEvent(refreshListener);
        super.onDestroy();
    }

    @Override
    protected void bindTitleBar(ViewStub stub) {
        // A null title shows as empty text.
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        rootView = stub.inflate();
        titleLabel = (TextView) rootView.findViewById(R.id.ctb_title_label);
        titleLabel.setText(title);
        // The back button finishes the whole host activity, not just this fragment.
        if (backEnabled) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            rootView.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);
        }
    }

    class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = true;
            // Only a ".html" found after position 0 counts as a page link.
            final int index_suf = url.indexOf(".html");
            // The page shown may be HTML data (no url) or a url without ".html": any .html link
            // is then another page.
            final String current = WebViewFragment.this.url;
            final int currentSuf = current == null ? -1 : current.indexOf(".html");
            //链接到其他页面时在新窗口中打开
            if ((index_suf > 0) && (currentSuf < 0 || !url.substring(0, index_suf).equals(current.substring(0, currentSuf)))) {
                // The login page is never shown; instead the stored credentials are dispatched to
                // log in again.
                if (url.contains("/metric/login.html")) {
                    AuthenticateManager.getManager().dispatch(new ManagerRoles(Prefs.getInstance().getUsername(), Prefs.getInstance().getPassword()), WebViewFragment.this.getContext());
                } else {//显示WebViewFragment
                    Intent intent = EmptyActivity.createIntent(getActivity(), WebViewFragment.class);
                    intent.putExtra("key_webview_loadurl", url);
                    intent.putExtra("extra_load_web_back", true);
                    // A typeName query value becomes the new page's fixed title:
                    // typeName=Sales%20Report gives "Sales Report", and the page's own title is
                    // then not applied. If decoding throws, none of the three extras is set.
                    String title = AppUtils.getQueryParam(url, "typeName");
                    if (!StringUtil.isEmpty(title)) {
                        try {
                            intent.putExtra("key_bannerTitle", URLDecoder.decode(title, "UTF-8"));
                            intent.putExtra("key_issupport_swip", false);
                            intent.putExtra("key_load_web_title", false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    getActivity().startActivity(intent);
                }
                return ret;
            }
            // Same-page links and links without .html fall back to the default handling, which
            // lets this WebView load them.
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!LifecycleUtil.isAnyInactive(getActivity(), WebViewFragment.this)) {
                progressController.showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!LifecycleUtil.isAnyInactive(getActivity(), WebViewFragment.this)) {
                if (! mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                progressController.showContent();
                String newTitle = view.getTitle();
                // With no typeName, or with loadTitleFlag set, the bar shows the page's own
                // non-empty title.
                if (loadTitleFlag && !TextUtils.isEmpty(newTitle) && LifecycleUtil.isFragmentActive(WebViewFragment.this)) {
                    titleLabel.setText(newTitle);
                }
            }
        }
    }

    /**
     * Storing the URL makes later token refreshes and link comparisons use it. Empty input is
     * ignored, and mWebView must already be bound.
     */
    public void reloadUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            this.url = url;
            LogUtil.log("ReportFormFragment", "reLoadWeb-requestUrl==" + url);
            mWebView.loadUrl(url);

        }
    }

    /**
     * On a RefreshEvent, reloads the page with the current session token, and posts this work to
     * the UI thread, where WebView must be driven.
     */
    private FilteredListener<RefreshEvent> refreshListener = new FilteredListener<RefreshEvent>() {
        @Override
        protected void handleEvent(RefreshEvent event) {
            onRefreshEvent(event);
        }

        protected void onRefreshEvent(RefreshEvent authorizedEvent) {
            if (!LifecycleUtil.isAnyInactive(WebViewFragment.this.getActivity(), WebViewFragment.this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first event always reloads. A later one reloads only if more than
                        // 1000 ms have passed since the previous event, whether that event was
                        // skipped or not: events at t, t+800 and t+1600 ms reload only at t.
                        if (lastReloadTime == 0) {
                            lastReloadTime = System.currentTimeMillis();
                        } else {
                            long elapsedTime = System.currentTimeMillis();
                            if (elapsedTime - lastReloadTime <= 1000) {
                                lastReloadTime = elapsedTime;
                                return;
                            }
                            lastReloadTime = elapsedTime;
                        }
                        // Every occurrence of the old token text in url is replaced; a URL with no
                        // token parameter is not reloaded.
                        String oldToken = AppUtils.getQueryParam(url, "token");
                        if (!StringUtil.isEmpty(oldToken)) {
                            reloadUrl(url.replace(oldToken, UserSession.getInstance().getToken()));
                        }

                    }
                });
            }
        }
    };

    public interface WebViewCallback {
    }
}
