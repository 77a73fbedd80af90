/*
 * Formats numeric timestamps, given in seconds or milliseconds, as yyyy-MM-dd strings in the
 * default locale and time zone. Values below 10,000,000,000 count as seconds and are multiplied by
 * 1000, both in getMills and again in millis2String.
 */
package com.soldalin.game.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具
 */

public class TimeUtil {

    private final static String DEFAULT_ALBUM_YMD = "yyyy/MM/dd";
    private final static String SCORE_YM = "yyyy/MM";
    private static final String DEFAULT_PATTERN_M = "MM月";
    private static final String DEFAULT_PATTERN_MD = "MM月dd";
    private static final String DEFAULT_PATTERN_Y = "yyyy";
    private static final String DEFAULT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DEFAULT_PATTERN_YMDHM = "yyyy-MM-dd HH:mm";
    private static final String DEFAULT_PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";


    /**
     * 将时间戳转换为 年-月-日，为空时使用当前时间，无法解析时返回原数据
     *
     * @param ms 时间戳（秒或毫秒）
     */
    public static String convertYMD(String ms) {
        // getMills returns 0 both for unparseable text and for "0", so in either case the input
        // string comes back unchanged.
        long time = getMills(ms);
        if (time == 0) {
            return ms;
        }
        return millis2String(time, DEFAULT_PATTERN_YMD);
    }

    private static long getMills(String ms) {
        if (TextUtils.isEmpty(ms)) {
            return System.currentTimeMillis();
        }

        try {
            long time = Long.valueOf(ms);
            // 是10位的时间戳
            if (time < 10000000000l) {
                time *= 1000;
            }
            return time;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Milliseconds to the formatted time string.
     *
     * @param millis  The milliseconds.
     * @param pattern The pattern.
     * @return the formatted time string
     */
    private static String millis2String(long millis, String pattern) {
        // 是10位的时间戳
        if (millis < 10000000000l) {
            millis *= 1000;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (Exception e) {
            // If formatting fails, the numeric millis are returned as text.
            return "" + millis;
        }
    }


    /**
     * 将时间戳转换为 年-月-日
     *
     * @param time 时间戳（秒或毫秒）
     */
    public static String convertYMD(long time) {
        return millis2String(time, DEFAULT_PATTERN_YMD);
    }

}
