/*
 * Wraps one Play Billing client behind a process-wide singleton, exposing callback-style calls to
 * connect, look up product details, buy, list owned purchases, and consume or acknowledge them.
 * init must run first: it stores the configured sku list, builds the client once with a relay
 * listener, and connects. Product details fetched by either lookup are cached in mSkuDetailsMap
 * and reused, and the purchase queries and pay fetch details first so results carry SkuInfo. pay
 * arms the relay only after the billing flow launches, and the relay delivers the purchase
 * outcome. Failures pass the billing response code through, with 6 for local errors and 7 for an
 * unmatched purchase.
 */
package com.norrovex.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPLoadImpl {
    /**
     * TAG marks Logcat output, while EVENT_LOG is the prefix handed to the LogListener.
     */
    public static final String TAG = "STARRY-PAY-GOOGLE";
    public static final String EVENT_LOG = "GooglePay";
    /**
     * Written once under the class lock in getInstance; volatile so other threads see the fully
     * built object.
     */
    private static volatile GPLoadImpl INSTANCE = null;

    /**
     * The callbacks below share one shape: isSuccess, a code that is the billing response code (0
     * on success) or a local code such as 6 or -1, and a message.
     */
    public interface InitCallback {
        void onInit(boolean isSuccess, int code, String msg);
    }

    public interface PayListener {
        void onResult(boolean isSuccess, int code, String msg, PurchaseInfo purchase);
    }

    public interface ConsumeListener {
        void onResult(boolean isSuccess, int code, String msg);
    }

    public interface QuerySingleSkuInfoListener {
        void onResult(boolean isSuccess, int code, String msg, SkuInfo skuInfo);
    }

    public interface QueryAllSkuInfoListener {
        void onResult(boolean isSuccess, int code, String msg, Map<String, SkuInfo> skuDetailsList);
    }

    public interface QueryPurchaseAllListener {
        void onResult(boolean isSuccess, int code, String msg, List<PurchaseInfo> purchaseInfoList);
    }

    public interface QueryPurchaseListener {
        void onResult(boolean isSuccess, int code, String msg, PurchaseInfo purchase);
    }


    private BillingClient billingClient = null;
    /**
     * Relay registered with the client as its purchase listener; pay arms it with one one-shot
     * callback per launched purchase.
     */
    private BillingPayListener mBillingPayListener;
    /**
     * Product detail cache: querySkuDetailSingle keys it by the caller's sku text,
     * querySkuDetailsAll by the id the store returns, and nothing here removes entries.
     */
    private Map<String, SkuInfo> mSkuDetailsMap = new HashMap<>();
    /**
     * The caller's init callback; cleared after its first call so later connection events are not
     * reported to it again.
     */
    private InitCallback mInitCallback;
    private LogListener mLogListener;
    /**
     * Configured products set by init; getSkuModel and querySkuDetailsAll scan it, so init must
     * run before any other call.
     */
    private List<SkuModel> mAllSkus;

    private GPLoadImpl() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once built, and the second check
     * inside stops two threads that both saw null from each building an instance.
     */
    public static GPLoadImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (GPLoadImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GPLoadImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Forwards to the optional LogListener with the module in brackets, e.g. module
     * querySkuDetailsAll and "fail null" give "[querySkuDetailsAll] fail null"; does nothing until
     * init sets a listener.
     */
    private void printAliLog(String module, String msg) {
        if (mLogListener != null) {
            mLogListener.printLog(EVENT_LOG, "[" + module + "] " + msg);
        }
    }

    /**
     * Case-insensitive linear scan returning the first configured model whose sku matches, or
     * null, so "Gold" finds a model registered as "gold".
     */
    public SkuModel getSkuModel(String sku) {
        for (SkuModel model : mAllSkus) {
            if (model.sku.equalsIgnoreCase(sku)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Can be called again: the callbacks and sku list are replaced each time while the client is
     * reused, and the caller's callback fires at most once through the wrapper below, which clears
     * it.
     */
    public void init(Activity activity, List<SkuModel> allSkus, InitCallback initCallback, LogListener logListener) {
        mInitCallback = initCallback;
        mLogListener = logListener;
        mAllSkus = allSkus;

        // The client and its purchase relay are built only on the first init, and later calls
        // reuse both, so pay always sets its callback on the relay the client reports to.
        if (billingClient == null) {
            mBillingPayListener = new BillingPayListener();
            BillingClient.Builder builder = BillingClient.newBuilder(activity);
            builder.setListener(mBillingPayListener);
            // Pending purchases are enabled, so purchases can come back pending; both purchase
            // queries keep those as well as purchased ones.
            builder.enablePendingPurchases();
            billingClient = builder.build();
        }
        // The wrapper forwards only the first connection result to the stored callback and then
        // clears it.
        connectGoogle(new InitCallback() {
            @Override
            public void onInit(boolean isSuccess, int code, String msg) {
                if (mInitCallback != null) {
                    mInitCallback.onInit(isSuccess, code, msg);
                    mInitCallback = null;
                }
            }
        });
    }

    /**
     * Reports through callback immediately with success and code 0 if the client is ready;
     * otherwise when setup finishes (success only for code 0) or when the service disconnects
     * (failure, code -1).
     */
    private void connectGoogle(InitCallback callback) {
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Log.d(TAG, "BillingClient onBillingSetupFinished: " + responseCode + "\uff0c" + "msg: " + debugMessage +
                            ", callback: " + (mInitCallback != null));
                    if (null != callback) {
                        callback.onInit(responseCode == 0, responseCode, debugMessage);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "BillingClient: onBillingServiceDisconnected");
                    if (null != callback) {
                        // A disconnect after init has already reported is swallowed, because the
                        // init wrapper has cleared mInitCallback; no reconnection is attempted
                        // here.
                        callback.onInit(false, -1, "BillingClient onBillingServiceDisconnected");
                    }
                }
            });
        } else {
            Log.d(TAG, "BillingClient: has connection");
            callback.onInit(true, 0, "BillingClient connected");
        }
    }


    /**
     * Resolves one product's details in stages: reject an empty sku, answer from the cache without
     * a network call, then require the sku to be configured and ask the store for it under the
     * model's product type.
     */
    public void querySkuDetailSingle(final String sku, final QuerySingleSkuInfoListener listener) {
        Log.e(TAG, "querySkuDetailSingle call: " + sku);
        if (TextUtils.isEmpty(sku)) {
            listener.onResult(false, 6, "sku is empty", null);
            return;
        }
        // The cache key is the sku exactly as passed, so a different capitalization misses here
        // yet can still match a configured model and be queried remotely.
        if (mSkuDetailsMap.containsKey(sku)) {
            Log.e(TAG, "querySkuDetailSingle has exist: " + sku);
            listener.onResult(true, 0, "sku is exist", mSkuDetailsMap.get(sku));
            return;
        }
        final SkuModel skuModel = getSkuModel(sku);
        if (skuModel == null) {
            Log.e(TAG, "querySkuDetailSingle not exist: " + sku);
            listener.onResult(false, 6, "sku not in init array", null);
            return;
        }
        Log.d(TAG, "querySkuDetailSingle start sku: " + sku + ", isInApp: " + skuModel.isInApp);

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // The product type comes from the configured model, not from the caller.
        builder.setType((skuModel.isInApp) ? "inapp" : "subs");
        builder.setSkusList(Arrays.asList(sku));

        SkuDetailsParams skuDetailsParams = builder.build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                          @Nullable List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "querySkuDetailSingle sku:" + sku + ", result : " + (billingResult != null) +
                        ", code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage());
                if (billingResult == null) {
                    printAliLog("querySkuDetailSingle", "fail null");
                    if (listener != null) {
                        listener.onResult(false, 6, "BillingResult is null",
                                null);
                    }
                    return;
                }
                int code = billingResult.getResponseCode();
                String msg = billingResult.getDebugMessage();
                // Any non-zero response code is forwarded unchanged with the store's debug
                // message.
                if (code != 0) {
                    printAliLog("querySkuDetailSingle", "fail sku:" + sku + " code-" + code + " msg-" + msg);
                    if (listener != null) {
                        listener.onResult(false, code, msg, null);
                    }
                    return;
                }

                // The response is scanned for a case-insensitive id match; a null or empty list,
                // or one without the sku, falls through to not found with code 6.
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    Log.d(TAG, "querySkuDetailSingle final sku: " + sku + ", list size: " + skuDetailsList.size());
                    for (SkuDetails details : skuDetailsList) {
                        if (details.getSku().equalsIgnoreCase(sku)) {
                            SkuInfo info = new SkuInfo(details);
                            // Cached under the requested spelling, so a repeat call with the same
                            // text is answered by the cache check above.
                            mSkuDetailsMap.put(sku, info);
                            if (listener != null) {
                                listener.onResult(true, 0, "ok", info);
                            }
                            return;
                        }
                    }
                }
                Log.e(TAG, "querySkuDetailSingle final sku: " + sku + " not found");
                if (listener != null) {
                    listener.onResult(false, 6, "not found", null);
                }
            }
        });
    }

    /**
     * Fetches details for every configured sku of one product type. If all are cached it answers
     * synchronously from the cache; otherwise it queries the store for the whole set, not just the
     * missing ones. isInnerCall only appears in logs.
     */
    public void querySkuDetailsAll(final boolean isInApp, final boolean isInnerCall, final QueryAllSkuInfoListener listener) {
        // stays non-null only while every matching sku is already cached
        Map<String, SkuInfo> infoList = new HashMap<>();
        List<String> remoteSkus = new ArrayList<>();
        for (SkuModel skuModel : mAllSkus) {
            if (isInApp == skuModel.isInApp) {
                remoteSkus.add(skuModel.sku);
                // Example: configured a (in-app, cached), b (in-app, not cached) and c
                // (subscription); with isInApp true, a is copied, b sets infoList to null and c is
                // skipped, so remoteSkus is [a, b] and both are queried. With no sku of the type
                // configured, infoList stays an empty map and success is reported without a query.
                if (infoList != null && mSkuDetailsMap.containsKey(skuModel.sku)) {
                    infoList.put(skuModel.sku, mSkuDetailsMap.get(skuModel.sku));
                } else {
                    infoList = null;
                }
            }
        }
        if (infoList != null) {
            Log.d(TAG, "querySkuDetailsAll has get isInApp: " + isInApp + ", isInnerCall: " + isInnerCall);
            listener.onResult(true, 0, "query success", infoList);
            return;
        }
        Log.d(TAG, "querySkuDetailsAll start isInApp: " + isInApp + ", isInnerCall: " + isInnerCall + ", size: " + remoteSkus.size());

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setType((isInApp) ? "inapp" : "subs");
        builder.setSkusList(remoteSkus);

        SkuDetailsParams skuDetailsParams = builder.build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                          @Nullable List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "querySkuDetailsAll isInApp-" + isInApp + ", isInnerCall: " + isInnerCall + ", result : " + (billingResult != null) +
                        ", code: " + billingResult.getResponseCode() + ", msg: " + billingResult.getDebugMessage());
                if (billingResult == null) {
                    printAliLog("querySkuDetailsAll", "fail null");
                    if (listener != null) {
                        listener.onResult(false, 6, "BillingResult is null",
                                null);
                    }
                    return;
                }
                int code = billingResult.getResponseCode();
                String msg = billingResult.getDebugMessage();
                if (code != 0) {
                    printAliLog("querySkuDetailsAll", "fail isInApp-" + isInApp + " code-" + code + " msg-" + msg);
                    if (listener != null) {
                        listener.onResult(false, code, msg, null);
                    }
                    return;
                }

                // The result holds only what the store returned, keyed by its product id; putAll
                // keeps earlier cache entries for other skus.
                Map<String, SkuInfo> infoList = new HashMap<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    infoList.put(skuDetails.getSku(), new SkuInfo(skuDetails));
                }
                mSkuDetailsMap.putAll(infoList);

                if (listener != null) {
                    listener.onResult(true, 0, "ok", infoList);
                }
            }
        });
    }


    /**
     * Chains two async calls: first the product details of the type via querySkuDetailsAll, so the
     * cache holds the SkuInfo to attach, then the owned purchases of that type. A detail failure
     * is reported with code 6, with the original code and message folded into the text.
     */
    public void queryPurchaseAll(final boolean isInApp, final QueryPurchaseAllListener listener) {
        Log.d(TAG, "getPurchaseAll isInApp: " + isInApp);
        final QueryAllSkuInfoListener infoListener = new QueryAllSkuInfoListener() {
            @Override
            public void onResult(boolean isSuccess, int code, String msg, Map<String, SkuInfo> skuDetailsList) {
                Log.d(TAG, "getPurchaseAll querySkuDetailsAll isSuccess: " + isSuccess + ", code: " + code + ", msg: " + msg);
                if (!isSuccess) {
                    listener.onResult(false, 6, "query skuDetails error: [" + code + "] ["
                            + msg + "]", null);
                    return;
                }
                billingClient.queryPurchasesAsync((isInApp) ? "inapp" : "subs",
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                // A failed purchase query passes the store's code and message
                                // through unchanged.
                                if (billingResult.getResponseCode() != 0) {
                                    Log.e(TAG, "getPurchaseAll errorCode: " + billingResult.getResponseCode()
                                            + ", msg: " + billingResult.getDebugMessage());
                                    listener.onResult(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), null);
                                    return;
                                }
                                Log.d(TAG, "getPurchaseAll success count: " + ((list != null) ? list.size() : 0));
                                List<PurchaseInfo> purchaseList = new ArrayList<>();
                                if (null != list && !list.isEmpty()) {
                                    for (Purchase purchase : list) {
                                        final int state = purchase.getPurchaseState();
                                        // Only the first product id of each purchase is used; a
                                        // purchase without ids gets "" and therefore a null
                                        // SkuInfo from the cache.
                                        final String productId = (purchase.getSkus() != null && purchase.getSkus().size() > 0) ? purchase.getSkus().get(0) : "";
                                        SkuInfo skuInfo = mSkuDetailsMap.get(productId);
                                        // 1 = purchased, 2 = pending
                                        if (state == 1 || state == 2) {
                                            purchaseList.add(new PurchaseInfo(purchase, skuInfo));
                                        }
                                    }
                                }
                                // Success is reported even when nothing survives the filter, with
                                // an empty list.
                                listener.onResult(true, 0, "ok", purchaseList);
                            }
                        }
                );
            }
        };
        querySkuDetailsAll(isInApp, true, infoListener);
    }

    /**
     * Same chain as queryPurchaseAll but for one sku: its details come from querySkuDetailSingle,
     * then the owned purchases of the model's type are scanned for the first purchased or pending
     * one whose first product id matches case-insensitively.
     */
    public void queryPurchaseSingle(final String sku, final QueryPurchaseListener listener) {
        Log.e(TAG, "getPurchasesSingle sku: " + sku);
        final SkuModel skuModel = getSkuModel(sku);
        if (skuModel == null) {
            Log.e(TAG, "querySkuDetailSingle not exist: " + sku);
            listener.onResult(false, 6, "sku not in init array", null);
            return;
        }
        final QuerySingleSkuInfoListener infoListener = new QuerySingleSkuInfoListener() {
            @Override
            public void onResult(boolean isSuccess, int code, String msg, SkuInfo skuInfo) {
                Log.e(TAG, "getPurchasesSingle isSuccess: " + isSuccess + ", code: " + code + ", msg: " + msg);
                if (!isSuccess) {
                    listener.onResult(false, 6, "query skuDetails error: [" + code + "] ["
                            + msg + "]", null);
                    return;
                }
                // The purchase type comes from the configured model, and the skuInfo from the
                // detail lookup is attached to the match.
                billingClient.queryPurchasesAsync((skuModel.isInApp) ? "inapp" : "subs",
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                if (billingResult.getResponseCode() != 0) {
                                    Log.e(TAG, "getPurchasesSingle errorCode: " + billingResult.getResponseCode()
                                            + ", msg: " + billingResult.getDebugMessage());
                                    listener.onResult(false, billingResult.getResponseCode(), billingResult.getDebugMessage(), null);
                                    return;
                                }
                                Log.d(TAG, "getPurchasesSingle success count: " + ((list != null) ? list.size() : 0));
                                if (null != list && !list.isEmpty()) {
                                    for (Purchase purchase : list) {
                                        final int state = purchase.getPurchaseState();
                                        final String productId = (purchase.getSkus() != null && purchase.getSkus().size() > 0) ? purchase.getSkus().get(0) : "";
                                        if (sku.equalsIgnoreCase(productId) &&
                                                (state == 1 || state == 2)) {
                                            listener.onResult(true, billingResult.getResponseCode(), billingResult.getDebugMessage(),
                                                    new PurchaseInfo(purchase, skuInfo));
                                            return;
                                        }
                                    }
                                }
                                // No match is still reported as success with a null purchase, so
                                // callers must check the purchase, not isSuccess, to tell whether
                                // the sku is owned.
                                listener.onResult(true, 0, "not found size: " + ((list != null) ? list.size() : 0), null);
                            }
                        }
                );
            }
        };
        querySkuDetailSingle(sku, infoListener);
    }

    public void pay(final Activity activity, final String sku, final String payload, final PayListener payListener) {
        Log.e(TAG, "pay sku: " + sku);
        final SkuModel skuModel = getSkuModel(sku);
        if (skuModel == null) {
            Log.e(TAG, "pay sku not exist: " + sku);
            payListener.onResult(false, 6, "sku not in init array", null);
            return;
        }
        // The feature check runs on every call but only blocks subscription products; a null
        // result lets the purchase go ahead.
        BillingResult supportResult = billingClient.isFeatureSupported("subscriptions");
        if (!skuModel.isInApp && (supportResult != null && supportResult.getResponseCode() != 0)) {
            if (payListener != null) {
                payListener.onResult(false, supportResult.getResponseCode(), "\u4e0d\u652f\u6301\u8ba2\u9605: " + supportResult.getDebugMessage(), null);
            }
            return;
        }

        final QuerySingleSkuInfoListener infoListener = new QuerySingleSkuInfoListener() {
            @Override
            public void onResult(boolean isSuccess, int code, String msg, SkuInfo skuInfo) {
                // Failure is judged by a missing SkuInfo rather than isSuccess; the lookup's own
                // code and message go only to the log, and the caller gets code 6.
                if (skuInfo == null) {
                    Log.e(TAG, "pay detail fail code: " + code + ", msg: " + msg);
                    if (payListener != null) {
                        payListener.onResult(false, 6, "\u83b7\u53d6 " + sku + " \u8be6\u60c5 \u5931\u8d25", null);
                    }
                    return;
                }
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuInfo.skuDetails);
                builder.setObfuscatedAccountId(payload);
                BillingFlowParams flowParams = builder.build();

                BillingResult launchResult = billingClient.launchBillingFlow(activity, flowParams);
                int launchCode = launchResult.getResponseCode();
                String launchMsg = launchResult.getDebugMessage();
                Log.e(TAG, "pay is ready code: " + launchCode + ", msg: " + launchMsg);
                // A launch failure is reported at once and the relay is not armed, so no later
                // update reaches this payListener.
                if (launchCode != 0) {
                    if (payListener != null) {
                        payListener.onResult(false, launchCode, "pay call fail: " + launchMsg, null);
                    }
                    return;
                } else {
                    // Armed only after launchBillingFlow returns 0; the relay forwards one update
                    // and then drops this callback. A second pay whose launch succeeds before that
                    // update arrives replaces it, so the earlier payListener then gets nothing.
                    mBillingPayListener.setCallback(new BillingPayListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                       @Nullable List<Purchase> purchases) {
                            if (billingResult == null) {
                                Log.e(TAG, "pay onPurchasesUpdated billingResult is null");
                                return;
                            }
                            int code = billingResult.getResponseCode();
                            String msg = billingResult.getDebugMessage();
                            Log.d(TAG, "pay onPurchasesUpdated success code: " + code + ", msg: " + msg + ", size: " +
                                    (purchases == null ? 0 : purchases.size()));
                            // On code 0 the update must name the requested sku: the first purchase
                            // whose first product id matches case-insensitively is reported with
                            // the SkuInfo loaded earlier. An empty list is a failure with code 0,
                            // and a list without the sku is a failure with code 7, so the caller
                            // can query purchases again.
                            if (code == 0) {
                                if (purchases == null || purchases.size() == 0) {
                                    payListener.onResult(false, code, "pay update but list is empty", null);
                                } else {
                                    Purchase purchased = null;
                                    for (Purchase p : purchases) {
                                        if (p.getSkus() != null && p.getSkus().size() > 0
                                                && p.getSkus().get(0).equalsIgnoreCase(sku)) {
                                            purchased = p;
                                            break;
                                        }
                                    }

                                    if (purchased != null) {
                                        Log.d(TAG, "pay onPurchasesUpdated success purchased found");
                                        payListener.onResult(true, code, msg,
                                                new PurchaseInfo(purchased, skuInfo));
                                    } else {
                                        Log.e(TAG, "pay onPurchasesUpdated success purchased not found");
                                        payListener.onResult(false, 7,
                                                "pay onPurchasesUpdated success but not found purchase so you can try query pay again", null);
                                    }
                                }
                            } else {
                                // Any non-zero code from the update is passed through with the
                                // store's message.
                                payListener.onResult(false, code, "pay update fail: " + msg, null);
                            }
                        }
                    });
                }
            }
        };
        querySkuDetailSingle(sku, infoListener);
    }


    /**
     * Finishes a purchase by product type: in-app purchases are consumed and subscriptions are
     * acknowledged. The productId must match a configured sku, compared case-insensitively via
     * getSkuModel.
     */
    public void consumePurchase(final PurchaseInfo purchaseInfo, final ConsumeListener listener) {
        Log.e(TAG, "consumePurchase id: " + purchaseInfo.productId
                + ", orderId: " + purchaseInfo.orderId);
        SkuModel skuModel = getSkuModel(purchaseInfo.productId);
        if (skuModel == null) {
            listener.onResult(false, 6, "consume " + purchaseInfo.productId +
                    " fail because sku not in init array");
            return;
        }
        if (skuModel.isInApp) {
            consumeInApp(purchaseInfo, listener);
        } else {
            consumeSub(purchaseInfo, listener);
        }
    }

    private void consumeInApp(final PurchaseInfo purchaseInfo, final ConsumeListener listener) {
        Log.e(TAG, "consumeInApp id: " + purchaseInfo.productId
                + ", orderId: " + purchaseInfo.orderId);

        // A purchase whose copied acknowledged flag is set is reported as done with code 0, and no
        // consume call is made.
        if (purchaseInfo.isAcknowledged()) {
            listener.onResult(true, 0, "isAcknowledged");
        } else {
            ConsumeParams.Builder params = ConsumeParams.newBuilder();
            params.setPurchaseToken(purchaseInfo.purchaseToken);
            // Consumption is keyed only by the purchase token, and the listener gets success
            // exactly when the response code is 0.
            billingClient.consumeAsync(params.build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                            int code = billingResult.getResponseCode();
                            String msg = billingResult.getDebugMessage();
                            Log.d(TAG, "consumeInApp onConsumeResponse code: " + code + ",msg " + msg);
                            if (listener != null) {
                                listener.onResult(code == 0, code, msg);
                            }
                        }
                    });
        }
    }

    private void consumeSub(final PurchaseInfo purchaseInfo, final ConsumeListener listener) {
        Log.e(TAG, "consumeSub id: " + purchaseInfo.productId + ", isAcknowledged: "
                + purchaseInfo.isAcknowledged() + ", orderId: " + purchaseInfo.orderId);

        if (purchaseInfo.isAcknowledged()) {
            listener.onResult(true, 0, "isAcknowledged");
        } else {
            AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
            params.setPurchaseToken(purchaseInfo.purchaseToken);
            // Acknowledgement is keyed by the purchase token, and success is reported exactly when
            // the response code is 0.
            billingClient.acknowledgePurchase(params.build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            int code = billingResult.getResponseCode();
                            String msg = billingResult.getDebugMessage();
                            Log.d(TAG, "consumeSub onAcknowledgePurchaseResponse code: " + code + ",msg " + msg);

                            if (listener != null) {
                                listener.onResult(code == 0, code, msg);
                            }
                        }
                    }
            );
        }
    }
}
