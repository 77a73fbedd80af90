/*
 * Checks rules the app keeps below the screens. These cover how script arguments are quoted, how
 * the network envelope maps answers and failures to codes and messages, how bridge calls reach
 * handlers, language choice, stored values, ad settings and ad type names, and which remote config
 * keys and ad revenue events the app produces. Network cases run against a throwaway loopback HTTP
 * server that serve points the app at. Asynchronous answers are awaited with GameShell.until or
 * settle, and scripts reads the events the app sent to the game.
 */
package com.soldalin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.soldalin.game.manager.DataManager;
import com.soldalin.game.model.ADParams;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.LanguageUtil;
import com.soldalin.game.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ad.config.AdPosition;
import app.ad.model.AdEvent;
import app.ad.model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {
    private final GameShell shell = new GameShell();

    @Before
    public void setUp() throws Exception {
        shell.start();
    }

    /** Answers every request with status and body, on loopback, and points the app at it. */
    private static HttpServer serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The length sent is the UTF-8 byte count, not the character count; an empty body
            // gives 0, which the JDK server sends as a chunked response.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The port is read from the bound address after start, and each call replaces the
        // property, so the app always points at the newest server.
        System.setProperty("game.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mergedreams/");
        return server;
    }

    /**
     * Records either the adg value or "code msg" from the failure, which must arrive as an
     * ErrorThrowable; until then waits up to about ten seconds for one entry.
     */
    private List<Object> fetchAdConfig() throws Exception {
        List<Object> answer = new ArrayList<>();
        DataManager.getAdConfig().subscribe(value -> answer.add(value.data.adg),
                error -> answer.add(((ErrorThrowable) error).code + " " + ((ErrorThrowable) error).msg));
        shell.until(() -> !answer.isEmpty());
        return answer;
    }

    @Test
    public void scriptArgumentsAreQuotedEscapedAndSkipUnknownTypes() {
        // it's "x", a newline and / become 'it\'s \"x\"\n\/', with quotes, newline and slash
        // escaped; 3 and true stay bare, null becomes '', and the Long 2L leaves no entry; entries
        // are joined with " , ".
        assertEquals("'it\\'s \\\"x\\\"\\n\\/' , 3 , true , ''",
                CocosParams.newInstance("it's \"x\"\n/", 3, true, null, 2L).toString());
    }

    @Test
    public void theEnvelopeAnswersDataOrMapsEachFailure() throws Exception {
        // Each row is status, body and expected answer: code 1 with data gives adg, another code
        // gives that code and msg, status 500 gives -1 with the unreachable message, and a
        // non-numeric code gives -1 with the load-failed message.
        String[][] cases = {
                {"200", "{\"code\":1,\"msg\":\"\",\"data\":{\"adg\":\"g9\"}}", "g9"},
                {"200", "{\"code\":5,\"msg\":\"closed\"}", "5 closed"},
                {"500", "oops", "-1 The server cannot be reached, please try again later"},
                {"200", "{\"code\":\"one\"}", "-1 Loading failed, please try again"}};
        for (String[] c : cases) {
            HttpServer server = serve(Integer.parseInt(c[0]), c[1]);
            try {
                assertEquals(Collections.singletonList(c[2]), fetchAdConfig());
            } finally {
                // Stopped at once so the next row starts its own server.
                server.stop(0);
            }
        }
        ShadowConnectivityManager connectivity = org.robolectric.Shadows.shadowOf(
                (android.net.ConnectivityManager) shell.app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network the answer is -90001 with the no-network message, not a server
        // error, even though game.api.url still names the stopped server.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(Collections.singletonList("-90001 No network connection, please check your network"), fetchAdConfig());
    }

    @Test
    public void bridgeValuesReachTheirHandlers() throws Exception {
        // The time comes back through the named callback, guarded by a check that the callback
        // exists, as a quoted JSON string with its inner quotes escaped.
        assertTrue(shell.call("fetchSystemTime", "", "onTime").get(0).startsWith("window.AppNative.onTime && window.AppNative.onTime('{\\\"systemTime\\\":"));
        shell.call("setSystemLanguage", "ja-jp", "");
        assertEquals("ja-jp", LanguageUtil.getCurLang());
        // An unknown method evaluates no script at all.
        assertEquals(Collections.emptyList(), shell.call("NOT_A_METHOD", "", "onX"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theDeviceLanguageMapsToTheGameLanguageUnlessOneIsStored() {
        assertEquals(LanguageUtil.SIMPLIFIED_CHINESE, LanguageUtil.getCurLang());
        // A copy of the current configuration with a Traditional Chinese locale;
        // createConfigurationContext gives a context that carries it.
        Configuration taiwan = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        taiwan.setLocale(Locale.TRADITIONAL_CHINESE);
        assertEquals(LanguageUtil.TRADITIONAL_CHINESE, LanguageUtil.getCurLang(RuntimeEnvironment.getApplication().createConfigurationContext(taiwan)));
        // A language stored under "lang" wins over the zh-rCN device locale.
        SPUtils.getInstance().putString("lang", "en-us");
        assertEquals(LanguageUtil.ENGLISH, LanguageUtil.getCurLang());
    }

    @Test
    public void storedValuesReadBackAndABrokenObjectIsDropped() {
        SPUtils.getInstance().putDouble("d", 0.125);
        // A delta of 0 demands an exact read-back; 0.125 is exact in binary, so no rounding can
        // slip in.
        assertEquals(0.125, SPUtils.getInstance().getDouble("d", 0), 0);
        SPUtils.getInstance().putObject("o", Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), SPUtils.getInstance().getObject("o", List.class));
        // Overwriting the key with text that does not parse makes getObject answer null, and the
        // contains check shows the key is removed as well.
        SPUtils.getInstance().putString("o", "{broken");
        assertNull(SPUtils.getInstance().getObject("o", Map.class));
        assertTrue(!SPUtils.getInstance().contains("o"));
    }

    @Test
    public void theStartsAdSettingsLandWhereTheFrameworkReadsThem() {
        assertEquals(45, ads.AdManager.getInstance().getLoadLimit(app.ad.config.AdVendor.ADMOB, AdPosition.REWARD_VIDEO));
        int width = ads.AdManager.getInstance().getAdSize(app.ad.config.AdVendor.ADMOB, AdPosition.BANNER)[0];
        // The expected banner width is widthPixels times density, rounded; for example a 480 px
        // display at density 1.5 would expect 720.
        assertEquals(Math.round(shell.app.getResources().getDisplayMetrics().widthPixels * shell.app.getResources().getDisplayMetrics().density), width);
    }

    @Test
    public void adTypeNamesMapToPositions() {
        assertEquals(AdPosition.REWARD_VIDEO, ADParams.getAdType("REWARD_VIDEO"));
        assertEquals(AdPosition.INSERT_POP, ADParams.getAdType("INSERT_POP"));
        // Names match case-sensitively, and a name that does not match gives null rather than
        // throwing.
        assertNull(ADParams.getAdType("reward_video"));
    }

    @Test
    public void remoteConfigKeepsTheAskedAndStandingKeysAndTheCountrysSv() throws Exception {
        List<Object> answer = new ArrayList<>();
        // Only cv is asked for; the answer holds cv plus the standing keys daytime, sv and tadv.
        RemoteConfigManager.getInstance().initRemoteConfig(AppActivity.instance, Collections.singletonList("cv"), (map, msg) -> answer.add(map));
        shell.settle();
        Map<?, ?> config = (Map<?, ?>) answer.get(0);
        assertEquals(new java.util.HashSet<>(Arrays.asList("cv", "daytime", "sv", "tadv")), config.keySet());
        assertTrue(((String) config.get("sv")).startsWith("[{\"e\":\"adv_001\""));
        assertEquals("86400", RemoteConfigManager.getInstance().getValue("daytime"));
    }

    @Test
    public void adRevenueFiresTheRunningTotalAndEachDailyGearOnce() throws Exception {
        // No keys and no listener; the scripts call then drops the lines evaluated so far, so only
        // revenue events are read below.
        RemoteConfigManager.getInstance().initRemoteConfig(AppActivity.instance, null, null);
        shell.settle();
        shell.scripts();
        // Four impressions, each also reported as a click, bring the running total to 8000, 16000,
        // 106000 and 107000 micros; each expected event appears exactly once, so the clicks and
        // the later totals add nothing new.
        for (long micros : new long[]{8000, 8000, 90000, 1000}) {
            LogEntry shown = LogEntry.of(AdEvent.SHOW_SUCCESS, "ADMOB").setPosId("rv-1").setRemark("USD").setRevenue(micros);
            ADPriceUtil.addADPrice(AdEvent.SHOW_SUCCESS.getEventName(), shown);
            ADPriceUtil.addADPrice(AdEvent.CLICK_AD.getEventName(), shown);
        }
        shell.settle();
        List<String> events = new ArrayList<>();
        // Keeps the first quoted argument of SendAliLog; a line that does not match stays whole
        // and makes the equality fail.
        for (String line : shell.scripts()) events.add(line.replaceAll(".*SendAliLog\\('([^']*)'.*", "$1"));
        assertEquals(Arrays.asList("adv_001", "tadv_01", "adv_005"), events);
    }

    @Test
    public void withNoTadvValueTheDailyGearsStillFire() throws Exception {
        // The listener drops tadv from the map it is handed, so the revenue below is counted with
        // no tadv value.
        RemoteConfigManager.getInstance().initRemoteConfig(AppActivity.instance, null, (map, msg) -> map.remove("tadv"));
        shell.settle();
        shell.scripts();
        // A single 60000-micro impression fires adv_001 and adv_005, but no tadv event.
        ADPriceUtil.addADPrice(AdEvent.SHOW_SUCCESS.getEventName(), LogEntry.of(AdEvent.SHOW_SUCCESS, "ADMOB").setRevenue(60000));
        shell.settle();
        List<String> events = new ArrayList<>();
        for (String line : shell.scripts()) events.add(line.replaceAll(".*SendAliLog\\('([^']*)'.*", "$1"));
        assertEquals(Arrays.asList("adv_001", "adv_005"), events);
    }
}
