/*
 * Object exposed to page scripts, which WebGroup registers under the name "AppJS". Only its
 * methods marked @JavascriptInterface can be called from JavaScript.
 */
package com.soldalin.game.ui.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import timber.log.Timber;

/**
 * Description: H5 交互
 */
public class AppJS {

    private WebActivity activity;
    private WebView webView;

    public AppJS( WebActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void aliLogReport(String event, String time, String param) {

    }

    /**
     * Lets the page close the WebActivity that hosts it.
     */
    @JavascriptInterface
    public void finish() {
        Timber.d("useInfo finish");
        activity.finish();
    }
}
