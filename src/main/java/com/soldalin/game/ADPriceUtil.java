/*
 * Tallies ad revenue from each successful ad show and turns it into analytics events at two kinds
 * of thresholds. A running total kept in shared preferences is compared with the remote tadv
 * value; once reached, it is reported as one event and reset. A daily total is reset after the
 * remote daytime window and matched against the price gears from the remote sv array, and each
 * gear crossed since the last reported one gets its own event. A lifetime total is also kept.
 * addADPrice drives all of this, uses canSubmitData and getIndex for the gear search, and reads
 * the getTotal getters for the logged values.
 */
package com.soldalin.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.ad.model.AdEvent;
import app.ad.model.LogEntry;
import app.ads.core.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norrovex.hwlib.AnalyticsProxy;
import com.soldalin.game.model.AdPriceGear;
import com.soldalin.game.model.AdTadvModel;
import com.soldalin.game.util.BundleUtil;
import com.soldalin.game.util.SPUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADPriceUtil {

    public static final String TAG = "STARRY-AD-LOG-PRICE";

    /**
     * Event names already sent by the running-total path, which isFirebaseEventFilter checks
     * against. It lives only in memory, so it starts empty in each process.
     */
    private static List<String> FIREBASE_EVENT_FILTER = new ArrayList<>();
    /**
     * Running total as of the latest addADPrice call. The stored copy is reset to 0 once reported,
     * but this field keeps the reported amount, so getTotalAdv still returns it until the next
     * call.
     */
    private static double totalAdvPrice = 0;


    /**
     * <h6>广告收益统计</h6>
     */
    public static void addADPrice(String eventCode, LogEntry entry) {
        // Events other than a show success are ignored. Everything runs inside one catch, so any
        // failure, such as a missing config, a null entry or a preference error, is only printed
        // and skips the remaining steps for this event.
        try {
            if (!AdEvent.SHOW_SUCCESS.getEventName().equalsIgnoreCase(eventCode)) {
                return;
            }
            String sv = RemoteConfigManager.getInstance().getValue("sv");
            if (TextUtils.isEmpty(sv)) {
                Logger.debugTagged(TAG, "SV 配置获取失败");
                return;
            }

            // sv must be a JSON array of gears. Gears parsed before a parse failure are kept. When
            // none parse, the method returns before any total is touched, so that revenue is
            // counted nowhere.
            List<AdPriceGear> adPriceGears = new ArrayList<>();
            try {
                Gson gson = new Gson();
                for (JsonElement element : JsonParser.parseString(sv).getAsJsonArray()) {
                    adPriceGears.add(gson.fromJson(element, AdPriceGear.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adPriceGears.isEmpty()) {
                Logger.debugTagged(TAG, "SV 长度为0");
                return;
            }

            double newPlus = entry.revenue;
            // Lifetime total: read, added with doublePlus and written back; nothing in this class
            // resets it.
            double totalHistory = doublePlus(newPlus, SPUtils.getInstance().getDouble("ad_price_total_history", 0.0f));
            SPUtils.getInstance().putDouble("ad_price_total_history", totalHistory);

            // 判断tadv [总值， 事件]
            totalAdvPrice = doublePlus(newPlus, SPUtils.getInstance().getDouble("ad_price_total_adv", 0.0));
            String advStr = RemoteConfigManager.getInstance().getValue("tadv");
            boolean canSubmit = false;

            Gson gson = new Gson();
            AdTadvModel adTadvModel = gson.fromJson(advStr, AdTadvModel.class);
            // With no tadv value there is no running-total threshold; the daily gears still count.
            if (adTadvModel == null) adTadvModel = new AdTadvModel();

            // 判断是否大于上报底价
            if (adTadvModel.v > 0 && totalAdvPrice >= adTadvModel.v) {
                canSubmit = true;
            }

            String adPriceStr = "新增价格: " + getDoubleString(newPlus)+ ", 单次累计上报?: " + canSubmit
                    + ", 单次累计总值: " + getDoubleString(totalAdvPrice) + " tadv: " + getDoubleString(adTadvModel.v) + " event: " + adTadvModel.e;
            if (canSubmit) {
                Logger.errorTagged(TAG, adPriceStr);
            } else {
                Logger.debugTagged(TAG, adPriceStr);
            }

            // Once the threshold is reached the stored running total restarts at 0; otherwise it
            // keeps the new sum. Example: tadv v 0.05, stored 0.04 and revenue 0.015 give 0.055 ≥
            // 0.05, so it is reported and 0 is stored; with revenue 0.005, 0.045 is stored
            // instead. A v of 0 or less never triggers a report.
            SPUtils.getInstance().putDouble("ad_price_total_adv", canSubmit ? 0 : totalAdvPrice);

            // 判断是否超过每日时长
            long nowTime = System.currentTimeMillis() / 1000;
            long dayTimeStart = SPUtils.getInstance().getLong("ad_daily_start_time", 0L);
            // Seconds since the daily window opened. On the first call the stored start is 0, so
            // the interval is the whole epoch time and any positive daytime opens a window at
            // once, without the log line below.
            long intervalTime = nowTime - dayTimeStart;

            long dayTime = RemoteConfigManager.getInstance().getLongValue("daytime");
            // A daytime of 0 or less means the window never rolls over. On rollover both the daily
            // revenue and the highest reported gear are zeroed, so gears can be reported again in
            // the new window.
            if (dayTime > 0 && intervalTime >= dayTime) {
                SPUtils.getInstance().putDouble("ad_daily_price", 0.0f);
                SPUtils.getInstance().putDouble("ad_daily_submit", 0.0f);
                SPUtils.getInstance().putLong("ad_daily_start_time", nowTime);

                if (dayTimeStart != 0) {
                    Logger.errorTagged(TAG, "超过每日上报时长，重新计数, 上次首次上报时间: " + dayTimeStart + ", 间隔: " + intervalTime + ", dayTime: " + dayTime);
                }

            }

            // 累计每日新增价格
            double totalDaily = doublePlus(newPlus, SPUtils.getInstance().getDouble("ad_daily_price", 0.0));
            // The daily total is added after a possible rollover, so the revenue that opens a new
            // window counts toward it.
            SPUtils.getInstance().putDouble("ad_daily_price", totalDaily);

            AdPriceGear[] copy = adPriceGears.toArray(new AdPriceGear[ adPriceGears.size() ]);
            // Must follow the daily update, because canSubmitData compares the new daily total
            // with the gear stored under ad_daily_submit and may raise that stored gear.
            SubmitModel canSubmitModel = canSubmitData(totalDaily, copy, "ad_daily_submit");

            if (canSubmit) {
                // 满足上报条件
                HashMap<String, String> map = new HashMap<>();

                // Recording the event name makes isFirebaseEventFilter report it as already sent;
                // a name is stored once.
                if (!FIREBASE_EVENT_FILTER.contains(adTadvModel.e)) {
                    FIREBASE_EVENT_FILTER.add(adTadvModel.e);
                }

                // 发送单次累计上报
                submitLog(adTadvModel.e, String.valueOf(totalAdvPrice), map);


                // The Firebase value is the in-memory total, not the reset stored one, and the
                // currency comes from the entry's remark. The Facebook purchase uses the same
                // total through getTotalAdv.
                Bundle bundle = BundleUtil.newInstance("value", totalAdvPrice)
                        .putString("currency", entry.remark)
                        .build();

                AnalyticsProxy.getInstance().logFirebaseEvent(adTadvModel.e, bundle);
                AnalyticsProxy.getInstance().logFacebookPurchase("admob_ad", entry.remark, getTotalAdv());
            }

            StringBuilder builder = new StringBuilder();
            builder.append(" 新增价格: ").append(getDoubleString(newPlus))
                    .append(", 每日总价: ").append(getDoubleString(totalDaily))
                    .append(", 历史总价: ").append(getDoubleString(totalHistory))
                    .append(", [每日区间上报:").append(canSubmitModel.toString()).append("]");

            if (canSubmitModel.canSubmit) {
                Logger.infoTagged(TAG, builder.toString());

                // Sends every gear above the last reported one, up to the current one. Example
                // with gear values [1, 3, 5], stored gear 1 and a daily total moving from 2.5 to
                // 5.5: lastIndex is 0 and index is 2, so gears 1 and 2 are each sent. When nothing
                // was reported yet and the first gear is above 0, getIndex(0) gives -1 and the
                // loop starts at gear 0.
                for (int i = canSubmitModel.adPriceIndexFrom+1; i <= canSubmitModel.adPriceIndexTo; i++) {
                    AdPriceGear gear = copy[i];

                    String vAdv = getDoubleString(entry.revenue);
                    String vDVal = getTotalDailyPrice();
                    String vLval = getTotalAdv();
                    String vTval = getTotalHistoryPrice();
                    // Each gear event carries this show's revenue plus the daily, running and
                    // lifetime totals; the same string is rebuilt for each gear.
                    String vLp = "adv-" + vAdv + " dval-" + vDVal + " lval-" + vLval + " tval-"+ vTval + " ";
                    submitLog(gear.e, vLp, new HashMap<>());

                    if (!TextUtils.isEmpty(gear.fbEvent)) {
                        Logger.infoTagged(TAG, "触发FB标准事件上报: " + gear.fbEvent);
                        AnalyticsProxy.getInstance().logFacebookEvent(gear.fbEvent, new Bundle());
                    }
                }
            } else {
                Logger.debugTagged(TAG, builder.toString());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether price has reached a gear higher than the one stored under priceKey. The
     * stored value is the v of the highest gear already reported, not an index. On success it is
     * raised to the current gear, and the result carries lastIndex and index as the exclusive
     * start and inclusive end of the gears to send. Below the first gear the result is false and
     * names gears[0].v as the next step.
     */
    private static SubmitModel canSubmitData(double price, AdPriceGear[] gears, String priceKey) {
        if (gears == null || gears.length == 0) {
            return new SubmitModel(false, price, String.valueOf(0), String.valueOf(0), String.valueOf(0));
        }

        int index = getIndex(price, gears);

        if (index < 0) {
            return new SubmitModel(false, price, String.valueOf(0), String.valueOf(gears[0].v), String.valueOf(0));
        }

        AdPriceGear adPriceGear = gears[index];
        int nextIndex = index + 1;
        // At the top gear there is no next value, so a fixed label is logged instead.
        String nextSubmitPrice = nextIndex < gears.length ? String.valueOf( gears[nextIndex].v) : "已达最高";

        double lastPrice = SPUtils.getInstance().getDouble(priceKey, 0.0f);
        int lastIndex = getIndex(lastPrice, gears);
        // Strictly greater, so a price that stays within the already reported gear reports
        // nothing.
        if (adPriceGear.v > lastPrice) {
            // 当前档位高于上次上报档位
            SPUtils.getInstance().putDouble(priceKey, adPriceGear.v);
            return new SubmitModel(true, price, String.valueOf(adPriceGear.v), nextSubmitPrice, String.valueOf(lastPrice), lastIndex, index);
        } else {
            // 当前档位已上报过
            return new SubmitModel(false, price, String.valueOf(adPriceGear.v), nextSubmitPrice, String.valueOf(lastPrice));
        }
    }

    /**
     * Result of canSubmitData, also used for its log text. The index range is set only on the true
     * path; the five-argument constructor leaves both indexes at 0.
     */
    private static class SubmitModel {
        public boolean canSubmit;
        public double price;
        public int adPriceIndexFrom;
        public int adPriceIndexTo;

        public String curSubmitPrice; // 当前上报档位
        public String nextSubmitPrice; // 下个上报档位
        public String lastSubmitPrice; // 上次上报档位

        public SubmitModel(boolean canSubmit, double price, String curSubmitPrice, String nextSubmitPrice, String lastSubmitPrice) {
            this(canSubmit, price, curSubmitPrice, nextSubmitPrice, lastSubmitPrice, 0, 0);
        }

        public SubmitModel(boolean canSubmit, double price, String curSubmitPrice, String nextSubmitPrice, String lastSubmitPrice, int adPriceIndexFrom, int adPriceIndexTo) {
            this.canSubmit = canSubmit;
            this.price = price;
            this.curSubmitPrice = curSubmitPrice;
            this.nextSubmitPrice = nextSubmitPrice;
            this.lastSubmitPrice = lastSubmitPrice;
            this.adPriceIndexFrom = adPriceIndexFrom;
            this.adPriceIndexTo = adPriceIndexTo;
        }

        @Override
        public String toString() {
            if (canSubmit)
                return new StringBuffer().append("true, 上报价格: ").append(getDoubleString(price))
                        .append(" fromIndex ").append(adPriceIndexFrom)
                        .append(" toIndex ").append(adPriceIndexTo)
                        .append(" 当前档位: " + curSubmitPrice)
                        .append(" 下个档位: " + nextSubmitPrice).toString();

            return new StringBuffer().append("false 当前价格: ").append(getDoubleString(price))
                    .append(" 上次档位: " + lastSubmitPrice)
                    .append(" 下个档位: " + nextSubmitPrice).toString();
        }
    }

    private static double doublePlus(double v1,double v2){

        // Adds through the shortest decimal strings of both values so money sums avoid binary
        // drift; for example, 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.add(b2).doubleValue();
    }

    public static String getDoubleString(double price) {
        // valueOf starts from the double's shortest decimal form, so 0.3 stays 0.3.
        BigDecimal decimal = BigDecimal.valueOf(price);
        // Truncates rather than rounds to six places, then drops trailing zeros: 0.0000129 becomes
        // 0.000012 and 2.500000 becomes 2.5.
        return decimal.setScale(6, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Returns the index of the highest gear whose v is not above price, assuming the gears are in
     * ascending v order. With [1, 3, 5], price 2 gives 0, price 5 or more gives 2, and price 0.5
     * gives -1, which callers treat as below every gear.
     */
    private static int getIndex(double price, AdPriceGear[] list) {
        if (price >= list[list.length-1].v) {
            return list.length-1;
        } else {
            // 比如访问 2， 值为[1， 3， 5], 则未少于3 的档位， 恰好是2的档位
            for (int i = 0; i < list.length; i++) {
                double value = list[i].v;
                if (price < value ) {
                    return i-1;
                }
            }
            return 0;
        }
    }

    public static String getTotalAdv(){
        return getDoubleString(totalAdvPrice);
    }

    public static String getTotalDailyPrice() {
        return getDoubleString(SPUtils.getInstance().getDouble("ad_daily_price", 0));
    }
    public static String getTotalHistoryPrice() {
        return getDoubleString(SPUtils.getInstance().getDouble("ad_price_total_history", 0));
    }

    /**
     * True when this process has not yet sent the event name through the running-total path.
     */
    public static boolean isFirebaseEventFilter(String eventName) {
        return !FIREBASE_EVENT_FILTER.contains(eventName);
    }

    /**
     * Sends the event and its value string through AppNative.printAliLog and mirrors both to
     * logcat.
     */
    private static void submitLog(String event, String key, HashMap<String, String> map) {
        AppNative.printAliLog(event, key);
        Log.i("STARRY-AD-LOG-PRICE", "e:"+event + " ev:" + key );
    }
}
