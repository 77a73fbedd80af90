/*
 * Checks the screens the app opens and the bridge calls that touch the UI. These cover the web
 * page screen's URL mapping, title bar, back handling, offline page and return callback, plus the
 * version info screen, the launch image, and the static calls for the browser, toasts and crash
 * reports. Each test starts from a fresh launcher screen through GameShell in setUp. openWeb goes
 * through AppNative.launchWeb and builds the started WebActivity itself, since Robolectric records
 * started activities without creating them.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldalin.game.ui.VersionInfoActivity;
import com.soldalin.game.ui.web.AppJS;
import com.soldalin.game.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final GameShell shell = new GameShell();

    @Before
    public void setUp() throws Exception {
        shell.start();
    }

    private WebActivity openWeb(String params) throws Exception {
        AppNative.launchWeb(params);
        shell.settle();
        // The newest started intent must name the web screen; the assert fails if launchWeb
        // started some other screen, and get throws if nothing was started at all.
        Intent web = shell.started.get(shell.started.size() - 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, web).setup().get();
    }

    /**
     * Depth-first search for a visible TextView with exactly this text; the recursion stops at any
     * view that is not VISIBLE, so a hidden parent hides its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void launchWebOpensTheMappedPageWithItsTitleAndCallsBackOnReturn() throws Exception {
        // The page names in the given url are loaded from mapped paths. showTitle with fullScreen
        // false gives a title bar, and showBack false hides its left button.
        WebActivity web = openWeb("{\"url\":\"https://game.example/app/privacyPolicy.html\",\"showTitle\":true,\"fullScreen\":false,\"showBack\":false}");
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://game.example/protocol/privacy_policy.html", shadowOf(view).getLastLoadedUrl());
        // Calls the chrome client directly, as the WebView would when the page's title arrives.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Privacy");
        assertEquals("Privacy", ((TextView) web.findViewById(R.id.title_center)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.title_left).getVisibility());
        boolean[] located = {true};
        // located starts true, so the assert proves the prompt's callback was actually called with
        // allow false; a skipped callback would leave it true.
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://game.example", (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);
        web.finish();
        // After the web screen finishes, pausing and resuming the game screen, giving it focus and
        // settling is what yields the single launchWebCallback(1) line.
        shell.screen.pause().resume().windowFocusChanged(true);
        shell.settle();
        assertEquals(Collections.singletonList("window.AppNative.launchWebCallback(1);"), shell.scripts());
        // With fullScreen true and showTitle false the layout has no title views at all, so the
        // lookup answers null.
        WebActivity full = openWeb("{\"url\":\"https://game.example/termsOfService.html\",\"showTitle\":false,\"fullScreen\":true}");
        assertEquals("https://game.example/protocol/terms_of_service.html", shadowOf((WebView) full.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(full.findViewById(R.id.title_center));
    }

    @Test
    public void offlineThePageShowsTheRetryPageAndBackStillWorks() throws Exception {
        // The device reports no active network before the page is opened.
        shadowOf((ConnectivityManager) shell.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity web = openWeb("{\"url\":\"https://game.example/news\"}");
        assertTrue(shows(web.getWindow().getDecorView(), "No network connection, please check your network"));
        // Back on the retry page leaves the screen open.
        web.onBackPressed();
        assertFalse(web.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryElseAsksThePageWhichMayClose() throws Exception {
        WebActivity web = openWeb("{\"url\":\"https://game.example/news\"}");
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        // While the page can go back, back pressed calls goBack once; once it cannot, back pressed
        // loads the page's onBackPress script instead and the screen stays open until the page
        // calls AppJS.finish.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertEquals("javascript:window.AppNative.onBackPress()", page.getLastLoadedUrl());
        assertFalse(web.isFinishing());
        ((AppJS) page.getJavascriptInterface("AppJS")).finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void versionInfoShowsTheAppsValues() {
        // Built on its own, without going through the game screen.
        VersionInfoActivity info = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        String text = ((TextView) info.findViewById(R.id.tvContent)).getText().toString();
        // The content text must carry the build's channel value gp and release value default under
        // their labels.
        assertTrue(text, text.contains("[市场渠道] gp"));
        assertTrue(text, text.contains("[发布时间] default"));
    }

    @Test
    public void fetchDeviceInfoAndCloseLoadingHideTheLaunchImage() throws Exception {
        // AppActivity.instance is the screen setUp started; the image is made visible again before
        // each call so each method is checked on its own.
        View launch = AppActivity.instance.findViewById(R.id.ivLaunch);
        for (String method : new String[]{"fetchDeviceInfo", "CLOSE_LOADING"}) {
            launch.setVisibility(View.VISIBLE);
            shell.call(method, "", "onDevice");
            assertEquals(method, View.GONE, launch.getVisibility());
        }
    }

    @Test
    public void staticCallsOpenTheBrowserShowAToastAndReportCrashesOnce() throws Exception {
        // skipUrl answers true and starts a screen whose data is the given url, which settle then
        // collects into started.
        assertTrue(AppNative.skipUrl("https://game.example/news"));
        AppNative.toast("Saved");
        shell.settle();
        assertEquals("https://game.example/news", shell.started.get(shell.started.size() - 1).getDataString());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // One report with an empty stack and two identical reports at game.js:3; the count of 1
        // shows that a repeated stack is logged only once under the tag.
        CocosCrashCatch.postException(1, "", "", "", "menu");
        CocosCrashCatch.postException(1, "", "", "at game.js:3", "menu");
        CocosCrashCatch.postException(1, "", "", "at game.js:3", "menu");
        int crashes = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            if (item.msg.startsWith("log at game.js:3")) crashes++;
        }
        assertEquals(1, crashes);
    }
}
