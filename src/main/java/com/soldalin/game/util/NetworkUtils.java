/*
 * Reports connectivity through the application's ConnectivityManager, either as plain booleans or
 * as an RxJava Flowable that errors when offline.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Flowable;

import com.soldalin.game.app.App;
import com.soldalin.game.network.exception.NoNetworkException;

public class NetworkUtils {


    /**
     * 检查网络状态
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network means false, before availability is even checked.
        if (null != networkInfo) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 检查网络状态
     */
    public static Flowable<Boolean> isNetworkAvailableObservable() {
        // The state is sampled once when this method is called, not at subscription; the stream
        // then emits true or fails with NoNetworkException so downstream steps stop when offline.
        return Flowable.just(isNetworkAvailable()).flatMap(avilable -> {
            if (avilable) {
                return Flowable.just(true);
            } else {
                return Flowable.error(new NoNetworkException());
            }
        });
    }


    /**
     * 判断当前是否连接上WiFi
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts; a Wi-Fi link that is connected but not active returns
        // false.
        if (manager != null &&
                manager.getActiveNetworkInfo() != null &&
                manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
}
