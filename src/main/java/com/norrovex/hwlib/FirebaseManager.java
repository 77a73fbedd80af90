/*
 * Lifecycle observer that, on its owner's ON_CREATE, sets up Firebase Analytics and a Facebook
 * app-events logger for the inherited activity and sends the Facebook activation event. It then
 * checks Play services and, when deepLinkCallback is set, looks up a Firebase dynamic link and
 * caches it in deepLink. activity must be assigned before ON_CREATE is dispatched, since initHW
 * uses it directly.
 */
package com.norrovex.hwlib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.norrovex.game.lib.LogManagerEvent;

public class FirebaseManager extends LogManagerEvent {

    private AppEventsLogger appEventsLogger;
    /**
     * Starts null, so fetchDeepLink passes null rather than "" to the callback when Play services
     * are missing and no link was cached.
     */
    private String deepLink;
    private DeepLinkCallback deepLinkCallback;

    /**
     * 初始化 Firebase、Facebook 统计并获取 DeepLink
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void initHW() {
        // Called only so the Analytics instance is created for this activity; the returned object
        // is not kept.
        FirebaseAnalytics.getInstance(activity);
        if (debugMode) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        appEventsLogger = AppEventsLogger.newLogger(activity);
        // Logged straight on the new logger, so it goes out on every ON_CREATE this observer
        // receives.
        appEventsLogger.logEvent("fb_mobile_activate_app", new Bundle());

        // 0 表示谷歌服务可用
        boolean isSupportGMS = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0;
        Log.d("FirebaseManager", "是否支持谷歌服务 ? " + isSupportGMS);
        //谷歌获得 firebase DeepLink
        if (deepLinkCallback != null) {
            fetchDeepLink(deepLinkCallback, activity, isSupportGMS);
        }
    }

    public void fetchDeepLink(DeepLinkCallback callback, Activity activity, boolean isSupportGMS) {
        // The lookup runs only while nothing is cached and Play services are usable; otherwise the
        // cached value, possibly null, is returned at once.
        if (TextUtils.isEmpty(deepLink) && isSupportGMS) {
            Log.d("FirebaseManager", "JS dp getDeepLink");
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }
                            if (deepLink != null) {
                                Log.d("FirebaseManager", "JS dp str: " + deepLink.toString());
                                // The sfrom and id query values are only logged; getQueryParameter
                                // gives null when a parameter is absent.
                                Log.d("FirebaseManager", "JS dp linkUrl: " + deepLink.getPath()
                                        + ", sfrom: " + deepLink.getQueryParameter("sfrom") + ", id: " + deepLink.getQueryParameter("id"));
                                // The local Uri shadows the cached String field, hence the
                                // FirebaseManager.this qualifier.
                                FirebaseManager.this.deepLink = deepLink.toString();
                                callback.onSuccess(deepLink.toString());
                            } else {
                                Log.d("FirebaseManager", "JS dp linkUrl null ");
                                callback.onSuccess("");
                            }
                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("FirebaseManager", "getDynamicLink:onFailure");
                            // A failed lookup is reported as "" through onSuccess and caches
                            // nothing, so a later call queries again.
                            callback.onSuccess("");
                        }
                    });
        } else {
            callback.onSuccess(deepLink);
        }
    }

    public interface DeepLinkCallback {
        void onSuccess(String deepLink);
    }

}
