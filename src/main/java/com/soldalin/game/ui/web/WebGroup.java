/*
 * Wraps a WebView for WebActivity. onCreateView stores the view, builds a loading/retry manager,
 * sets up settings and clients, and starts the first load. The loading state moves to content when
 * a page finishes, or to a retry page when there is no network, and retry reloads the same
 * WebData. File picks started by the page are held as pending callbacks until onActivityResult
 * answers them. The context is cast to WebActivity and to Activity, so it must be a WebActivity.
 */
package com.soldalin.game.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldalin.game.R;
import com.soldalin.game.model.WebData;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.NetworkUtils;
import com.soldalin.game.util.PageUtil;
import timber.log.Timber;

/**
 * Description: 获取webview的通用类
 */
public class WebGroup {

    private static final String TAG = "WebGroup";
    /**
     * Request codes for the file chooser; onActivityResult matches each code to the pending
     * callback of the same kind.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 3001;
    private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 3002;


    private WebData webData;
    private WebView webView;

    private AppJS appJS;
    private Context context;

    /**
     * At most one pending callback of each kind is held, and each is cleared once answered so the
     * page gets a single reply.
     */
    private ValueCallback<Uri> valueCallback; //5.0以下
    private ValueCallback<Uri[]> valueCallback5; //5.0以后

    private WebLoadingAndRetryListener loadingAndRetryListener;
    private WebLoadingAndRetryManager loadingAndRetryManager;

    public WebGroup( Context context, WebData webData) {
        this.context = context;
        this.webData = webData;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Shows loading first. When there is no network and the URL does not start with "file", it
     * shows the retry view with the no-network message and does not load; local file pages still
     * load offline.
     */
    public void initData(WebData webData) {
        //显示加载中
        loadingAndRetryManager.showLoadingPage();
        //判断网络
        if(!NetworkUtils.isNetworkAvailable() && !webData.getUrl().startsWith("file")) {
            loadingAndRetryManager.showLoadingRetry(new ErrorThrowable(-90001, context.getString(R.string.error_no_network)));
            return;
        }
        Timber.d("webUrl: " + webData.getUrl());
        webView.loadUrl(webData.getUrl());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && valueCallback != null) {
            // A cancelled result or a missing intent becomes null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            valueCallback.onReceiveValue(result);
            valueCallback = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 && valueCallback5 != null) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // A cancel is sent as an empty array here rather than as null.
            if(result != null) {
                valueCallback5.onReceiveValue(new Uri[]{result});
            } else {
                valueCallback5.onReceiveValue(new Uri[]{});
            }
            valueCallback5 = null;
        }
    }


    /**
     * Returns true after calling the page's AppNative.onBackPress script. It returns false only
     * before setWebView has created appJS, or when no WebView is held.
     */
    public boolean onBackPress() {
        if(appJS != null && webView != null) {
            webView.loadUrl("javascript:window.AppNative.onBackPress()");
            return true;
        }
        return false;
    }

    public View onCreateView(WebView webView) {
        this.webView = webView;

        loadingAndRetryListener = new WebLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Retry reloads the WebData stored at construction.
                WebGroup.this.initData(WebGroup.this.webData);
            }
        };

        // Must exist before initData, which uses it first to show the loading page.
        loadingAndRetryManager = new WebLoadingAndRetryManager(webView, loadingAndRetryListener);

        // Settings and clients are applied before initData so that the first load uses them.
        setWebView(webView);
        initData(webData);
        return webView;
    }

    /**
     * Drops every reference and destroys the WebView, after which this group cannot load again.
     */
    public void onDestroy() {
        loadingAndRetryManager = null;
        loadingAndRetryListener = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        webData = null;
        context = null;
        valueCallback = null;
        valueCallback5 = null;
    }

    protected void setWebView(WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Appends to the system user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " /1.0 Starry");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Registers the script bridge under "AppJS" and keeps it in appJS, which onBackPress
        // checks before calling the page.
        webView.addJavascriptInterface(appJS = new AppJS((WebActivity) context, webView), "AppJS");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The manager is null after onDestroy, so a late page-finished event is ignored.
                if(loadingAndRetryManager != null) {
                    loadingAndRetryManager.showLoadingContent();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL not starting with "http" (for example "tel:123") goes to
                // PageUtil.launchSystem and is not loaded here; "https" URLs pass because they
                // also start with "http".
                if (!url.startsWith("http")) {
                    //处理非网络连接，如webView执行系统内应用
                    PageUtil.launchSystem(context, url);
                    return true;
                }
                // Returning true for .apk links stops the load, and nothing else is done with
                // them.
                if (url.endsWith(".apk")) {
                    //webView不处理apk
                    return true;
                }

                //否则交给webView处理
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user is never asked, so no origin gets the device location.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(loadingAndRetryListener != null) {
                    // Progress goes to the retry listener; it is null after onDestroy, so late
                    // updates are dropped.
                    loadingAndRetryListener.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Forwards the title to the overridable hook, so subclasses such as the one in
                // WebActivity receive it.
                WebGroup.this.onReceivedTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is held until onActivityResult answers it. Returning true tells the
                // WebView that the app will reply.
                valueCallback5 = filePathCallback;
                PageUtil.launchFileChooser((Activity) context, true, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
                return true;
            }

        });
    }

    /**
     * Empty hook for subclasses, called with each title the page reports.
     */
    public void onReceivedTitle(String title) {

    }
}
