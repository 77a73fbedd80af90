/*
 * Sends commands into the AppNative bridge, each a method name, a params string and a callback
 * name, and checks the JavaScript lines the app sends back. GameShell is restarted in setUp after
 * the PlayStore is reset, and it owns the app context and AppActivity.instance. Its call method
 * sends one command and returns the scripts it produced, scripts returns lines queued since the
 * last read, settle drains pending work, until waits for a condition, and started lists the
 * intents launched. GameServer and OssEndpoint answer the HTTP and upload requests locally. Some
 * tests feed AppNative.cocosCallAndroid raw JSON so several commands are queued before anything
 * settles.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;
import com.facebook.applinks.AppLinkData;
import com.norrovex.socialcore.HandlerActivity;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.util.DeviceUuidFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ads.AdManager;
import standin.server.GameServer;
import standin.server.OssEndpoint;

@RunWith(RobolectricTestRunner.class)
public class BridgeCommandsTest {
    /**
     * JUnit creates a new test object per test, so each test gets its own shell.
     */
    private final GameShell shell = new GameShell();

    @Before
    public void setUp() throws Exception {
        // The store is reset before start, so the app begins each test with no products, purchases
        // or flow result.
        PlayStore.reset();
        shell.start();
    }

    /**
     * The params name the callbacks the bridge will answer: ok on load, fail on failure and closed
     * when a video closes.
     */
    private static String ad(String type) {
        return "{\"adType\":\"" + type + "\",\"slotId\":\"s\",\"onLoadSuccessMethod\":\"ok\",\"onLoadFailMethod\":\"fail\",\"onVideoCloseMethod\":\"closed\"}";
    }

    /**
     * This mirrors the guarded call the bridge emits, so a callback the script never defined is
     * skipped. args must already be formatted, including quotes and the " , " separators, so the
     * whole line compares as a string.
     */
    private static String js(String callback, String args) {
        return "window.AppNative." + callback + " && window.AppNative." + callback + "(" + args + ")";
    }

    private void installFacebook() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(shell.app.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void checkPermissionAnswersTrueWhenGrantedAndFalseWhenDenied() throws Exception {
        shadowOf(shell.app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(Collections.singletonList(js("onPerm", "true")), shell.call("checkPermission", "[\"CAMERA\"]", "onPerm"));
        // MICROPHONE was not granted, so the command requests it and answers only when the result
        // arrives. A grant result of -1 is PackageManager.PERMISSION_DENIED, which yields false.
        shell.call("checkPermission", "[\"MICROPHONE\"]", "onPerm");
        ShadowActivity.PermissionsRequest asked = shadowOf(AppActivity.instance).getLastRequestedPermission();
        AppActivity.instance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        shell.settle();
        assertEquals(Collections.singletonList(js("onPerm", "false")), shell.scripts());
    }

    @Test
    public void deepLinksComeFromTheLaunchIntentAndFacebookOnlyWithSfrom() throws Exception {
        shadowOf(shell.app.getPackageManager()).installPackage(packageNamed("com.google.android.gms"));
        // The launch intent's data URI is what the listener receives, with its slashes escaped as
        // \/ in the answer.
        AppActivity.instance.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?id=7")));
        assertEquals(Collections.singletonList(js("onLink", "'https:\\/\\/game.example\\/open?id=7'")), shell.call("setDeepLinkListener", "", "onLink"));
        // The deferred link carries sfrom=fb. setDeferredTargetUri is static, so the finally block
        // clears it to keep it out of later tests.
        AppLinkData.setDeferredTargetUri(Uri.parse("game://main?sfrom=fb"));
        try {
            assertEquals(Collections.singletonList(js("onFb", "'game:\\/\\/main?sfrom=fb'")), shell.call("setDeepLinkFBListener", "", "onFb"));
        } finally {
            AppLinkData.setDeferredTargetUri(null);
        }
    }

    private static PackageInfo packageNamed(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void appsFlyerHandsTheCidThenReplaysTheConversion() throws Exception {
        // The params name the success and failure callbacks. The setCid value varies between runs,
        // so only its prefix is checked, next to the replayed organic conversion sent to afOk.
        List<String> lines = shell.call("setAppsFlyerListener", "{\"onConversionDataSuccess\":\"afOk\",\"onConversionDataFail\":\"afFail\"}", "");
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("window.AppNative.setCid && window.AppNative.setCid('")));
        assertTrue(lines.toString(), lines.contains(js("afOk", "'mergedream:\\/\\/main?af_status=Organic'")));
    }

    @Test
    public void fetchAppInfoAnswersThenAppliesTheServersAdConfig() throws Exception {
        // The server answers with the contents of ad-config.json, and the system property below
        // points the app's API requests at it.
        GameServer server = new GameServer(Path.of("stubs/standin/server/ad-config.json"));
        System.setProperty("game.api.url", server.baseUrl());
        try {
            List<String> lines = shell.call("fetchAppInfo", "", "onInfo");
            // The first line is the direct answer and carries channel gp. The ad config is applied
            // later, so until waits for its tag host-1 before checking that the launch image is
            // hidden.
            assertTrue(lines.get(0).contains("\\\"channel\\\":\\\"gp\\\""));
            shell.until(() -> "host-1".equals(AdManager.getInstance().getTag()));
            assertEquals("host-1", AdManager.getInstance().getTag());
            assertEquals(View.GONE, AppActivity.instance.findViewById(R.id.ivLaunch).getVisibility());
        } finally {
            // The server is stopped in finally, so its port is released even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void remoteConfigAndSystemTimeAnswer() throws Exception {
        // Asking for key cv answers a JSON object mapping cv to "1", with an empty second
        // argument.
        assertEquals(Collections.singletonList(js("onRemote", "'{\\\"cv\\\":\\\"1\\\"}' , ''")), shell.call("fetchRemoteConfig", "[\"cv\"]", "onRemote"));
        // The time varies, so only the shape is checked: systemTime followed by digits.
        assertTrue(shell.call("fetchSystemTime", "", "onTime").get(0).matches(".*systemTime\\\\\":\\d+}'\\)"));
    }

    @Test
    public void setAdConfigStoresAConfigFallsBackOnEmptyOrBrokenAndPreloads() throws Exception {
        // Empty params are reported through APP_COCOS_SendAliLog as ad_config_fail with the text
        // null. Unparsable params give the same event with an "error: " text.
        assertEquals(Collections.singletonList(js("APP_COCOS_SendAliLog", "'ad_config_fail' , 'null' , ''")), shell.call("setAdConfig", "", ""));
        assertTrue(shell.call("setAdConfig", "{broken", "").get(0).contains("'ad_config_fail' , 'error: "));
        // A valid config sets the AdManager tag from adg. With rv_cache_init 1 in the same config,
        // the answer reports the reward video as cacheadsuc, tagged with its group, provider, type
        // and id.
        List<String> lines = shell.call("setAdConfig", "{\"adg\":\"g2\",\"rv_cache_init\":1,\"rv\":[{\"adType\":\"ADMOB\",\"adId\":\"rv-2\"}]}", "");
        assertEquals("g2", AdManager.getInstance().getTag());
        assertTrue(lines.get(0).contains("'cacheadsuc' , 'adg-g2 pid-ADMOB adtype-rv adid-rv-2"));
    }

    @Test
    public void languageDeviceInfoLoadingAndUserInfo() throws Exception {
        shell.call("setSystemLanguage", "zh-tw", "");
        // The language set by the previous command shows up in later fetchAppInfo answers.
        assertTrue(shell.call("fetchAppInfo", "", "onInfo").get(0).contains("\\\"lang\\\":\\\"zh-tw\\\""));
        String device = shell.call("fetchDeviceInfo", "", "onDevice").get(0);
        // This extracts the deviceId value from the escaped JSON in the answer.
        String id = device.replaceAll(".*deviceId\\\\\":\\\\\"([^\\\\]*)\\\\\".*", "$1");
        assertEquals(id, UUID.fromString(id).toString());
        // While an Android ID is present, the id is a valid UUID starting with 1.
        assertTrue(id.startsWith("1"));
        // Clearing the Android ID, the device_id preferences and DeviceUuidFactory's static
        // mInstance and uuid forces the next call to derive a new id. That id now starts with 3,
        // so a different branch produced it.
        Settings.Secure.putString(shell.app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shell.app.getSharedPreferences("device_id", 0).edit().clear().commit();
        for (String name : new String[]{"mInstance", "uuid"}) {
            Field field = DeviceUuidFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        assertTrue(shell.call("fetchDeviceInfo", "", "onDevice").get(0).contains("deviceId\\\":\\\"3"));
        // The token from the params is stored on UserManager's user info.
        shell.call("refreshUserInfo", "{\"uuid\":\"42\",\"token\":\"tk\"}", "");
        assertEquals("tk", UserManager.getInstance().getUserInfo().token);
    }

    @Test
    public void loginAnswersNoNetworkMissingAppOrTheFacebookUser() throws Exception {
        installFacebook();
        // With no active network, loginThird answers -9900 at once.
        shadowOf((ConnectivityManager) shell.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Collections.singletonList(js("onLogin", "-9900 , 'No network connection, please check your network'")), shell.call("loginThird", "", "onLogin"));
        shadowOf((ConnectivityManager) shell.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        shell.call("loginThird", "", "onLogin");
        // The last started intent is the HandlerActivity request. Running it and answering its
        // Facebook screen completes the login.
        Activity facebook = Robolectric.buildActivity(HandlerActivity.class, shell.started.get(shell.started.size() - 1)).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(facebook).getNextStartedActivityForResult();
        shadowOf(facebook).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "t")
                .putExtra("user", "{\"id\":\"9\",\"name\":\"Kim\",\"email\":\"k@x.y\"}"));
        shell.settle();
        // The answer is 1 with the user JSON, rewritten in the order id, email, name.
        assertEquals(Collections.singletonList(js("onLogin", "1 , '{\\\"id\\\":\\\"9\\\",\\\"email\\\":\\\"k@x.y\\\",\\\"name\\\":\\\"Kim\\\"}'")), shell.scripts());
        // Without the app, the social component's -102 and its message are passed through
        // unchanged.
        shadowOf(shell.app.getPackageManager()).removePackage("com.facebook.katana");
        assertEquals(Collections.singletonList(js("onLogin", "-102 , 'Facebook is not installed'")), shell.call("loginThird", "", "onLogin"));
    }

    @Test
    public void shareThirdAnswersThePlatformsResult() throws Exception {
        installFacebook();
        shell.call("shareThird", "{\"shareType\":1,\"webUrl\":\"https://game.example\",\"content\":\"hi\"}", "onShare");
        // The handler is built from a plain intent to HandlerActivity rather than the one the
        // shell recorded, and it still completes the pending share.
        Activity facebook = Robolectric.buildActivity(HandlerActivity.class, new Intent(shell.app, HandlerActivity.class)).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(facebook).getNextStartedActivityForResult();
        shadowOf(facebook).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "p"));
        shell.settle();
        // The platform's 100 and "Shared" reach onShare unchanged.
        assertEquals(Collections.singletonList(js("onShare", "100 , 'Shared'")), shell.scripts());
    }

    @Test
    public void restartGameRestartsTheTaskAndEndsTheProcess() throws Exception {
        // trapExit returns the manager it replaced, which is restored in finally. A System.exit
        // during the test surfaces as a SecurityException.
        SecurityManager previous = GameShell.trapExit();
        try {
            AppNative.cocosCallAndroid("{\"callMethod\":\"restartGame\",\"callParams\":\"\",\"callbackMethod\":\"onRestart\"}");
            try {
                // The exit happens while pending work drains, which is why the exception is caught
                // around settle and carries "exit 0".
                shell.settle();
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            }
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, the command started AppActivity with FLAG_ACTIVITY_CLEAR_TASK.
        Intent restart = shell.started.get(shell.started.size() - 1);
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The onRestart answer true is still delivered after the trapped exit.
        shell.settle();
        assertEquals(Collections.singletonList(js("onRestart", "true")), shell.scripts());
    }

    @Test
    public void copyToClipboardShowsTheTip() throws Exception {
        shell.call("COPY_CLIP_BOARD", "{\"content\":\"code-7\",\"tip\":\"Copied\"}", "");
        assertEquals("code-7", ((ClipboardManager) shell.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // The tip from the params is shown as a toast.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCommandsAnswerFromTheStore() throws Exception {
        // An empty id list makes init fail with false and -1.
        assertEquals(Collections.singletonList(js("onInit", "false , -1 , 'Google Pay ID \\u521D\\u59CB\\u5316\\u9519\\u8BEF'")), shell.call("googlePayInit", "{\"ids\":[]}", "onInit"));
        PlayStore.addProduct(new SkuDetails("{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
        // Once gold is in the store, init with it answers true and 0.
        assertEquals(Collections.singletonList(js("onInit", "true , 0 , ''")), shell.call("googlePayInit", "{\"ids\":[{\"sku\":\"gold\",\"inapp\":true}]}", "onInit"));
        assertTrue(shell.call("googleQuerySkuDetailAll", "{\"isInApp\":true}", "onAll").get(0).contains("'{\\\"gold\\\":{\\\"priceCurrencyCode\\\":\\\"USD\\\""));
        assertTrue(shell.call("googleQuerySkuDetailSingle", "{\"id\":\"gold\"}", "onOne").get(0).contains("\\\"price\\\":\\\"$0.99\\\""));
        // No flow result has been set, so the purchase answers false with code 1 and the message
        // "pay update fail: ".
        assertEquals(Collections.singletonList(js("onPay", "false , 1 , 'pay update fail: ' , ''")), shell.call("googlePayPurchase", "{\"id\":\"gold\",\"token\":\"player\"}", "onPay"));
        PlayStore.setFlowResult(BillingClient.BillingResponseCode.OK);
        String paid = shell.call("googlePayPurchase", "{\"id\":\"gold\",\"token\":\"player\"}", "onPay").get(0);
        assertTrue(paid.startsWith("window.AppNative.onPay && window.AppNative.onPay(true , 0 , '' , '{\\\"productId\\\":\\\"gold\\\""));
        assertTrue(shell.call("googlePayQueryPurchaseAll", "{\"isInApp\":true}", "onList").get(0).contains("true , 0 , 'ok' , '[{\\\"productId\\\":\\\"gold\\\""));
        String held = shell.call("googlePayQueryPurchaseSingle", "{\"id\":\"gold\"}", "onHeld").get(0);
        // This cuts the purchase JSON out of its quoted answer and unescapes \" and \/ so it can
        // be sent back as the purchaseInfo of the consume command.
        String purchase = held.substring(held.indexOf("'{") + 1, held.lastIndexOf("}'") + 1).replace("\\\"", "\"").replace("\\/", "/");
        assertEquals(Collections.singletonList(js("onConsume", "true , 0 , ''")),
                shell.call("googlePayConsumePurchase", "{\"purchaseInfo\":" + purchase + ",\"isReward\":true}", "onConsume"));
        // After the consume, no gold purchase is held, so the list is empty.
        assertEquals(Collections.singletonList(js("onList", "true , 0 , 'ok' , '[]'")), shell.call("googlePayQueryPurchaseAll", "{\"isInApp\":true}", "onList"));
    }

    @Test
    public void bannerShowsAfterACloseAndUnsupportedTypesFail() throws Exception {
        shell.call("setAdConfig", "{\"adg\":\"g\",\"native\":[{\"adType\":\"ADMOB\",\"adId\":\"b-1\"}]}", "");
        // A banner load answers ok with the banner container's width and height.
        assertTrue(shell.call("LOAD_AD", ad("BANNER"), "").contains(js("ok", AppActivity.instance.getContainerBanner().getWidth() + " , " + AppActivity.instance.getContainerBanner().getHeight())));
        // CLOSE_AD hides the banner container, and the next LOAD_AD shows it again.
        assertEquals(Collections.singletonList(js("onClosed", "")), shell.call("CLOSE_AD", "BANNER", "onClosed"));
        assertEquals(View.GONE, AppActivity.instance.getContainerBanner().getVisibility());
        shell.call("LOAD_AD", ad("BANNER"), "");
        assertEquals(View.VISIBLE, AppActivity.instance.getContainerBanner().getVisibility());
        // SPLASH has no implementation, so fail is called with -9999.
        assertEquals(Collections.singletonList(js("fail", "-9999 , 'App\\u672A\\u5B9E\\u73B0\\u8BE5\\u5E7F\\u544A'")), shell.call("LOAD_AD", ad("SPLASH"), ""));
    }

    @Test
    public void rewardVideoIsShownAndCancelledLoadsAreDropped() throws Exception {
        shell.call("setAdConfig", "{\"adg\":\"g\",\"rv\":[{\"adType\":\"ADMOB\",\"adId\":\"rv-1\"}]}", "");
        List<String> shown = shell.call("LOAD_AD", ad("REWARD_VIDEO"), "");
        // Entries 1 and 2 are the load answer and closed(true), showing the video was both loaded
        // and shown.
        assertEquals(Arrays.asList(js("ok", ""), js("closed", "true")), shown.subList(1, 3));
        // Gson turns the ad JSON into a string literal, because callParams must be a string here.
        AppNative.cocosCallAndroid("{\"callMethod\":\"LOAD_AD\",\"callParams\":" + new com.google.gson.Gson().toJson(ad("REWARD_VIDEO")) + "}");
        // The cancel is queued right after the load and before settle, so the load is dropped and
        // no closed(true) line ever appears.
        AppNative.cocosCallAndroid("{\"callMethod\":\"LOAD_AD_CANCEL\",\"callParams\":\"REWARD_VIDEO\"}");
        shell.settle();
        for (String line : shell.scripts()) assertFalse(line, line.contains("closed && window.AppNative.closed(true)"));
    }

    @Test
    public void insertPopReachesAdMobWhichRefusesIt() throws Exception {
        shell.call("setAdConfig", "{\"adg\":\"g\",\"popDialog\":[{\"adType\":\"ADMOB\",\"adId\":\"pop-1\"}]}", "");
        // The popDialog slot reaches AdMob, which refuses it with 99999.
        assertEquals(Collections.singletonList(js("fail", "99999 , 'AdMob SDK only support full screen ad'")), shell.call("LOAD_AD", ad("INSERT_POP"), ""));
    }

    @Test
    public void uploadFileReachesStorageAndAnswersDomainAndKey() throws Exception {
        Path folder = Files.createTempDirectory("oss");
        // The endpoint stores uploads under folder, keyed by the object name.
        OssEndpoint storage = new OssEndpoint(folder);
        Path file = Files.createTempFile("shot", ".png");
        Files.write(file, new byte[]{1, 2, 3});
        try {
            // The params carry the endpoint, public domain, bucket and aliyun credentials, plus
            // the local file and the object name.
            String params = "{\"ossToken\":{\"endpoint\":\"" + storage.endpoint() + "\",\"domain\":\"https://cdn.example/\",\"bucket\":\"game\","
                    + "\"aliyun\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"sts\"}},\"localPath\":\"" + file + "\",\"urlName\":\"u/1.png\"}";
            List<String> lines = new java.util.ArrayList<>(shell.call("UPLOAD_FILE", params, "onUpload"));
            // The answer may arrive after call returns, so until keeps adding queued scripts until
            // at least one line has arrived.
            shell.until(() -> lines.addAll(shell.scripts()) || !lines.isEmpty());
            // The answer is the domain joined with urlName.
            assertEquals(Collections.singletonList(js("onUpload", "'https:\\/\\/cdn.example\\/u\\/1.png'")), lines);
            assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(folder.resolve("u/1.png"))));
            // An ossToken without aliyun logs oss_config_error, and onUpload is still called with
            // no arguments.
            assertEquals(Arrays.asList(js("APP_COCOS_SendAliLog", "'oss_config_error' , 'aliyun is empty' , ''"), js("onUpload", "")),
                    shell.call("UPLOAD_FILE", "{\"ossToken\":{}}", "onUpload"));
        } finally {
            storage.stop();
        }
    }

    @Test
    public void eventsAreLoggedAndTheStoreAndSettingsOpen() throws Exception {
        shell.call("SEND_EVEN_LOG", "{\"e\":\"buy_power_free\",\"ev\":\"1\"}", "");
        // The event name starts the first message logged under the AppsFlyer tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("buy_power_free"));
        // launchAppStore answers true and success and opens a market details intent.
        assertEquals(Collections.singletonList(js("onStore", "true , 'success'")), shell.call("launchAppStore", "", "onStore"));
        assertEquals("market://details?id=com.android.vending", shell.started.get(shell.started.size() - 1).getDataString());
        // The params name the channel, and the opened intent is the channel notification settings
        // action.
        shell.call("openNotificationSetting", "game", "");
        assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, shell.started.get(shell.started.size() - 1).getAction());
    }

    @Test
    public void finishGameLetsTheBackKeyClose() throws Exception {
        // The back key is forwarded to the game as APP_TO_COCOS_OnBackPress and does not finish
        // the activity.
        AppActivity.instance.onBackPressed();
        shell.settle();
        assertEquals(Collections.singletonList(js("APP_TO_COCOS_OnBackPress", "")), shell.scripts().subList(0, 1));
        assertFalse(AppActivity.instance.isFinishing());
        // Only finishGame finishes the activity.
        shell.call("finishGame", "", "");
        assertTrue(AppActivity.instance.isFinishing());
    }

    @Test
    public void aPushInTheLaunchIntentWaitsForTheListener() throws Exception {
        // Because of the google.message_id extra, the launch intent is treated as a push. Its
        // remaining extras are held until setNotificationListener answers them as JSON.
        shell.start(new Intent().putExtra("google.message_id", "m1").putExtra("gift", "gold"));
        assertEquals(Collections.singletonList(js("onPush", "'{\\\"gift\\\":\\\"gold\\\"}'")), shell.call("setNotificationListener", "", "onPush"));
    }

    @Test
    public void scheduledWorkPostsItsNotificationWhoseTapReachesTheGame() throws Exception {
        shell.call("setNotificationListener", "", "onPush");
        // This work is tagged daily with a 60 delay, and its notification titled T is posted by
        // the time call returns.
        shell.call("fcmWorkDo", "{\"title\":\"T\",\"content\":\"C\",\"tag\":\"daily\",\"delayTime\":60,\"data\":\"gift\",\"channelId\":\"game\",\"channelName\":\"Game\",\"channelDesc\":\"D\"}", "");
        NotificationManager notifications = (NotificationManager) shell.app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("T", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Delivering the tap's saved intent as a new intent sends its data, gift, to onPush.
        shell.screen.newIntent(tap);
        shell.settle();
        assertEquals(Collections.singletonList(js("onPush", "'gift'")), shell.scripts());
        // Two more jobs are queued, titled A with tag a and B with tag b. Each is spliced into
        // escaped JSON, so the title closes its quotes and opens the tag field.
        for (String work : new String[]{"A\\\",\\\"tag\\\":\\\"a", "B\\\",\\\"tag\\\":\\\"b"}) {
            AppNative.cocosCallAndroid("{\"callMethod\":\"fcmWorkDo\",\"callParams\":\"{\\\"title\\\":\\\"" + work + "\\\",\\\"delayTime\\\":3600,\\\"channelId\\\":\\\"game\\\",\\\"channelName\\\":\\\"Game\\\"}\"}");
        }
        // The cancel is queued before settle, so A never posts while B does.
        AppNative.cocosCallAndroid("{\"callMethod\":\"fcmWorkCancelByTag\",\"callParams\":\"a\"}");
        shell.settle();
        assertEquals(new java.util.HashSet<>(Arrays.asList("T", "B")), titles(notifications));
        AppNative.cocosCallAndroid("{\"callMethod\":\"fcmWorkDo\",\"callParams\":\"{\\\"title\\\":\\\"C\\\",\\\"delayTime\\\":3600,\\\"channelId\\\":\\\"game\\\",\\\"channelName\\\":\\\"Game\\\"}\"}");
        // C and cancelAll are queued together, so C never posts. T and B, already posted, stay.
        AppNative.cocosCallAndroid("{\"callMethod\":\"fcmWorkCancelAll\",\"callParams\":\"\"}");
        shell.settle();
        assertEquals(new java.util.HashSet<>(Arrays.asList("T", "B")), titles(notifications));
    }

    private static java.util.Set<String> titles(NotificationManager notifications) {
        // Titles go into a set, so the checks ignore posting order.
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (android.app.Notification posted : shadowOf(notifications).getAllNotifications()) {
            titles.add(posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void notificationCheckTokenAndFacebookPage() throws Exception {
        NotificationManager notifications = (NotificationManager) shell.app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(true);
        // With notifications enabled and no channel named, the answer is true , true.
        assertEquals(Collections.singletonList(js("onNotif", "true , true")), shell.call("checkNotificationEnable", "", "onNotif"));
        // The channel game does not exist yet, so the answer is false , false. Once it is created,
        // the answer becomes true , false.
        assertEquals(Collections.singletonList(js("onNotif", "false , false")), shell.call("checkNotificationEnable", "game", "onNotif"));
        notifications.createNotificationChannel(new NotificationChannel("game", "Game", NotificationManager.IMPORTANCE_DEFAULT));
        assertEquals(Collections.singletonList(js("onNotif", "true , false")), shell.call("checkNotificationEnable", "game", "onNotif"));
        // The token must be exactly 32 lowercase hex characters.
        assertTrue(shell.call("getFcmToken", "", "onToken").get(0).matches(".*onToken\\('[0-9a-f]{32}'\\)"));
        assertEquals(Collections.singletonList(js("onFb", "false")), shell.call("launchFBPage", "12", "onFb"));
        installFacebook();
        assertEquals(Collections.singletonList(js("onFb", "true")), shell.call("launchFBPage", "12", "onFb"));
        assertEquals("fb://page/12", shell.started.get(shell.started.size() - 1).getDataString());
    }

    @Test
    public void unknownAndEmptyMethodsGetNoAnswer() throws Exception {
        // An unknown or empty method name produces no line, so callback x is never called.
        assertEquals(Collections.emptyList(), shell.call("nope", "", "x"));
        assertEquals(Collections.emptyList(), shell.call("", "", "x"));
    }
}
