/*
 * Robolectric tests of AnalyticsProxy's routing to Firebase, Facebook and AppsFlyer, checked
 * through the lines logged under each SDK's tag. Each test starts with a new proxy singleton,
 * initialized with an activity launched by a view intent whose link has an sfrom query; the deep
 * link tests read that link back. Messaging is driven through FirebaseCloudService callbacks, and
 * attribution through the GameApp set in @Config.
 */
package com.norrovex.hwlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsProxyTest.GameApp.class)
public class AnalyticsProxyTest {
    private Activity activity;
    private AnalyticsProxy proxy;
    private final List<String> heard = new ArrayList<>();

    /** The application as the game's App extends it. */
    public static class GameApp extends AppsFlyerApplication {
        /**
         * Holds the AppsFlyer id that the application is handed.
         */
        String cid;

        @Override
        public void getAppsflyerCid(String appsFlyerUID) {
            cid = appsFlyerUID;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton and the static userId, so a uid or cached state from another test
        // does not carry over.
        Field instance = AnalyticsProxy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AnalyticsProxy.userId = "";
        // This launch link is what fetchDeepLink returns later.
        activity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?sfrom=ad"))).setup().get();
        proxy = AnalyticsProxy.getInstance();
        // init logs the app activation, which the first test checks.
        proxy.init(activity, true);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    private final AnalyticsProxy.MessageListener listener = new AnalyticsProxy.MessageListener() {
        @Override
        public void onGetFCMToken(String fcmToken) {
            heard.add("token " + fcmToken);
        }

        @Override
        public void onReceiveMsg(RemoteMessage remoteMessage) {
            heard.add("message " + remoteMessage.getData());
        }
    };

    @Test
    public void initLogsTheAppActivation() {
        assertTrue(logs("AppEventsLogger").get(0).startsWith("fb_mobile_activate_app"));
    }

    @Test
    public void eventsReachEachChannelThroughItsFilter() {
        Bundle first = new Bundle();
        first.putString("uid", "u-1");
        proxy.logFirebaseEvent("login", first);
        Bundle second = new Bundle();
        second.putString("uid", "u-2");
        proxy.logFirebaseEvent("login", second);
        // Two logins with different uids: Crashlytics receives only the first uid, as user and as
        // key uuid, while Analytics receives both events.
        assertEquals(Arrays.asList("user u-1", "key uuid=u-1"), logs("FirebaseCrashlytics"));
        assertEquals(2, logs("FirebaseAnalytics").size());
        proxy.logAppsFlyerEvent(activity, "Buy_Power_Gold", "p", new HashMap<>());
        proxy.logAppsFlyerEvent(activity, "chapter_id", "p", new HashMap<>());
        // Buy_Power_Gold is forwarded in lower case with its empty map, and chapter_id is not
        // forwarded to AppsFlyer.
        assertEquals(Arrays.asList("buy_power_gold {}"), logs("AppsFlyer"));
    }

    @Test
    public void gameEventsMapOntoFacebookStandardEvents() {
        proxy.logGameEvent(activity, "showadsuc", "adg-1 adtype-rv");
        proxy.logGameEvent(activity, "chapter_id", "20101");
        proxy.logGameEvent(activity, "chapter_id", "1");
        proxy.logGameEvent(activity, "buy_suc_gold", "9");
        proxy.logGameEvent(activity, "BUY_POWER_FREE", "");
        List<String> events = new ArrayList<>();
        for (String line : logs("AppEventsLogger")) events.add(line.split(" ")[0]);
        // Five game events produce four Facebook events after the activation, in the order shown,
        // so one of the five is not forwarded.
        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_achievement_unlocked", "fb_mobile_level_achieved",
                "fb_payment_info_available", "fb_mobile_tutorial_completion"), events);
    }

    @Test
    public void purchasesReportTheirRevenue() {
        proxy.logAppsFlyerPurchase(activity, "gold", "USD", "0.99");
        proxy.logFacebookPurchase("gold", "USD", "0.99");
        assertTrue(logs("AppsFlyer").get(0).startsWith("af_purchase "));
        assertTrue(logs("AppsFlyer").get(0).contains("af_revenue=0.99"));
        // The Facebook purchase is the second AppEventsLogger line, after the activation.
        assertEquals("purchase 0.99 USD", logs("AppEventsLogger").get(1));
    }

