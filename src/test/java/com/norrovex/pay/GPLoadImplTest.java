/*
 * Exercises the GPLoadImpl billing singleton against a PlayStore that each test seeds with two
 * in-app products, gold and gem, and one subscription, vip. It covers init, product detail
 * queries, the pay flow, purchase queries and consume. setUp clears the singleton through
 * reflection and resets the store before init, so no connection, cache or held purchase carries
 * over from an earlier test. Every listener appends its arguments as an Object array to answers.
 * last() drains the main looper before reading the newest entry, so callbacks posted to the main
 * thread are seen in order. The init list also names retired, which the store never offers, to
 * reach the not-found branches.
 */
package com.norrovex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GPLoadImplTest {
    private Activity activity;
    private GPLoadImpl pay;
    /**
     * Holds every listener answer in arrival order, with index 0 always the setUp init result.
     * Each array keeps the listener's arguments in order, so [0] is ok, [1] the code, [2] the
     * message and [3] the payload where the listener has one.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // INSTANCE is static, so unless it is nulled, getInstance would hand this test the object
        // an earlier test left, with its cached details and live connection.
        Field instance = GPLoadImpl.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // Reset comes before the products are added, so the store offers exactly gold, gem and
        // vip.
        PlayStore.reset();
        PlayStore.addProduct(product("gold", "inapp", 1990000));
        PlayStore.addProduct(product("gem", "inapp", 990000));
        PlayStore.addProduct(product("vip", "subs", 4990000));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pay = GPLoadImpl.getInstance();
        // Running init here guarantees answers.get(0) is the first connection result when each
        // test body starts.
        init();
    }

    /**
     * Builds details from the same JSON fields the billing library parses. The price text is
     * micros divided by 1e6, so 1990000 gives "$1.99" while price_amount_micros keeps the exact
     * long.
     */
    private static SkuDetails product(String sku, String type, long micros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"$" + micros / 1e6
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    /**
     * The order id is "o-" plus the token, so token t1 gives o-t1. In the billing library,
     * purchaseState 1 is purchased, 2 is pending and 0 is unspecified, and the tests use all
     * three.
     */
    private static Purchase held(String sku, int state, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\""
                + token + "\",\"orderId\":\"o-" + token + "\"}", "sig");
    }

    private void init() {
        // The second SkuModel argument is false only for vip, whose store type is subs. retired is
        // accepted by init even though the store never lists it.
        pay.init(activity, Arrays.asList(new SkuModel("gold", true), new SkuModel("gem", true),
                new SkuModel("vip", false), new SkuModel("retired", true)),
                (ok, code, msg) -> answers.add(new Object[]{ok, code, msg}), (prefix, msg) -> { });
        // The connection answer arrives through the main looper, so idling it here puts that
        // answer in the list before any test body runs.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first because listeners may be posted to the main thread. It throws
     * IndexOutOfBoundsException if nothing has answered yet.
     */
    private Object[] last() {
        ShadowLooper.idleMainLooper();
        return answers.get(answers.size() - 1);
    }

    private PurchaseInfo buy(String sku) {
        // Element 3 is null whenever the flow did not end paid, so callers can pass the result
        // straight to assertNull.
        pay.pay(activity, sku, "player-1", (ok, code, msg, p) -> answers.add(new Object[]{ok, code, msg, p}));
        return (PurchaseInfo) last()[3];
    }

    @Test
    public void initConnectsOnceAndASecondInitKeepsPurchaseResults() {
        // The setUp init answered ok=true with code 0.
        assertEquals(Arrays.asList(true, 0), Arrays.asList(answers.get(0)).subList(0, 2));
        // A second init on the same instance answers "BillingClient connected", and a purchase
        // afterwards still reaches the new pay listener.
        init();
        assertEquals("BillingClient connected", last()[2]);
        // OK makes the store report a paid purchase. Without it the flow ends as USER_CANCELED, as
        // payEndsUnpaidUnlessTheStorePays shows.
        PlayStore.setFlowResult(BillingClient.BillingResponseCode.OK);
        PurchaseInfo bought = buy("gold");
        assertEquals(true, last()[0]);
        assertEquals("gold", bought.productId);
    }

    @Test
    public void skuDetailsAllAreQueriedThenServedFromTheCache() {
        // Called with true, false, the answer map holds only the two in-app products, gold and
        // gem, and not the vip subscription.
        pay.querySkuDetailsAll(true, false, (ok, code, msg, map) -> answers.add(new Object[]{ok, code, msg, map}));
        Map<?, ?> first = (Map<?, ?>) last()[3];
        assertEquals(2, first.size());
        assertEquals(1990000L, ((SkuInfo) first.get("gold")).priceAmountMicros);
        // getFinalPrice turns 1990000 micros into "1.99" with no currency sign.
        assertEquals("1.99", ((SkuInfo) first.get("gold")).getFinalPrice());
        // With false, false the answer carries the message "ok", which marks the cached path.
        pay.querySkuDetailsAll(false, false, (ok, code, msg, map) -> answers.add(new Object[]{ok, code, msg, map}));
        assertEquals("ok", last()[2]);
        // After the reset the store offers nothing. The same call now answers "query success" with
        // a one-entry map, unlike the two-entry map of the first call.
        PlayStore.reset();
        pay.querySkuDetailsAll(false, false, (ok, code, msg, map) -> answers.add(new Object[]{ok, code, msg, map}));
        assertEquals("query success", last()[2]);
        assertEquals(1, ((Map<?, ?>) last()[3]).size());
    }

    @Test
    public void skuDetailSingleAnswersKnownCachedUnknownAndUnlistedSkus() {
        GPLoadImpl.QuerySingleSkuInfoListener listener = (ok, code, msg, info) -> answers.add(new Object[]{ok, code, msg, info});
        // The first query for vip returns its subs details. The repeat at the next call is
        // answered with "sku is exist".
        pay.querySkuDetailSingle("vip", listener);
        assertEquals("subs", ((SkuInfo) last()[3]).type);
        pay.querySkuDetailSingle("vip", listener);
        assertEquals("sku is exist", last()[2]);
        // retired passed init but is absent from the store, so the answer is false, code 6, "not
        // found".
        pay.querySkuDetailSingle("retired", listener);
        assertEquals(Arrays.asList(false, 6, "not found"), Arrays.asList(last()).subList(0, 3));
        // coins was never given to init, so it gets the same code 6 but its own message.
        pay.querySkuDetailSingle("coins", listener);
        assertEquals(Arrays.asList(false, 6, "sku not in init array"), Arrays.asList(last()).subList(0, 3));
        pay.querySkuDetailSingle("", listener);
        assertEquals("sku is empty", last()[2]);
    }

    @Test
    public void payEndsUnpaidUnlessTheStorePays() {
        // No flow result has been set, so the store answers USER_CANCELED and buy returns null.
        assertNull(buy("gem"));
        assertEquals(Arrays.asList(false, BillingClient.BillingResponseCode.USER_CANCELED), Arrays.asList(last()).subList(0, 2));
        PlayStore.setFlowResult(BillingClient.BillingResponseCode.OK);
        PurchaseInfo bought = buy("gem");
        assertEquals(1, bought.state);
        assertEquals("gem", bought.skuInfo.productId);
        // The first gem purchase is still held because nothing consumed it, so a second buy gets
        // ITEM_ALREADY_OWNED.
        assertNull(buy("gem"));
        assertEquals(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, last()[1]);
        assertNull(buy("coins"));
        assertEquals("sku not in init array", last()[2]);
    }

    @Test
    public void purchasesAllKeepPurchasedAndPendingOnly() throws Exception {
        // These are held in the order gold (1), gem t2 (2), gem t3 (0), vip (1). The query with
        // true returns gold then gem t2: the state-0 entry is dropped and vip, the subscription,
        // is left out.
        PlayStore.addPurchase(held("gold", 1, "t1"));
        PlayStore.addPurchase(held("gem", 2, "t2"));
        PlayStore.addPurchase(held("gem", 0, "t3"));
        PlayStore.addPurchase(held("vip", 1, "t4"));
        pay.queryPurchaseAll(true, (ok, code, msg, list) -> answers.add(new Object[]{ok, code, msg, list}));
        List<?> list = (List<?>) last()[3];
        assertEquals(2, list.size());
        assertEquals("gold", ((PurchaseInfo) list.get(0)).skuInfo.productId);
        assertEquals(2, ((PurchaseInfo) list.get(1)).state);
    }

    @Test
    public void purchaseSingleFindsTheSkuOrAnswersNotFound() throws Exception {
        GPLoadImpl.QueryPurchaseListener listener = (ok, code, msg, p) -> answers.add(new Object[]{ok, code, msg, p});
        PlayStore.addPurchase(held("gold", 1, "t1"));
        // A hit returns the held purchase, whose orderId "o-t1" comes from its token.
        pay.queryPurchaseSingle("gold", listener);
        assertEquals("o-t1", ((PurchaseInfo) last()[3]).orderId);
        pay.queryPurchaseSingle("gem", listener);
        // gem is listed in init and in the store but not held, yet ok stays true with code 0 and a
        // null purchase. The message counts the one held purchase scanned.
        assertEquals(Arrays.asList(true, 0, "not found size: 1", null), Arrays.asList(last()));
        // retired fails earlier, at the product details lookup, so no purchase scan is reported.
        pay.queryPurchaseSingle("retired", listener);
        assertTrue(((String) last()[2]).startsWith("query skuDetails error"));
    }

    @Test
    public void consumeRemovesInAppAndAcknowledgesSubscriptions() throws Exception {
        PlayStore.setFlowResult(BillingClient.BillingResponseCode.OK);
        // The flow result stays OK, so both buys succeed and return purchases to consume.
        PurchaseInfo gold = buy("gold");
        PurchaseInfo vip = buy("vip");
        GPLoadImpl.ConsumeListener listener = (ok, code, msg) -> answers.add(new Object[]{ok, code, msg});
        // gold is in-app, so consume removes it, and a second consume of the same purchase gets
        // ITEM_NOT_OWNED.
        pay.consumePurchase(gold, listener);
        assertEquals(true, last()[0]);
        pay.consumePurchase(gold, listener);
        assertEquals(Arrays.asList(false, BillingClient.BillingResponseCode.ITEM_NOT_OWNED), Arrays.asList(last()).subList(0, 2));
        // vip is a subscription, so consume acknowledges it rather than removing it, and the query
        // below still finds it.
        pay.consumePurchase(vip, listener);
        assertEquals(true, last()[0]);
        pay.queryPurchaseSingle("vip", (ok, code, msg, p) -> answers.add(new Object[]{ok, code, msg, p}));
        PurchaseInfo acknowledged = (PurchaseInfo) last()[3];
        assertTrue(acknowledged.isAcknowledged());
        // A subscription that is already acknowledged is refused with the message
        // "isAcknowledged".
        pay.consumePurchase(acknowledged, listener);
        assertEquals("isAcknowledged", last()[2]);
        // A purchase for coins, a sku init never saw, built with a null second argument, is
        // answered with ok=false.
        pay.consumePurchase(new PurchaseInfo(held("coins", 1, "t9"), null), listener);
        assertFalse((Boolean) last()[0]);
    }
}
