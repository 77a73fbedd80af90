/*
 * Shows a page described by a WebData passed in the start bundle, wrapping the WebView in a
 * WebGroup and, optionally, a web title bar. initStatusBar and initTitleBar read webData, so
 * handleIntent must already have set it. Ad-success events from EventBus are stored, and once the
 * window has focus again the stored result goes to the page's callBackAd script. File-chooser
 * results are forwarded to the WebGroup, and back presses go through page history, then the page,
 * then normal closing.
 */
package com.soldalin.game.ui.web;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soldalin.game.CocosParams;
import com.soldalin.game.R;
import com.soldalin.game.app.App;
import com.soldalin.game.model.WebData;
import com.soldalin.game.model.event.AdSuccessEvent;
import com.soldalin.game.ui.base.BaseActivity;
import com.soldalin.game.ui.base.StatusBarValue;
import com.soldalin.game.ui.titlebar.TitleBarBuild;
import com.soldalin.game.ui.titlebar.TitleBarWeb;
import com.soldalin.game.util.BundleUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 网页页面
 */
public class WebActivity extends BaseActivity {


    private int cropWidth;
    private int cropHeight;
    private WebData webData;
    private TitleBarWeb titleBar;
    private String webTitle = App.getInstance().getString(R.string.app_name);
    private WebView webView;
    private WebGroup webGroup;
    private RelativeLayout rlBannerAd;
    private RelativeLayout rlDialogAd;
    /**
     * Set by an ad-success event and cleared once the callback is sent, so each event reaches the
     * page once.
     */
    private boolean isAdClose; // 是否关闭了广告
    private String successStr; // 广告视频成功回掉字段

    /**
     * Packs webData under the "webData" key that handleIntent reads back.
     */
    public static Bundle build(WebData webData) {
        return BundleUtil.newInstance("webData", webData).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        webData = (WebData) bundle.getSerializable("webData");
    }

    @Override
    protected View getActivityContentView(ViewGroup root, LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.activity_web, root, false);
        webView = view.findViewById(R.id.webView);
        rlBannerAd = view.findViewById(R.id.rlBannerAd);
        rlDialogAd = view.findViewById(R.id.rlDialogAd);
        return view;
    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        // Full-screen pages take the whole screen; other pages are laid out below the status bar.
        if(webData.isFullScreen()) {
            statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        } else {
            statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR_WEB);
        }
    }


    @Override
    protected void initTitleBar(TitleBarBuild titleBarBuild) {
        // With showTitle off no title bar is created, so titleBar stays null and page titles are
        // dropped.
        if(webData.isShowTitle()) {
            titleBar = TitleBarWeb.newInstance();
            titleBarBuild.config(titleBar).setLeftVisible(webData.isShowBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View root) {
        // Without a WebData no WebGroup is made and no page loads.
        if(webData == null) {
            return;
        }
        // The anonymous subclass routes titles reported by the page's chrome client into the title
        // bar.
        webGroup = new WebGroup(this, webData) {
            @Override
            public void onReceivedTitle(String title) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }
        };
        webGroup.onCreateView(webView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public RelativeLayout getBannerAd() {
        return rlBannerAd;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so that a pending file-chooser callback receives the picked file or an empty
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        if(webGroup != null) {
            webGroup.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Subscribe
    public void onAdSuccessEvent(AdSuccessEvent playAdEvent) {
        isAdClose = playAdEvent != null;
        successStr = playAdEvent.successStr;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The callback waits until this window has focus again, and fires only if an event arrived
        // since the last delivery.
        if (hasFocus && isAdClose) {
            videoAdCallback(successStr);
        }
    }

    /**
     * 视频广告的回调到H5
     */
    private void videoAdCallback(String jsonData) {
        // WebView calls must run on the UI thread, so the script call is posted there.
        runOnUiThread(() -> evaluateCallBackAd(jsonData));
    }

    /**
     * 执行 callBackAd 的js方法; the data goes in as an escaped script string.
     */
    private void evaluateCallBackAd(String jsonData) {
        // Cleared first so that later focus changes don't resend the same result.
        isAdClose = false;
        // evaluateJavascript is not available before KitKat, so a javascript: URL is loaded
        // instead. The script's return value is ignored either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webGroup.getWebView().loadUrl("javascript:callBackAd(" + CocosParams.newInstance(jsonData) + ")");
        } else {
            webGroup.getWebView().evaluateJavascript("javascript:callBackAd(" + CocosParams.newInstance(jsonData) + ")", value -> {});
        }
    }

    /**
     * 执行 handleShowNativeAd 的js方法
     */
    private void evaluateShowNativeAd(String jsonData) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:handleShowNativeAd(" + CocosParams.newInstance(jsonData) + ")");
        } else {
            webView.evaluateJavascript("javascript:handleShowNativeAd(" + CocosParams.newInstance(jsonData) + ")", value -> {});
        }
    }

    /**
     * 处理关闭原生广告弹窗后的回调
     *
     * @param jsonData 回调JSON字符串
     */
    public void closeNativeAdsDialog(String jsonData) {
        // Empties the dialog ad container before telling the page about the close.
        rlDialogAd.removeAllViews();
        handleShowNativeAd(jsonData);
    }

    /**
     * 展示原生广告弹窗后的回调
     *
     * @param jsonData 回调JSON字符串
     */
    private void handleShowNativeAd(String jsonData) {
        // Skips the call while the WebView has not been found yet.
        if (webView == null) {
            return;
        }
        runOnUiThread(() -> evaluateShowNativeAd(jsonData));
    }

    private void onBack() {
        WebView webView = webGroup.getWebView();
        String url = webView.getUrl();
        // Back goes back in the page's history, else asks the page, else closes. A page with no
        // URL yet has no history.
        if (url == null || !(url.contains("liwaishenghuo") && url.contains("sk1.ygj"))) {
            // URLs containing both marker strings skip history and go straight to the page's own
            // back handler.
            if (webView.canGoBack()) {
                webGroup.getWebView().goBack();
                return;
            }
        }
        // A true result means the page now handles back and nothing else happens; otherwise the
        // default back behaviour closes the activity.
        if (webGroup != null && webGroup.onBackPress()) {

        } else {
            super.onBackPressed();
        }
    }
}
