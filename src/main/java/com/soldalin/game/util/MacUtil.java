/*
 * Reads the device's Wi-Fi MAC address as a colon-separated string, choosing the source by API
 * level: WifiInfo below 23, the wlan0 sysfs file on 23, and the wlan0 NetworkInterface from 24.
 * getMacFromHardware(Context) is the one public entry and turns empty or placeholder results into
 * null.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MacUtil {
    /**
     * Returns the file's first line as written, case unchanged, or null when it cannot be read.
     */
    private static String getMacAddress(){
        String macAddress = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            macAddress = br.readLine();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the read succeeded, so the reader is closed on both paths.
            CloseUtils.closeIO(br);
        }
        return macAddress;
    }


    /**
     * Returns null for a missing context, a missing WifiManager or a failed connection-info query;
     * otherwise the reported address, upper-cased when non-empty.
     */
    private static String getMacDefault(Context context) {
        String mac = null;
        if (context == null) {
            return mac;
        }

        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (null == wifiMgr) {
            return mac;
        }
        try {
            info = wifiMgr.getConnectionInfo();
        } catch (Exception e) {
            // do nothing
        }
        if (null == info) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }


    /**
     * Formats wlan0's hardware bytes as upper-case hex pairs; returns null when there is no wlan0
     * interface, no hardware address, or any exception.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Log.d("Utils", "all:" + all.size());
            for (NetworkInterface nif : all) {


                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    Log.d("Utils", "macBytes:" + macBytes.length + "," + nif.getName());

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {

                        // Each byte becomes two hex digits and a colon; negative bytes print
                        // unsigned, so 0xFF gives "FF:" and 0x0A gives "0A:".
                        res1.append(String.format("%02X:", b));


                    }

                    // Drops the trailing colon, so six bytes give the 17-character form
                    // "AA:BB:CC:DD:EE:FF".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getMacFromHardware(Context context) {
        String strMacAddr = null;
        try {


            // The three API bands do not overlap, so exactly one source is tried.
            if (Build.VERSION.SDK_INT < 23) {
                strMacAddr = getMacDefault(context);
            } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
                strMacAddr = getMacAddress();
            } else if (Build.VERSION.SDK_INT >= 24) {
                strMacAddr = getMacFromHardware();
            }

            // "02:00:00:00:00:00" is the fixed value newer Android releases report in place of the
            // real address, so it is treated the same as no result.
            if (TextUtils.isEmpty(strMacAddr) || strMacAddr.equalsIgnoreCase("02:00:00:00:00:00")) {
                Log.d("MAC_ADDRESS", "没有获取到MAC");
                return null;
            }

        } catch (Exception e) {
            return null;

        }
        return strMacAddr;
    }
}
