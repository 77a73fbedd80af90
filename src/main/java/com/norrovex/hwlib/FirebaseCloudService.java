/*
 * Receives Firebase Cloud Messaging callbacks for the app. New tokens and received messages are
 * handed to the AnalyticsProxy singleton, which caches the token and forwards data messages to its
 * listener. The other callbacks only log.
 */
package com.norrovex.hwlib;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * 谷歌推送接收
 * 用于处理谷歌推送消息
 */

public class FirebaseCloudService extends FirebaseMessagingService {

    private static final String TAG = "MergeFCM";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: " + token);
        // If token expired, should update token here. 如果 Token 要过期了，请在这里更新 Token
        AnalyticsProxy.getInstance().onNewFcmToken(token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(TAG, "onDeletedMessages");
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
        Log.d(TAG, "onMessageSent: " + s);
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage firebaseMessage) {
        Log.d(TAG, "onMessageReceived: call");
        super.onMessageReceived(firebaseMessage);
        // AnalyticsProxy forwards the message only when it carries a data payload.
        AnalyticsProxy.getInstance().handleRemoteMessage(firebaseMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
