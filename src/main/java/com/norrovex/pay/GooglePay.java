/*
 * Wraps the Play Billing client in one shared instance that connects, caches product details,
 * launches purchases and finishes them by consuming one-time items or acknowledging subscriptions.
 * create must run first: it stores the product list and listeners and starts the connection, whose
 * result arrives in onBillingSetupFinished. pay stores a one-shot listener and checks for an
 * existing purchase through consumeIfPay. It then hands off to PayStepCallback, which starts the
 * flow; the outcome returns through onPurchasesUpdated and is delivered once by setPayCallback.
 * The restore queries run the same consume or acknowledge step over every owned purchase of a
 * type.
 */
package com.norrovex.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay implements BasePay, LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener {
    public static final String TAG = "STARRY-PAY-GOOGLE";
    /**
     * Caps each retry loop below: a counter below 3 allows another attempt, so a call that keeps
     * failing is tried 4 times in all.
     */
    private static final int COUNT = 3;//失败后重试的次数
    /**
     * Retry counters for consume, acknowledge and reconnect. Each is reset to 0 on success or when
     * its loop gives up, and each is a single field on the instance, so all attempts of that kind
     * that are in flight share it.
     */
    private int retryConsumeCount = 0;
    private int retrySubCount = 0;
    private int retryGoogleCount = 0;

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a partly built object.
     */
    private static volatile GooglePay INSTANCE;
    /**
     * One-shot listener for the current pay call; setPayCallback nulls it after use, and
     * onPurchasesUpdated treats null as meaning the call has already been answered.
     */
    private PayCallback payCallback;
    /**
     * Listener for the outcome of create; cleared once INIT_SUCCESS is delivered, but kept after a
     * failed setup.
     */
    private PayCallback createCallback;
    LogListener logListener;
    /**
     * Product list given to create; every detail query sends all its sku ids, and isInApp reads
     * the type flags from it.
     */
    private List<SkuModel> skuModels;

    /**
     * Caches of queried details keyed by sku id, for one-time items and subscriptions; each is
     * replaced whole by a successful query and read directly by PayStepCallback.
     */
    public Map<String, SkuDetails> appSkuDetails;
    public Map<String, SkuDetails> subSkuDetails;

    private int startConnectionCode;
    public Map<String, Purchase> subPurchases;

    private GooglePay() {
    }

    public static GooglePay getInstance() {
        if (INSTANCE == null) {
            synchronized (GooglePay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GooglePay();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns the type flag of the first model whose sku matches; an id not in the list falls
     * through to false, so onPurchasesUpdated handles it as a subscription.
     */
    private boolean isInApp(String id) throws Exception {
        for (SkuModel sku : skuModels) {
            if (sku.sku.equals(id)) {
                return sku.isInApp;
            }
        }

        return false;
    }

    private BillingClient billingClient;

    /**
     * Delivers product details for type inApp ("inapp" or subs). With no models it fails at once.
     * With a non-empty cache it answers from the cache without a network call; otherwise it asks
     * for every model's sku under that type and fills the cache. claimFun may be null, as in
     * querySkuDetails, which only wants the cache filled.
     */
    final void queryDetail(String inApp, @Nullable QueryGoodsListener claimFun) {
        if (skuModels == null || skuModels.isEmpty()) {
            if (claimFun != null) {
                claimFun.onResult(false, null);
            }
            return;
        }

        boolean isInApp = "inapp".equals(inApp);
        Map<String, SkuDetails> cacheSku = isInApp ? this.appSkuDetails : subSkuDetails;
        if (cacheSku != null && !cacheSku.isEmpty()) {
            if (claimFun != null) {
                claimFun.onResult(true, cacheSku);
            }
            return;
        }

        // All model ids are sent whatever their isInApp flag; ids of the other type are simply
        // absent from the answer.
        List<String> list = new ArrayList<>();
        for (SkuModel model : skuModels) {
            list.add(model.sku);
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(inApp).setSkusList(list).build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                Log.e(TAG, "GPPAYTEST queryDetail type-" + inApp + ", result : " + (billingResult != null)
                        + ", code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage());
                if (billingResult == null) {
                    Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
                    return;
                }

                int code = billingResult.getResponseCode();
                String needMsg = billingResult.getDebugMessage();
                if (code != BillingClient.BillingResponseCode.OK && logListener != null) {
                    logListener.printLog("GooglePay", "query fail type-" + inApp + " code-" + code + " msg-" + needMsg);
                }

                // The named failure codes and any unknown code both report (false, null); only OK
                // writes the cache.
                switch (code) {
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    case BillingClient.BillingResponseCode.ERROR:
                        Log.i(TAG, "GPPAYTEST onSkuDetailsResponse: " + code + ", needMsg: " + needMsg);
                        if (claimFun != null) {
                            claimFun.onResult(false, null);
                        }
                        break;

                    case BillingClient.BillingResponseCode.OK:
                        // An OK answer with a null list leaves both the cache and claimFun
                        // untouched.
                        if (list != null) {
                            // A fresh map replaces the cache rather than merging into it, so
                            // details from earlier queries of this type are dropped.
                            Map<String, SkuDetails> tmpMap = new HashMap<>();
                            for (SkuDetails details : list) {
                                tmpMap.put(details.getSku(), details);
                            }

                            if (isInApp) {
                                appSkuDetails = tmpMap;
                                Log.i(TAG, "GPPAYTEST onSkuDetailsResponse: app count " + appSkuDetails.size());
                            } else {
                                subSkuDetails = tmpMap;
                                Log.i(TAG, "GPPAYTEST onSkuDetailsResponse: sub count " + subSkuDetails.size());
                            }

                            if (claimFun != null) {
                                claimFun.onResult(true, tmpMap);
                            }
                        }

                        break;

                    default:
                        Log.i(TAG, "GPPAYTEST onSkuDetailsResponse: " + code + ", msg: " + needMsg);
                        if (claimFun != null) {
                            claimFun.onResult(false, null);
                        }
                        break;
                }
            }
        });
    }

    public interface QueryGoodsListener {
        void onResult(boolean success, Map<String, SkuDetails> data);
    }

    public interface QueryGoodsDetailListener {
        void onResult(boolean success, String data);
    }

    /**
     * Gives the chosen type's details as a map from sku id to the product's raw JSON with title,
     * description and skuDetailsToken removed, passed through f_2 before reaching listener; on
     * failure listener gets an empty string.
     */
    @Override
    public void queryGoodsDetail(boolean isInApp, QueryGoodsDetailListener listener) {
        queryDetail(isInApp ? "inapp" : BillingClient.SkuType.SUBS, new QueryGoodsListener() {
            @Override
            public void onResult(boolean success, Map<String, SkuDetails> data) {
                if (listener != null) {
                    Map<String, String> map = new HashMap<>();
                    // A successful query with an empty map still reports success with an empty
                    // map; an entry whose JSON fails to parse is left out and the rest are kept.
                    if (success && data != null && !data.isEmpty()) {
                        for (Map.Entry<String, SkuDetails> iter : data.entrySet()) {
                            try {
                                JSONObject object = new JSONObject(iter.getValue().getOriginalJson());
                                object.remove("title");
                                object.remove("description");
                                object.remove("skuDetailsToken");
                                map.put(iter.getKey(), object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    listener.onResult(success, !success ? "" : new f_2().t(map));
                }
            }
        });
    }

    /**
     * Delivers a pay outcome at most once: the listener is cleared after the first call, so later
     * outcomes for the same pay call are only logged.
     */
    final void setPayCallback(int payState, String msg, @Nullable Purchase purchase) {
        if (payCallback != null) {
            Log.d(TAG, "setPayResult " + " code: " + payState + ",msg: " + msg + (purchase == null ? "" : " ,purchase: " + purchase.getOriginalJson()));
            payCallback.onResult(new PayResult(payState, msg, purchase));
            payCallback = null;
        } else {
            Log.e(TAG, "setPayResult 支付状态已回来，但是已经回调过了，所以忽略");
        }
    }

    /**
     * Opens the purchase screen only when connected. An OK launch reports nothing here, because
     * the outcome comes back later through onPurchasesUpdated. A refused launch, or a client that
     * is not ready, ends the pay call with ERROR.
     */
    final void startPay(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        if (billingClient.isReady()) {
            final BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            Log.d(TAG, "GPPAYTEST launchBillingFlow : code " + code + ",msg: " + msg);
            if (code != BillingClient.BillingResponseCode.OK) {
                setPayCallback(PayResult.ERROR, "debugMsg-" + msg, null);
            }
        } else {
            Log.d(TAG, "GPPAYTEST launchBillingFlow : not init");
            setPayCallback(PayResult.ERROR, "googlepay not ready", null);
        }
    }

    /**
     * Looks for an existing purchase of info.id before a new one starts and answers with a code. 1
     * means a purchased item was found and consumed or acknowledged, with success carrying that
     * step's result. 2 means it is pending. 0 means it is absent or in another state, which
     * PayStepCallback takes as leave to buy.
     */
    public void consumeIfPay(HwPayInfo info, ConsumeCallback callback) {
        billingClient.queryPurchasesAsync(info.isInApp ? "inapp" : BillingClient.SkuType.SUBS,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // The response code is not read; an empty list from any answer ends at
                        // code 0.
                        if (list != null && !list.isEmpty()) {
                            for (Purchase purchase : list) {
                                List<String> skus = purchase.getSkus();
                                // Only the first purchase holding the id is examined; the return
                                // stops the scan once it has answered.
                                for (int i = 0; i < skus.size(); i++) {
                                    if (info.id.equals(skus.get(i))) {
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            Log.d(TAG, "consumeIfPay " + "PURCHASED id: " + info.id);
                                            if (info.isInApp) {
                                                handleConsumePurchase(purchase, new ConsumeCallback() {
                                                    @Override
                                                    public void onResult(boolean success, int code, String msg) {
                                                        // The inner code and message are dropped; 1 marks
                                                        // that the item had already been bought.
                                                        callback.onResult(success, 1, "");
                                                    }
                                                });
                                            } else {
                                                handleSubPurchase(purchase, new ConsumeCallback() {
                                                    @Override
                                                    public void onResult(boolean success, int code, String msg) {
                                                        callback.onResult(success, 1, "");
                                                    }
                                                });
                                            }
                                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                            Log.d(TAG, "consumeIfPay " + "PENDING id: " + info.id);
                                            callback.onResult(false, 2, "");
                                        } else {
                                            callback.onResult(false, 0, "");
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        callback.onResult(false, 0, "");
                    }
                });
    }

    /**
     * Must run before any other call, since every method uses billingClient. Keeps the listeners
     * and product list, then builds a client that sends purchase updates to this instance;
     * enablePendingPurchases lets PENDING purchases appear. The init result comes through
     * onBillingSetupFinished, or right here if the client is already ready.
     */
    @Override
    public void create(Activity activity, List<SkuModel> mSkuModels, LogListener listener, PayCallback callback) {
        Log.d(TAG, "ON_CREATE");
        this.createCallback = callback;
        this.logListener = listener;
        this.skuModels = mSkuModels;
        billingClient = BillingClient.newBuilder(activity).setListener(GooglePay.this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            Log.d(TAG, "GPPAYTEST BillingClient: Start connection...");
            billingClient.startConnection(GooglePay.this);
        } else if (createCallback != null) {
            // querySkuDetails only starts async queries, so the caches may still be empty when
            // INIT_SUCCESS is delivered; PayStepCallback queries again in that case.
            querySkuDetails();
            createCallback.onResult(new PayResult(PayResult.INIT_SUCCESS, "init success fast"));
            createCallback = null;
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        // Only a ready client is disconnected; the field keeps the client, and a later create
        // builds a new one.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Consumes a one-time purchase that is not yet acknowledged, retrying on failure; an already
     * acknowledged purchase counts as done without a call. A null or UNSPECIFIED_STATE purchase
     * returns without calling callback at all.
     */
    void handleConsumePurchase(final Purchase purchase, final @Nullable ConsumeCallback callback) {
        if (purchase == null || purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return;
        }

        // true only for PURCHASED; read in the response to accept ITEM_NOT_OWNED.
        boolean success = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        //处理未确认订单
        if (!purchase.isAcknowledged()) {
            //手动调用消费接口
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                    int code = billingResult.getResponseCode();
                    String msg = billingResult.getDebugMessage();
                    Log.d(TAG, "handleConsumePurchase: " + code + "," + "msg " + msg + ", retryCount: " + retryConsumeCount);
                    // ITEM_NOT_OWNED counts as success for a purchase that was PURCHASED. Example:
                    // failures take the counter from 0 to 1, 2 and 3 with a retry each time; the
                    // fourth failure finds 3 not below COUNT and reports (false, code, msg).
                    if (code == BillingClient.BillingResponseCode.OK || (success && BillingClient.BillingResponseCode.ITEM_NOT_OWNED == code)) {
                        retryConsumeCount = 0;
                        if (callback != null) {
                            callback.onResult(true, 0, "");
                        }
                    } else {
                        if (retryConsumeCount < COUNT) {
                            retryConsumeCount++;
                            handleConsumePurchase(purchase, callback);
                        } else {
                            retryConsumeCount = 0;
                            if (callback != null) {
                                callback.onResult(false, code, msg);
                            }
                        }
                    }
                }
            });
        } else {
            retryConsumeCount = 0;
            if (callback != null) {
                callback.onResult(true, 0, "");
            }
        }
    }

    /**
     * Same flow as handleConsumePurchase but for subscriptions: it acknowledges rather than
     * consumes, so the subscription stays owned, and it counts retries in retrySubCount.
     */
    void handleSubPurchase(final Purchase purchase, final @Nullable ConsumeCallback callback) {
        if (purchase == null || purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return;
        }
        boolean success = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        //处理未确认订单
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    String msg = billingResult.getDebugMessage();
                    Log.d(TAG, "handleSubPurchase: " + code + ",msg: " + msg + ", retrySubCount: " + retrySubCount);
                    if (code == BillingClient.BillingResponseCode.OK || (success && BillingClient.BillingResponseCode.ITEM_NOT_OWNED == code)) {
                        retrySubCount = 0;
                        if (callback != null) {
                            callback.onResult(true, 0, "");
                        }
                    } else {
                        if (retrySubCount < COUNT) {
                            retrySubCount++;
                            handleSubPurchase(purchase, callback);
                        } else {
                            retrySubCount = 0;
                            if (callback != null) {
                                callback.onResult(false, code, msg);
                            }
                        }
                    }
                }
            });
        } else {
            retrySubCount = 0;
            if (callback != null) {
                callback.onResult(true, 0, "");
            }
        }
    }


    /**
     * Reconnects at most COUNT times in a row. retryGoogleCount returns to 0 only on an OK setup,
     * so after three drops without a successful setup no further reconnect is tried.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "GPPAYTEST " + "onBillingServiceDisconnected");
        if (!billingClient.isReady()) {
            if (retryGoogleCount < COUNT) {
                retryGoogleCount++;
                Log.d(TAG, "BillingClient: Start connection...");
                billingClient.startConnection(GooglePay.this);
            }
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int code = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Log.d(TAG, "GPPAYTEST " + "onBillingSetupFinished: " + code + "，msg: " + msg + ", callback: " + (createCallback != null));
        this.startConnectionCode = code;
        // On OK the caches start filling and INIT_SUCCESS is delivered once. On failure
        // createCallback is kept, so a later OK setup after a reconnect can still deliver
        // INIT_SUCCESS to it.
        if (code == BillingClient.BillingResponseCode.OK) {
            retryGoogleCount = 0;
            if (createCallback != null) {
                querySkuDetails();
                createCallback.onResult(new PayResult(PayResult.INIT_SUCCESS, "init success"));
                createCallback = null;
            }
        } else {
            if (createCallback != null) {
                createCallback.onResult(new PayResult(PayResult.INIT_FAIL, "init error responseCode: " + code));
            }
        }
    }

    /**
     * Receives the results of the flow started by startPay. Each PURCHASED purchase is consumed or
     * acknowledged by type before the pay outcome is sent; a pending one sends nothing yet, and
     * any other state reports CANCEL.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int code = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Log.d(TAG, "GPPAYTEST " + "onPurchasesUpdated: " + code + ",msg: " + msg);
        switch (code) {
            case BillingClient.BillingResponseCode.OK: {
                if (purchases != null && !purchases.isEmpty()) {
                    for (final Purchase purchase : purchases) {
                        // With no pay call waiting, the purchase is not consumed here and is only
                        // reported to logListener. The return leaves the whole method, so any
                        // purchases after it in the list are skipped as well.
                        if (payCallback == null) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && logListener != null) {
                                logListener.payRefresh(purchase.getSkus());
                            }
                            Log.d(TAG, "GPPAYTEST " + "支付状态回来了，但是支付状态已经回调回去了, 这里就不做消费了 id: " + (purchase.getSkus() != null ? new f_2().t(purchase.getSkus()) : "") + ", state: " + purchase.getPurchaseState());
                            return;
                        }

                        try {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // The type is taken from the first sku; isInApp is declared to
                                // throw, and any exception here ends the pay call with ERROR.
                                if (isInApp(purchase.getSkus().get(0))) {
                                    handleConsumePurchase(purchase, new ConsumeCallback() {
                                        @Override
                                        public void onResult(boolean success, int code, String msg) {
                                            // The purchase is already paid, so a failed consume
                                            // maps to HAS_PAY_BUT_NO_CONSUME rather than ERROR.
                                            setPayCallback(success ? PayResult.SUCCESS : PayResult.HAS_PAY_BUT_NO_CONSUME, "consume c-" + code + " m-" + msg, purchase);
                                        }
                                    });
                                } else {
                                    handleSubPurchase(purchase, new ConsumeCallback() {
                                        @Override
                                        public void onResult(boolean success, int code, String msg) {
                                            setPayCallback(success ? PayResult.SUCCESS : PayResult.HAS_PAY_BUT_NO_CONSUME, "consume c-" + code + " m-" + msg, purchase);
                                        }
                                    });
                                }
                            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                // 待处理的订单不做处理
                            } else {
                                setPayCallback(PayResult.CANCEL, "校验未支付", purchase);
                            }
                        } catch (Exception e) {
                            setPayCallback(PayResult.ERROR, "Unknown Error4 " + e.getMessage(), purchase);
                        }
                    }
                } else {
                    setPayCallback(PayResult.ERROR, "Unknown Error3", null);
                }

                break;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {//付款被取消
                setPayCallback(PayResult.CANCEL, "pay cancel", null);
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED://已经拥有了该物品，不可重复购买
            {
                setPayCallback(PayResult.HAS_PAY, "You already owns this item", null);
                break;
            }
            default: { // Handle any other error codes.
                setPayCallback(PayResult.ERROR, "purchase code-" + code + " msg-" + msg, null);
                Log.e(TAG, "onPurchasesUpdated: code:  " + code + ", error: " + msg);
                break;
            }
        }
    }

    /**
     * payCallback is stored first, so every early exit, such as missing subscription support, ends
     * through setPayCallback. The existing-purchase check in consumeIfPay then runs before any new
     * purchase, and PayStepCallback picks the next step from its code.
     */
    @Override
    public void pay(final Activity activity, final HwPayInfo payInfo, PayCallback callback) {
        Log.d(TAG, "GPPAYTEST pay " + " orderId: " + payInfo.id + ", isAPP: " + payInfo.isInApp);
        this.payCallback = callback;
        if (!payInfo.isInApp) {
            // A null result from isFeatureSupported is let through to the purchase step.
            BillingResult subscript = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            if (subscript != null && subscript.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                setPayCallback(PayResult.ERROR, "Not support subscription: code-" + subscript.getResponseCode() + subscript.getDebugMessage(), null);
                return;
            }
        }
        consumeIfPay(payInfo, new PayStepCallback(this, payInfo, activity));
    }

    @Override
    public void queryAppPurchases(final QueryPayCallback callback) {
        queryPurchase(true, callback);
    }

    @Override
    public void querySubPurchases(QueryPayCallback callback) {
        queryPurchase(false, callback);
    }

    /**
     * Result of a consume, an acknowledge or the existing-purchase check; code is a billing
     * response code, or the 0/1/2 marker set in consumeIfPay.
     */
    interface ConsumeCallback {
        void onResult(boolean success, int code, String msg);
    }

    /**
     * Handles purchases one at a time: each item's callback starts the next index, so only one
     * consume or acknowledge is in flight. Successful items are appended to list. Once index
     * passes the end, callback gets (true, 0, "") whatever the items did. Example: with two
     * purchases where the first fails and the second succeeds, list ends up holding only the
     * second.
     */
    private void consumePurchase(boolean isInApp, final List<Purchase> purchases, final List<Purchase> list, final int index, ConsumeCallback callback) {
        if (index >= purchases.size()) {
            callback.onResult(true, 0, "");
            return;
        }
        Purchase p = purchases.get(index);
        ConsumeCallback c = new ConsumeCallback() {
            @Override
            public void onResult(boolean success, int code, String msg) {
                if (success && list != null) {
                    list.add(p);
                }
                consumePurchase(isInApp, purchases, list, index + 1, callback);
            }
        };
        if (isInApp) {
            handleConsumePurchase(p, c);
        } else {
            handleSubPurchase(p, c);
        }
    }

    /**
     * Restores the owned purchases of one type. It keeps the PURCHASED ones and consumes or
     * acknowledges them in order. The ones that succeeded go to callback as a map from first sku
     * id to a SUCCESS PayResult, passed through f_2. A failed query sends an empty string, and two
     * purchases with the same first sku leave only the later one in the map.
     */
    public void queryPurchase(final boolean isInApp, final QueryPayCallback callback) {
        billingClient.queryPurchasesAsync(isInApp ? "inapp" : BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "queryPurchases error isInapp: " + isInApp + ", code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage());
                    callback.onResult("");
                    return;
                }
                List<Purchase> purchases = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (Purchase p : list) {
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchases.add(p);
                        }
                    }
                }

                List<Purchase> consumedList = new ArrayList<>();
                consumePurchase(isInApp, purchases, consumedList, 0, new ConsumeCallback() {
                    @Override
                    public void onResult(boolean success, int code, String msg) {
                        if (callback != null) {
                            final Map<String, PayResult> tmp = new HashMap<>();
                            for (int i = 0; i < consumedList.size(); i++) {
                                tmp.put(consumedList.get(i).getSkus().get(0), new PayResult(PayResult.SUCCESS, "", consumedList.get(i)));
                            }
                            String result = new f_2().t(tmp);
                            Log.d(TAG, "queryPurchases isInapp: " + isInApp + ", data: " + (TextUtils.isEmpty(result) ? "No AppPurchases" : result));
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills both caches in the background without a listener. It throws when create was given no
     * product models, and since create and onBillingSetupFinished call it before sending
     * INIT_SUCCESS, they throw first in that case.
     */
    public void querySkuDetails() {
        Log.e(TAG, "GPPAYTEST querySkuDetails");
        if (skuModels == null || skuModels.isEmpty()) {
            throw new NullPointerException("请设置Google Control 基础的支付ID以及订阅ID");
        }
        queryDetail(BillingClient.SkuType.INAPP, null);
        queryDetail(BillingClient.SkuType.SUBS, null);
    }

}
