/*
 * Robolectric tests of the ad loading pipeline, driven the way the game drives it. Each test first
 * resets the singletons and configures the SDK with AdMob ids only. It then calls loadAdAsync with
 * a Recorder that logs every callback as a string event, and pumps the main looper so background
 * id picks and loads can finish. Assertions compare the ordered event list, so they check both
 * which callbacks fire and in what order. Later tests feed stratified JSON configs, parse slot
 * keys and drive the switch strategy directly.
 */
package app.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.AdManager;
import app.ad.config.AdPosition;
import app.ad.config.AdVendor;
import app.ad.config.LoadMode;
import app.ad.model.AdConfig;
import app.ad.model.AdLoadInfo;
import app.ad.model.AdLoadRequest;
import app.ad.model.ErrorCodes;
import app.ad.model.LogEntry;
import app.ad.model.SwitchConfig;
import app.ad.model.VendorResult;
import app.ad.strategy.DefaultSwitchStrategy;
import app.ads.core.AdSlotParser;
import app.ads.core.SharedPrefsStore;
import app.callback.AbortableAdCallback;
import app.callback.ErrorAdCallback;
import app.callback.FullAdCallback;
import app.callback.SimpleAdCallback;
import config.AdOptions;
import config.AdSpec;
import config.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderDispatcherTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new test object for each test, so each test gets its own recorder and events
     * never carry over.
     */
    private final Recorder game = new Recorder();

    /** Plays the game's side of every callback type, as LoadADUtil does. */
    static class Recorder implements FullAdCallback, SimpleAdCallback, AbortableAdCallback, ErrorAdCallback {
        /**
         * Events are short strings: "log KEY", "error code message", "shown WxH", "shown" and
         * "closed true/false".
         */
        final List<String> events = new ArrayList<>();
        final List<LogEntry> logs = new ArrayList<>();
        /**
         * Returned by abortAD. When true, the loaded video is declined and the load ends in closed
         * false.
         */
        boolean abort;

        public void printLog(LogEntry log) {
            logs.add(log);
            events.add("log " + log.getLogKey());
        }

        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }

        public void onSuccess(VendorResult result, int width, int height) {
            events.add("shown " + width + "x" + height);
        }

        public void onSuccess() {
            events.add("shown");
        }

        public void onSuccess(boolean complete) {
            events.add("closed " + complete);
        }

        public boolean abortAD(AdLoadRequest adLoader) {
            return abort;
        }

        /**
         * Null when no event has arrived yet.
         */
        String last() {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    /** A screen whose name marks it as an ad screen. */
    public static class AdScreen extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        // Clears each singleton's static instance field by reflection, so every test starts with a
        // new dispatcher, store and manager. Without this, cached ads and configs from an earlier
        // test would carry over.
        for (Class<?> c : new Class<?>[]{AdLoaderDispatcher.class, SharedPrefsStore.class, AdManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Default setup: channel gp, a 45-second video limit, and ids filed under gp.
        configure("gp", 45);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Gives the container a fixed 300x150 size, which is the size the banner tests expect in
        // the shown event.
        activity.setContentView(container, new FrameLayout.LayoutParams(300, 150));
    }

    /**
     * Maps one key to the given ids, the shape the SdkConfig id setters take.
     */
    private static HashMap<String, String[]> ids(String key, String... ids) {
        HashMap<String, String[]> map = new HashMap<>();
        map.put(key, ids);
        return map;
    }

    /** Builds the SDK settings the way ADSDKInitialize does, with AdMob alone. */
    private void configure(String channel, int videoTimeoutSeconds) {
        configure(channel, "gp", videoTimeoutSeconds);
    }

    private void configure(String channel, String idsKey, int videoTimeoutSeconds) {
        SdkConfig admob = SdkConfig.newBuilder().setAppId("ca-app-pub-0~1").setVendorType(AdVendor.ADMOB)
                .setBannerIds(ids(idsKey, "banner-1")).setDialogBannerIds(ids(idsKey, "dialog-1"))
                .setRewardVideoIds(ids(idsKey, "rv-1")).setInsertScreenIds(ids(idsKey, "insert-1"))
                .setBannerSize(320, 100).setLoadLimit(videoTimeoutSeconds).build();
        // The built config is not kept here; the later id assertions show that building it is
        // enough for it to take effect.
        new config.AdConfig.Builder().setApplication(RuntimeEnvironment.getApplication()).setDebugEnabled(true)
                .setMainProcess(true).setMainActivityName(Activity.class.getName()).setOptions(AdOptions.create().setCloseFlag(false))
                .setAppId(channel).setSdkConfigs(new AdSpec[]{admob}).setScreenVertical(true)
                .setStrategy(LoadMode.STRATIFIED_PRIORITY).build();
    }

    private void load(AdPosition position, boolean withContainer) {
        AdLoadRequest ad = AdLoadRequest.create(activity, position);
        // The container is passed for banner and dialog positions, whose sizes are reported from
        // it.
        if (withContainer) ad.setContainer(container);
        AdLoaderDispatcher.getInstance().loadAdAsync(ad, game);
    }

    /** Runs the main looper in 50 ms steps, letting the id picks on the ad executor finish. */
    private void pump(long millis) throws InterruptedException {
        // 1500 ms is 30 steps. The 3 ms real sleep in each step gives background threads time to
        // post back before the looper advances.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(3);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private void stratify(String json) {
        // Feeds a server-style JSON config to the dispatcher, replacing the local ids for the
        // positions it lists.
        AdLoaderDispatcher.getInstance().initVendors(activity, new Gson().fromJson(json, AdConfig.class));
    }

    @Test
    public void bannerShowsInTheContainerWithItsSizeAndFailsForAnEmptyUnitId() throws Exception {
        load(AdPosition.BANNER, true);
        pump(1500);
        // The reported size is the container's 300x150, not the 320x100 set in configure.
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "shown 300x150"), game.events);
        assertEquals(1, container.getChildCount());
        // A native list whose only adId is empty makes the next banner load fail with code 1.
        stratify("{\"adg\":\"g1\",\"native\":[{\"adType\":\"ADMOB\",\"adId\":\"\"}]}");
        load(AdPosition.BANNER, true);
        pump(1500);
        // Only the code prefix is checked, because the message text varies.
        assertTrue(game.last().startsWith("error 1 "));
    }

    @Test
    public void rewardVideoIsShownPaysAndClosesRewarded() throws Exception {
        load(AdPosition.REWARD_VIDEO, false);
        pump(1500);
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "closed true"), game.events);
        // The success log carries the revenue for this show, 0.012 USD.
        assertEquals(0.012, game.logs.get(0).revenue, 1e-9);
        assertEquals("USD", game.logs.get(0).remark);
    }

    @Test
    public void anAbortedVideoIsKeptAndShownOnTheNextLoad() throws Exception {
        // abortAD answers true, so the game declines the loaded video: it closes unrewarded and no
        // success log is written.
        game.abort = true;
        load(AdPosition.REWARD_VIDEO, false);
        pump(1500);
        assertEquals(Arrays.asList("closed false"), game.events);
        game.abort = false;
        load(AdPosition.REWARD_VIDEO, false);
        // Only 200 ms is pumped, so the video shown must be the one kept from the declined load.
        pump(200);
        assertEquals("closed true", game.last());
    }

    @Test
    public void aVideoLoadSlowerThanTheLimitTimesOut() throws Exception {
        // A 1-second limit makes the load time out within the 1500 ms pumped. The error text
        // carries the limit in milliseconds, so 1 s appears as 1000ms.
        configure("gp", 1);
        load(AdPosition.REWARD_VIDEO, false);
        pump(1500);
        assertEquals(Arrays.asList("log SHOW_FAIL", "error " + ErrorCodes.codeLoadTimeout + " 自定义加载超时1000ms"), game.events);
    }

    @Test
    public void aPreloadedVideoIsShownFromTheCache() throws Exception {
        // A preload also ends in a show and close here, and it leaves a video cached for the next
        // plain load.
        AdLoaderDispatcher.getInstance().loadAdAsync(AdLoadRequest.create(activity, AdPosition.REWARD_VIDEO).setPreload(true), game);
        pump(1500);
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "closed true"), game.events);
        // Cleared so the second assertion sees only the show from the cache.
        game.events.clear();
        load(AdPosition.REWARD_VIDEO, false);
        pump(200);
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "closed true"), game.events);
    }

    @Test
    public void interstitialIsShown() throws Exception {
        AdLoaderDispatcher.getInstance().loadAdAsync(AdLoadRequest.create(activity, AdPosition.INSERT_SCREEN), game);
        pump(1500);
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "shown"), game.events);
    }

    @Test
    public void insertPopAndSplashAreRefusedByAdMobAndAnUnregisteredVendorFails() throws Exception {
        // Gives INSERT_POP and SPLASH their own ids, so AdMob itself is asked and its refusals
        // come back as codeUnknown errors.
        stratify("{\"adg\":\"g1\",\"popDialog\":[{\"adType\":\"ADMOB\",\"adId\":\"pop-1\"}],"
                + "\"splash\":[{\"adType\":\"ADMOB\",\"adId\":\"splash-1\"}]}");
        load(AdPosition.INSERT_POP, true);
        pump(200);
        load(AdPosition.SPLASH, true);
        pump(200);
        assertEquals(Arrays.asList("error " + ErrorCodes.codeUnknown + " AdMob SDK only support full screen ad",
                "error " + ErrorCodes.codeUnknown + " AdMob SDK not support this ad type"), game.events);
        // FACEBOOK has no SdkConfig in configure, so loading through it fails inside loadAD.
        stratify("{\"adg\":\"g1\",\"splash\":[{\"adType\":\"FACEBOOK\",\"adId\":\"splash-2\"}]}");
        load(AdPosition.SPLASH, true);
        pump(200);
        // The last event is passed as the assertion message, so a failure shows what actually
        // arrived.
        assertTrue(game.last(), game.last().startsWith("error " + ErrorCodes.codeUnknown + " loadAD() method failed"));
    }

    @Test
    public void aSecondAdScreenCreatedWhileOneShowsIsClosed() {
        // The first AdScreen, fully set up, stays open. A second one created while the first is
        // shown is finished at once.
        assertTrue(!Robolectric.buildActivity(AdScreen.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AdScreen.class).create().get().isFinishing());
    }

    @Test
    public void aLoadWithNoEntryEndsQuietlyForANullCallback() {
        // Nulls in place of ids and callback must not throw. The test passes if both calls return.
        new OfferwallBannerLoader(AdLoadRequest.create(activity, AdPosition.OFFERWALL_BANNER)).fetchIdsAndLoad(null, false, null);
        new PreloadDialogBannerLoader(AdLoadRequest.create(activity, AdPosition.PRELOAD_DIALOG)).fetchIdsAndLoad(null, false, null);
    }

    @Test
    public void dialogBannerLoadsAndAPreloadedDialogRendersAtOnce() throws Exception {
        load(AdPosition.DIALOG_BANNER, true);
        pump(1500);
        assertEquals("shown 300x150", game.last());
        // The preload fills the dialog cache that the render below draws from.
        load(AdPosition.PRELOAD_DIALOG, false);
        pump(1500);
        game.events.clear();
        // Removes the earlier dialog banner's view, so only the rendered dialog is counted.
        container.removeAllViews();
        load(AdPosition.RENDER_DIALOG, true);
        // 200 ms is enough because the render uses the preloaded dialog rather than a new load.
        pump(200);
        assertEquals(Arrays.asList("log SHOW_SUCCESS", "shown 300x150"), game.events);
    }

    @Test
    public void aStratifiedConfigIsStoredAndAFailingIdMovesToTheNext() throws Exception {
        // rv lists an empty id and then rv-2. adg becomes the manager's tag.
        stratify("{\"adg\":\"g7\",\"rv_cache\":1,\"rv\":[{\"adType\":\"ADMOB\",\"adId\":\"\"},{\"adType\":\"ADMOB\",\"adId\":\"rv-2\"}]}");
        assertTrue(AdManager.getInstance().hasStratifiedConfig());
        assertEquals("g7", AdManager.getInstance().getTag());
        // Ids are stored as VENDOR~id~0 strings, and the empty id keeps its slot as ADMOB~~0.
        assertEquals(Arrays.asList("ADMOB~~0", "ADMOB~rv-2~0"), AdManager.getInstance().getRewardVideoConfig().getIds());
        load(AdPosition.REWARD_VIDEO, false);
        // 3000 ms leaves time for the failed first id and the load of the second.
        pump(3000);
        // The empty id fails with SHOW_FAIL, then the dispatcher moves on to rv-2, which shows.
        // The game hears a single close.
        assertEquals(Arrays.asList("log SHOW_FAIL", "log SHOW_SUCCESS", "closed true"), game.events);
    }

    @Test
    public void localIdsAreFoundByTheAppIdAndThenByTheChannel() {
        // With channel gp and ids filed under gp, every position finds its local id.
        assertEquals(Arrays.asList("ADMOB~rv-1~0"), AdManager.getInstance().getRewardVideoConfig().getIds());
        assertEquals(Arrays.asList("ADMOB~banner-1~0"), AdManager.getInstance().getBannerConfig().getIds());
        assertEquals(Arrays.asList("ADMOB~dialog-1~0"), AdManager.getInstance().getDialogBannerConfig().getIds());
        assertEquals(Arrays.asList("ADMOB~insert-1~0"), AdManager.getInstance().getInsertScreenConfig().getIds());
        configure("huawei", 45);
        // Channel huawei with ids filed under gp finds no reward video id.
        assertTrue(AdManager.getInstance().getRewardVideoConfig().getIds().isEmpty());
        configure("huawei", "other", 45);
        // With the ids filed under other instead of gp, channel huawei finds them again.
        assertEquals(Arrays.asList("ADMOB~rv-1~0"), AdManager.getInstance().getRewardVideoConfig().getIds());
    }

    @Test
    public void slotKeysSplitAtTheFirstAndLastSeparator() {
        // The vendor is the text before the first ~ and the key is the text after the last.
        // Everything between, here a~b, is the id.
        AdLoadInfo info = AdSlotParser.parseSlotKey("admob~a~b~k");
        assertEquals(AdVendor.ADMOB, info.getVendor());
        assertEquals("a~b", info.getId());
        // A key with no separator, or an empty key, parses to null.
        assertNull(AdSlotParser.parseSlotKey("admob"));
        assertNull(AdSlotParser.parseSlotKey(""));
    }

    @Test
    public void theSwitchStrategyGoesInOrderAndSkipsAJumpedIdWhenTheDrawIsAbove() {
        SwitchConfig config = new SwitchConfig(new ArrayList<>(Arrays.asList("ADMOB~a~0", "ADMOB~b~0", "ADMOB~c~0")),
                new ArrayList<>(Arrays.<Number>asList(0, 50, 0)));
        int[] draw = {10};
        // nextRandom is overridden so the draw is fixed and the order can be predicted.
        DefaultSwitchStrategy strategy = new DefaultSwitchStrategy(config) {
            @Override
            protected int nextRandom() {
                return draw[0];
            }
        };
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) picked.add(strategy.request(false).getId());
        // Draw 10 is not above b's 50, so every id is taken in turn and the list wraps back to a.
        assertEquals(Arrays.asList("a", "b", "c", "a"), picked);
        strategy.reset();
        draw[0] = 80;
        picked.clear();
        for (int i = 0; i < 3; i++) picked.add(strategy.request(false).getId());
        // Draw 80 is above 50, so b is skipped: a, then c, then back to a.
        assertEquals(Arrays.asList("a", "c", "a"), picked);
        // After the run above, shouldRetry answers true twice and then false.
        assertTrue(strategy.shouldRetry());
        assertTrue(strategy.shouldRetry());
        assertTrue(!strategy.shouldRetry());
        // A strategy with no config never asks for a retry.
        assertTrue(!new DefaultSwitchStrategy(null).shouldRetry());
    }

    @Test
    public void asyncRequestsInARowGetDifferentIds() throws Exception {
        DefaultSwitchStrategy strategy = new DefaultSwitchStrategy(new SwitchConfig(
                new ArrayList<>(Arrays.asList("ADMOB~a~0", "ADMOB~b~0")), new ArrayList<>(Arrays.<Number>asList(0, 0))));
        List<String> picked = new ArrayList<>();
        // Two async requests issued back to back must not both receive a.
        strategy.requestAsync(false, info -> picked.add(info.getId()));
        strategy.requestAsync(false, info -> picked.add(info.getId()));
        // The sleep lets the background picks finish. The loop then idles the main looper up to
        // 100 times, 20 ms apart, until both callbacks have run.
        Thread.sleep(300);
        for (int i = 0; i < 100 && picked.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("a", "b"), picked);
    }
}