    @Test
    public void crashLogsAndExceptionsReachCrashReporting() {
        proxy.logCrashlyticsLog("boom at level 3");
        proxy.recordException(new IllegalStateException("bad state"));
        // Crashlytics lines are "log text" and "exception" followed by the exception's toString.
        assertEquals(Arrays.asList("log boom at level 3", "exception java.lang.IllegalStateException: bad state"), logs("FirebaseCrashlytics"));
    }

    @Test
    public void theTokenIsFetchedThenARefreshedOneIsCachedAndMessagesReachTheListener() {
        proxy.requestFcmToken(listener);
        ShadowLooper.idleMainLooper();
        // The first token is whatever the fetch returns, and is checked only as non-empty.
        assertTrue(heard.get(0).length() > "token ".length());
        proxy.setMessageListener(listener);
        FirebaseCloudService service = Robolectric.buildService(FirebaseCloudService.class).create().get();
        // The refreshed token goes to the listener set above and is cached, so the next request
        // also answers with it. That makes entries 1 and 2 both token fresh.
        service.onNewToken("fresh");
        proxy.requestFcmToken(listener);
        assertEquals(Arrays.asList("token fresh", "token fresh"), heard.subList(1, 3));
        Bundle push = new Bundle();
        push.putString("google.message_id", "m1");
        push.putString("gift", "gold");
        service.onMessageReceived(new RemoteMessage(push));
        Bundle empty = new Bundle();
        empty.putString("google.message_id", "m2");
        service.onMessageReceived(new RemoteMessage(empty));
        assertEquals("message {gift=gold}", heard.get(heard.size() - 1));
        // The message with no data fields is not passed on. That gives four entries: two fresh
        // tokens and the gift message after the first token.
        assertEquals(4, heard.size());
    }

    @Test
    public void theDeepLinkComesFromTheLaunchIntentOrIsEmpty() {
        proxy.fetchDeepLink(heard::add, activity, true);
        ShadowLooper.idleMainLooper();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsProxy.getInstance().fetchDeepLink(heard::add, plain, true);
        // Both the launch activity and a plain one get the launch link, so the link is kept once
        // it has been fetched.
        assertEquals(Arrays.asList("https://game.example/open?sfrom=ad", "https://game.example/open?sfrom=ad"), heard);
        try {
            Field link = AnalyticsProxy.class.getDeclaredField("deepLink");
            link.setAccessible(true);
            // With the cached link cleared, a plain activity then yields an empty string.
            link.set(proxy, "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        proxy.fetchDeepLink(heard::add, plain, true);
        ShadowLooper.idleMainLooper();
        assertEquals("", heard.get(2));
    }

    @Test
    public void theFacebookDeferredLinkIsPassedOnOnlyWithSfrom() {
        AppLinkData.setDeferredTargetUri(Uri.parse("game://main?id=1"));
        proxy.fetchInstallReferrer(activity, heard::add);
        ShadowLooper.idleMainLooper();
        AppLinkData.setDeferredTargetUri(Uri.parse("game://main?sfrom=fb&id=2"));
        proxy.fetchInstallReferrer(activity, heard::add);
        ShadowLooper.idleMainLooper();
        // Cleared so the deferred link does not reach other tests.
        AppLinkData.setDeferredTargetUri(null);
        // Only the deferred link carrying sfrom is passed on; the one without it is dropped.
        assertEquals(Arrays.asList("game://main?sfrom=fb&id=2"), heard);
    }

    @Test
    public void attributionIsKeptUntilAListenerIsSetThenReplayedAndTheCidIsHandedOn() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        // Idling lets the startup attribution arrive before any listener is set.
        ShadowLooper.idleMainLooper();
        List<Map<String, Object>> conversions = new ArrayList<>();
        app.setAppsFlyerConversionListener(new AppsFlyerApplication.ConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> data) {
                conversions.add(data);
            }

            public void onConversionDataFail(String errorMessage) {
            }

            public void onAppOpenAttribution(Map<String, String> data) {
            }

            public void onAttributionFailure(String errorMessage) {
            }
        });
        // The listener set afterwards still receives the kept Organic conversion.
        assertEquals("Organic", conversions.get(0).get("af_status"));
        // The AppsFlyer id handed to the application contains a dash.
        assertTrue(app.cid.contains("-"));
    }

    @Test
    public void theInstallReferrerIsReceived() {
        // setPackage limits the broadcast to the app's own receivers.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
                .putExtra("referrer", "utm_source=fb"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("referrer: utm_source=fb"), logs("InstallReceiver"));
    }
}
