/*
 * Logs the "referrer" string extra of each broadcast it receives; nothing is stored or forwarded,
 * and any Throwable is caught and logged by its message.
 */
package com.norrovex.hwlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 用于接收安装渠道信息
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                String referrer = intent.getStringExtra("referrer");
                Log.d("InstallReceiver", "referrer: " + referrer);
            }
        } catch (Throwable t) {
            Log.d("InstallReceiver", "referrer error:" + t.getMessage());
        }
    }
}
