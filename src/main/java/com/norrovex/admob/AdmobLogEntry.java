/*
 * Builds LogEntry records for ad events. The shorter overloads pass null down to the five-argument
 * one, which fills in position, response id and, when present, paid-value data.
 */
package com.norrovex.admob;

import android.text.TextUtils;

import app.ad.model.AdEvent;
import app.ad.model.LogEntry;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * @Description：日志记录
 */
public class AdmobLogEntry {

    public static LogEntry newLogEntry(AdEvent type, String posId) {
        return newLogEntry(type, posId, null);
    }

    public static LogEntry newLogEntry(AdEvent type, String posId, String broadPosId) {
        return newLogEntry(type, posId, broadPosId, null);
    }

    public static LogEntry newLogEntry(AdEvent type, String posId, String broadPosId, RewardedAd rewardedAd) {
        return newLogEntry(type, posId, broadPosId, rewardedAd, null);
    }

    public static LogEntry newLogEntry(AdEvent type, String posId, String broadPosId, RewardedAd rewardedAd, AdValue adValue) {
        // Uses the ad's response id when an ad and its response info exist, otherwise an empty
        // string.
        String platformId = rewardedAd != null && rewardedAd.getResponseInfo() != null ? rewardedAd.getResponseInfo().getResponseId() : "";
        // A null or empty broadPosId falls back to the vendor code from AdMobLoaderImpl.
        LogEntry log = LogEntry.of(type, TextUtils.isEmpty(broadPosId) ? AdMobLoaderImpl.getADVendorType().getCode() : broadPosId);
        log.setPosId(posId);
        log.setPlatformId(platformId);

        // Revenue fields are set only for paid events, and the precision type is stored in the
        // index field.
        if (adValue != null) {
            log.setRemark(adValue.getCurrencyCode());
            log.setIndex(adValue.getPrecisionType()); // 确定性类型
            log.setRevenue(adValue.getValueMicros()); // 单位是百万分之一货币单位
        }

        return log;
    }
}
