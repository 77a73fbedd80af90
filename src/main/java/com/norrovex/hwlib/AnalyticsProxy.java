/*
 * Routes game analytics, purchase, crash and push events from a single lazily created instance to
 * Firebase Analytics, Crashlytics and Messaging, the Facebook app-events logger and AppsFlyer.
 * init must run first: until it sets firebaseAnalytics and appEventsLogger, the Firebase Analytics
 * and Facebook logging methods drop events without error. Push traffic arrives through
 * FirebaseCloudService, which calls onNewFcmToken and handleRemoteMessage, and both pass results
 * to the one MessageListener set with setMessageListener. Deep-link lookups answer through
 * DeepLinkListener with a string, where "" stands for no link or a failed lookup.
 */
package com.norrovex.hwlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Firebase 代理类，在这里将事件点分发到各个需要的渠道，比如 Firebase、Facebook 等等
 */
public class AnalyticsProxy {

    // caches used for sdk listeners, don't modify it
    private String fcmToken;
    /**
     * Receiver for onNewFcmToken and handleRemoteMessage; while it is null, new tokens and data
     * messages are not delivered to anyone.
     */
    private MessageListener messageListener;
    // caches used for sdk listeners, end
    public AppEventsLogger appEventsLogger;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Set by logFirebaseEvent from the first bundle carrying a non-empty "uid"; this class does
     * not change it after that, and the same value becomes the Crashlytics user id.
     */
    public static String userId = "";

    /**
     * volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a partly built instance.
     */
    private static volatile AnalyticsProxy instance;
    /**
     * Firebase dynamic link cached by fetchDeepLink; it stays "" until a lookup finds a link, so
     * callers get "" before that.
     */
    private String deepLink = "";

    private AnalyticsProxy() { }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from each creating one.
     */
    public static AnalyticsProxy getInstance() {
        if (instance == null) {
            synchronized (AnalyticsProxy.class) {
                if (instance == null) {
                    instance = new AnalyticsProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 允许外部获取 DeepLink
     */
    public void fetchDeepLink(DeepLinkListener deepLinkListener, Activity activity, boolean isSupportGMS) {
        // The lookup runs only while nothing is cached and Play services are usable; otherwise the
        // listener gets the cached value at once, which is "" when no link was ever found, for
        // example on a device without Play services.
        if (TextUtils.isEmpty(deepLink) && isSupportGMS) {
            Log.d("FirebaseAnalyticsProxy", "JS dp getDeepLink");
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // This local Uri shadows the cached String field, which is why the
                            // store below names AnalyticsProxy.this explicitly.
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                Bundle extras = pendingDynamicLinkData.getExtensions();
                                if (extras != null) {
                                    // The extension keys and values are only logged; nothing from
                                    // them is kept.
                                    for (String key : extras.keySet()) {
                                        Log.d("FirebaseAnalyticsProxy", "JS dp key : " + key + " value: " + extras.get(key));
                                    }
                                }
                                deepLink = pendingDynamicLinkData.getLink();
                                Log.d("FirebaseAnalyticsProxy", "JS dp click time: " + pendingDynamicLinkData.getClickTimestamp() + ", " + pendingDynamicLinkData.getMinimumAppVersion());
                            }
                            if (deepLink != null) {
                                Log.d("FirebaseAnalyticsProxy", "JS dp str2: " + deepLink.toString());
                                // Only a found link is cached, so a miss leaves the next call free
                                // to query again.
                                AnalyticsProxy.this.deepLink = deepLink.toString();
                                deepLinkListener.onSuccess(deepLink.toString());
                            } else {
                                Log.d("FirebaseAnalyticsProxy", "JS dp linkUrl null ");
                                deepLinkListener.onSuccess("");
                            }
                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("FirebaseAnalyticsProxy", "getDynamicLink:onFailure");
                            // A failure is reported as "" through the same onSuccess method;
                            // deepLinkListener is called without a null check in every branch, so
                            // it must not be null.
                            deepLinkListener.onSuccess("");
                        }
                    });
        } else {
            deepLinkListener.onSuccess(deepLink);
        }
    }

    /**
     * Answers from fcmToken when set, which only onNewFcmToken does; otherwise it asks
     * FirebaseMessaging, and the fetched token goes only to this listener.
     */
    public void requestFcmToken(MessageListener listener) {
        if (!TextUtils.isEmpty(fcmToken)) {
            // callback directly if token exists
            if (listener != null) {
                listener.onGetFCMToken(fcmToken);
            }
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Sth wrong before receiving token, callback without token
                        if (!task.isSuccessful()) {
                            if (listener != null) {
                                listener.onGetFCMToken("");
                            }
                            return;
                        }
                        // getResult is read only after isSuccessful, since on a failed task it
                        // throws instead of returning.
                        String token = task.getResult();
                        if (listener != null) {
                            listener.onGetFCMToken(token);
                        }
                    }
                });
    }

    /**
     * 初始化谷歌Analytics
     */
    @SuppressLint("MissingPermission")
    public void init(Activity activity, boolean debugMode) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        appEventsLogger = AppEventsLogger.newLogger(activity);
        // debugMode only switches on Facebook SDK debug and app-event logging; Firebase is set up
        // the same either way.
        if (debugMode) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        // Sent after appEventsLogger is assigned, because logFacebookEvent drops events while the
        // logger is null.
        logFacebookEvent("fb_mobile_activate_app", new Bundle());

        // 检查谷歌服务是否可用，结果未使用
        com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
    }

    /**
     * Only the five names below, compared ignoring case, reach AppsFlyer, sent lower-cased, so
     * "AD_Reward" goes out as "ad_reward"; par is only logged. A null ev throws at the second
     * comparison and is swallowed by the catch, so nothing is sent.
     */
    public void logAppsFlyerEvent(Context context, String ev, String par, Map<String, Object> eventValue) {
        try {
            if ("ad_reward".equalsIgnoreCase(ev)
                    || ev.equalsIgnoreCase("buy_power_free")
                    || ev.equalsIgnoreCase("buy_power_video")
                    || ev.equalsIgnoreCase("buy_power_gold")
                    || ev.equalsIgnoreCase("magic_power")) {
                AppsFlyerLib.getInstance().logEvent(context, ev.toLowerCase(), eventValue);
                Log.d("DEV_ALILOG", "af event: " + ev + ", ev: " + par);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appsflyer 内购
     */
    public void logAppsFlyerPurchase(Context context, String product_id, String currency, String price) {
        // Price and currency go to AppsFlyer as the given strings; unlike logFacebookPurchase,
        // nothing is parsed here, so no input makes this method skip the event.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, product_id); //商品ID
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "iap"); //商品分类
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency); //币种
        eventValue.put(AFInAppEventParameterName.REVENUE, price); //价格
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);
        Log.d("DEV_ALILOG", "af pay id: " + product_id + ", currency: " + currency + ", revenue: " + price);
    }

    /**
     * Facebook 内购
     */
    public void logFacebookPurchase(String product_id, String currency, String price) {
        // price must parse as a BigDecimal and currency must be an ISO 4217 code, for example
        // "4.99" and "USD"; otherwise the exception is caught and printed, and neither the
        // purchase nor the log line goes out.
        try {
            Bundle params = new Bundle();
            params.putString("af_content_id", product_id);
            params.putString("af_content_type", "iap");
            params.putString("af_currency", currency);
            params.putString("af_revenue", price);
            if (appEventsLogger != null) {
                appEventsLogger.logPurchase(new BigDecimal(price), Currency.getInstance(currency));
            }
            Log.d("STARRY-AD-LOG-PRICE", "fb purchase id: " + product_id + ", currency: " + currency + ", revenue: " + price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the event without error until init has created the logger.
     */
    public void logFacebookEvent(String eventId, Bundle bundle) {
        if (appEventsLogger != null) {
            appEventsLogger.logEvent(eventId, bundle);
        }
    }

    /** 谷歌 */
    public void logFirebaseEvent(String eventId, Bundle bundle) {
        if (firebaseAnalytics != null) {
            // Latches the user id: a first bundle with uid "u42" sets userId and the Crashlytics
            // id to "u42", and later uids are ignored because userId is no longer empty. This
            // check runs only after init, since it sits inside the firebaseAnalytics null check.
            if (TextUtils.isEmpty(userId) && bundle != null) {
                String uuid = bundle.getString("uid");
                if (!TextUtils.isEmpty(uuid)) {
                    userId = uuid;
                    FirebaseCrashlytics.getInstance().setUserId(userId);
                    FirebaseCrashlytics.getInstance().setCustomKey("uuid", userId);//将错误信息，以用户自定义的键值对形式，随着崩溃信息一起发给你
                }
            }
            firebaseAnalytics.logEvent(eventId, bundle);
        }
    }

    /**
     * 游戏事件点上报
     */
    public void logGameEvent(Context context, String eventId, String eventValue) {
        // Maps a few game events to Facebook standard events. The branches are tried in order and
        // at most one fires, so "buy_suc_gold" with value "1" sends fb_payment_info_available,
        // while an id matching no branch sends nothing. Firebase and AppsFlyer are not called from
        // here.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            Map<String, Object> eventFlyerMap = new HashMap<>();
            // Needs both the exact id "showadsuc" and a value containing "adtype-rv".
            if ("showadsuc".equals(eventId) && !TextUtils.isEmpty(eventValue) && eventValue.contains("adtype-rv")) {
                Bundle params = new Bundle();
                params.putString("fb_description", eventValue);
                //FB_EVENT EVENT_NAME_UNLOCKED_ACHIEVEMENT 完成成就
                AnalyticsProxy.getInstance().logFacebookEvent("fb_mobile_achievement_unlocked", params);
                android.util.Log.d("FirebaseAnalyticsProxy", " FB_EVENT EVENT_NAME_UNLOCKED_ACHIEVEMENT 完成成就");

            } else if ("chapter_id".equals(eventId) && !TextUtils.isEmpty(eventValue) && eventValue.contains("20101")) {
                // Reached for any value that contains "20101".
                Bundle params = new Bundle();
                params.putString("fb_level", eventValue);
                //FB_EVENT EVENT_NAME_ACHIEVED_LEVEL 完成关卡
                AnalyticsProxy.getInstance().logFacebookEvent("fb_mobile_level_achieved", params);
                android.util.Log.d("FirebaseAnalyticsProxy", " FB_EVENT EVENT_NAME_ACHIEVED_LEVEL 完成关卡 " + eventValue);

            } else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventValue) && eventId.startsWith("buy_suc")) {
                Bundle params = new Bundle();
                params.putString("fb_level", eventValue);
                //FB_EVENT EVENT_PARAM_PAYMENT_INFO_AVAILABLE 购买
                AnalyticsProxy.getInstance().logFacebookEvent("fb_payment_info_available", params);
                Log.d("FirebaseAnalyticsProxy", " FB_EVENT EVENT_PARAM_PAYMENT_INFO_AVAILABLE 购买");

            } else if ("buy_power_free".equalsIgnoreCase(eventId)) {
                Bundle params = new Bundle();
                params.putString("fb_success", "1");
                params.putString("fb_content", eventValue);
                //FB_EVENT EVENT_NAME_COMPLETED_TUTORIAL 免费购买体力
                AnalyticsProxy.getInstance().logFacebookEvent("fb_mobile_tutorial_completion", params);
                Log.d("FirebaseAnalyticsProxy", " FB_EVENT EVENT_NAME_COMPLETED_TUTORIAL 免费购买体力 " + eventValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主动上报非致命错误
     */
    public void recordException(Exception e) {
        // A failing Crashlytics call is printed here instead of being thrown to the caller.
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 主动打印日志
     */
    public void logCrashlyticsLog(String log) {
        try {
            FirebaseCrashlytics.getInstance().log(log);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 处理谷歌推送消息，有 data 时转交给本地APP
     */
    public void handleRemoteMessage(RemoteMessage remoteMessage) {
        // Only messages with a data payload reach messageListener; notification-only messages stop
        // here.
        if (remoteMessage == null) {
            return;
        }
        // Map data
        StringBuilder dataBuilder = new StringBuilder();
        if (remoteMessage.getData() != null) {
            for (Map.Entry<String, String> entry : remoteMessage.getData()
                    .entrySet()) {
                dataBuilder.append(entry.getKey());
                dataBuilder.append("-");
                dataBuilder.append(entry.getValue());
                dataBuilder.append(" ");
            }
        }
        // The notification text is used only for the log line below.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String notifyString = "null";
        if (notification != null) {
            notifyString = "Title: " + notification.getTitle() + ", Body: " + notification.getBody() + ", ChannelId: " + notification.getChannelId();
        }
        if (remoteMessage.getData().size() > 0) {
            Log.d("MergeFCM", "notification: " + notifyString);
            if (messageListener != null) {
                messageListener.onReceiveMsg(remoteMessage);
            }
        }
    }

    /**
     * on new fcmToken, caches and notifies listeners
     */
    public void onNewFcmToken(String token) {
        // The token is cached before the listener runs, so a later requestFcmToken returns it at
        // once without asking FirebaseMessaging.
        fcmToken = token;
        if (messageListener != null) {
            messageListener.onGetFCMToken(fcmToken);
        }
    }

    /**
     * open up to 3rd part
     */
    public void fetchFacebookDeepLink(Activity activity, DeepLinkListener deepLinkListener) {
        // The Facebook SDK is switched to auto-init and fully initialized before the deferred
        // app-link lookup. The listener then gets the target URI as a string, or "" when there is
        // no app link or it has no target URI.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        AppLinkData.fetchDeferredAppLinkData(activity, appLinkData -> {
            if (appLinkData == null) {
                android.util.Log.e("FirebaseAnalyticsProxy", "FB DeepLink null");
                if (deepLinkListener != null) {
                    deepLinkListener.onSuccess("");
                }
                return;
            }
            Uri uri = appLinkData.getTargetUri();
            android.util.Log.d("FirebaseAnalyticsProxy", "FB DeepLink uri: " + (uri != null ? uri.toString() : "null"));
            if (deepLinkListener != null) {
                deepLinkListener.onSuccess(uri != null ? uri.toString() : "");
            }
        });
    }

    /**
     * 获取3rd part渠道信息
     */
    public void fetchInstallReferrer(Activity activity, DeepLinkListener deepLinkListener) {
        // Filters the Facebook deferred link: the outer listener is called only for a non-empty
        // link containing "sfrom", and otherwise never, so callers must not wait for a reply.
        fetchFacebookDeepLink(activity, new DeepLinkListener() {
            @Override
            public void onSuccess(String deepLink) {
                android.util.Log.d("", "InstallReceiver FB: " + deepLink);
                if (!TextUtils.isEmpty(deepLink) && deepLink.contains("sfrom")) {
                    if (deepLinkListener != null) {
                        deepLinkListener.onSuccess(deepLink);
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops delivery of tokens and data messages.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * fcmToken or Message listener, open up to SDK
     */
    public interface MessageListener {

        /**
         * Receives "" when the token fetch in requestFcmToken fails.
         */
        void onGetFCMToken(String fcmToken);

        void onReceiveMsg(RemoteMessage remoteMessage);
    }

    /**
     * DeepLink 获取结果回调
     */
    public interface DeepLinkListener {
        /**
         * Also used for a missing link or a failed lookup, which pass "".
         */
        void onSuccess(String deepLink);
    }


}
