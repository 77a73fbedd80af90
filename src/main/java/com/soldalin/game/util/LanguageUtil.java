/*
 * Picks and applies the app's display language from four supported language keys. getCurLang
 * resolves a key from the "lang" entry in the "app" preferences, or derives one from the device's
 * first configured locale. attachBaseContext and changeAppLanguage map that key to a Locale
 * through getLocaleByLanguage and write it into a Configuration. On API 24+ attachBaseContext puts
 * it on a new configuration context; otherwise the existing Resources are updated in place.
 * getDeviceCountryCode separately resolves an upper-case country code by trying the SIM, then the
 * network (or the CDMA operator property), then the locale.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.soldalin.game.app.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {
    /**
     * These keys are what gets stored in preferences, returned by getCurLang and looked up in
     * languagesList.
     */
    public static final String JAPANESE = "ja-jp";
    public static final String TRADITIONAL_CHINESE = "zh-tw";
    public static final String SIMPLIFIED_CHINESE = "zh-cn";
    public static final String ENGLISH = "en-us";

    /**
     * 支持的多语言列表
     * 1、日文，语言代码：ja_JP ，国家代码：JP
     * 2、繁体，语言代码：zh_TW，国家代码：TW
     * 3、简体中文，语言代码：zh_CN，国家代码：CN
     * 4、英文，语言代码：en（默认），国家代码：US
     */
    private static HashMap<String, Locale> languagesList = new HashMap<String, Locale>(2) {
        {
            // Each key maps to its Locale; getLocaleByLanguage looks keys up here and also scans
            // the values to decide whether the default locale's language is one of the supported
            // ones.
            put(ENGLISH, Locale.ENGLISH);//en-us
            put(JAPANESE, Locale.JAPANESE);//ja-jp
            put(TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);//zh-tw
            put(SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);//zh-cn
        }
    };


    /**
     * The caller must adopt the returned context as its base, because on API 24+ the chosen locale
     * is carried only by the new context built in updateResources, not applied to the one passed
     * in.
     */
    public static Context attachBaseContext(Context context, String language) {
        return updateResources(context, language);
    }


    /**
     * Applies the language to the given context's Resources in place; a null or empty key falls
     * back to ENGLISH, and an unknown key goes through getLocaleByLanguage's default-locale
     * fallback.
     */
    public static void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(TextUtils.isEmpty(language) ? ENGLISH : language);
        // A single-entry LocaleList makes resource lookup see only the chosen locale instead of
        // the user's own fallback list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLocale exists from API 17, and the public locale field is also assigned so code
            // reading the field directly sees the same value.
            configuration.setLocale(locale);
            configuration.locale = locale;
        } else {
            configuration.locale = locale;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The context returned here is not kept; the visible change comes from updateConfiguration
        // on the next line, which mutates the Resources object itself.
        context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, metrics);

        Log.d("LangSet", "set lang: " + language);
    }


    /**
     * Reads the CDMA home operator number by reflection on the hidden SystemProperties class and
     * maps its first three digits, the mobile country code, to a two-letter country. It returns
     * null for any code not in the switch, for a reflection failure and for a null property; e.g.
     * a value starting "460" gives mcc 460 and "CN".
     */
    private static String getCDMACountryIso() {
        final String defaultCountry = null;
        String result = defaultCountry;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String systemProp = (String) get.invoke(c, "ro.cdma.home.operator.numeric");
            int mcc = Integer.parseInt(systemProp.substring(0, 3));
            // 按移动国家码（MCC）映射国家
            switch (mcc) {
                case 310:
                case 311:
                case 312:
                case 316:
                    result = "US"; // USA
                    break;
                case 247:
                    result = "LV"; // Latvia
                    break;
                case 255:
                    result = "UA"; // Ukraine
                    break;
                case 204:
                    result = "NL"; // The Netherlands
                    break;
                case 232:
                    result = "AT"; // Austria
                    break;
                case 414:
                    result = "MM"; // Myanmar (Burma)
                    break;
                case 619:
                    result = "SL"; // Sierra Leone
                    break;
                case 450:
                    result = "KR"; // South Korea
                    break;
                case 634:
                    result = "SD"; // Sudan
                    break;
                case 434:
                    result = "UZ"; // Uzbekistan
                    break;
                case 283:
                    result = "AM"; // Armenia
                    break;
                case 460:
                    result = "CN"; // China
                    break;
                case 262:
                    result = "DE"; // Germany
                    break;
                case 330:
                    result = "PR"; // Puerto Rico
                    break;
                case 455:
                    result = "MO"; // Macao
                    break;
                default:
                    break;
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (NullPointerException ignored) {
        }
        return result;
    }

    /**
     * Returns the first non-empty source, upper-cased: the SIM country, then for CDMA phones the
     * MCC lookup or otherwise the network country, then the country of the first configured
     * locale. When every source is empty, or any exception is thrown, the result is "".
     */
    public static String getDeviceCountryCode(Context context) {
        String countryCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // query first getSimCountryIso()
                countryCode = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    countryCode = countryCode.toUpperCase();
                    return countryCode;
                }

                // For CDMA phones the MCC lookup replaces getNetworkCountryIso; a null from it
                // falls through to the locale check below.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {  // special case for CDMA Devices
                    countryCode = getCDMACountryIso();
                } else {
                    countryCode = tm.getNetworkCountryIso();
                }
                if (!TextUtils.isEmpty(countryCode)) {
                    countryCode = countryCode.toUpperCase();
                    return countryCode;
                }
            }

            // Also reached when no TelephonyManager is available, so devices without telephony
            // still get a country from their locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }
            if (!TextUtils.isEmpty(countryCode)) {
                countryCode = countryCode.toUpperCase();
                return countryCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Returns the first configured locale: on API 24+ the top of the LocaleList, on older releases
     * the single locale field.
     */
    public static Locale getCountry(Context context) {
        Locale locale;
        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = resources.getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }
        return locale;
    }


    public static String getCurLang() {
        // A null application instance is handled by the overload, which returns ENGLISH.
        return getCurLang(App.getInstance());
    }


    /**
     * A non-empty stored "lang" value wins and is returned unchanged, even if it is not one of the
     * four keys. Without it the device locale decides: Japanese gives JAPANESE, any "zh" language
     * gives TRADITIONAL_CHINESE unless the country is CN and its display name differs from the
     * traditional-script name, and everything else gives ENGLISH. E.g. zh_CN whose display country
     * is "China" gives zh-cn; zh_HK gives zh-tw.
     */
    public static String getCurLang(Context context) {
        String lang;
        if (context == null) {
            Log.d("LangSet", "attachBaseContext context is null");
            return ENGLISH;
        }
        //优先获取用户选择的语言
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String locale = sharedPreferences.getString("lang", "");
        Locale country;
        if (TextUtils.isEmpty(locale)) {
            //设备语言
            country = getCountry(context);
            // The API check only gates the log line; the language choice below runs on every
            // release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("LangSet", "attachBaseContext system lang: " + country.getLanguage() +
                        ", country: " + country.getCountry() + ", " + country.getDisplayCountry());
            }
            lang = ENGLISH;
            // Only the language part is compared, so ja_JP and a bare ja both give JAPANESE.
            if (country.getLanguage().equalsIgnoreCase(Locale.JAPANESE.getLanguage())) {
                //日语
                lang = JAPANESE;
            } else if (country.getLanguage().equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                //中文
                lang = TRADITIONAL_CHINESE;
                // The "zh" test above catches every Chinese variant, so only a CN country can give
                // SIMPLIFIED_CHINESE; zh_TW, zh_HK and bare zh stay TRADITIONAL_CHINESE.
                if (country.getCountry().equalsIgnoreCase("CN")) {
                    String simpSpecialCountry = "中國";
                    // getDisplayCountry renders the name in the default locale; when that
                    // rendering equals the traditional-script string, the device is treated as
                    // traditional Chinese despite the CN country.
                    if (!simpSpecialCountry.equals(country.getDisplayCountry())) {
                        lang = SIMPLIFIED_CHINESE;
                    }
                }
            }
        } else {
            lang = locale;
        }
        return lang;

    }


    /**
     * On API 24+ the current Configuration object is changed and a new context is built from it,
     * which the caller must use. Older releases delegate to changeAppLanguage, which updates
     * Resources in place, so the original context is returned.
     */
    private static Context updateResources(Context context, String language) {
        Context context1;
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            context1 = context.createConfigurationContext(configuration);
        } else {
            changeAppLanguage(context, language);
            context1 = context;
        }
        return context1;
    }


    /**
     * A known key returns its Locale. Otherwise, if the default locale's language matches the
     * language of any supported Locale, the default locale itself is returned with its own
     * country; if not, English. E.g. an unknown key with default ja_JP gives ja_JP, and with
     * default fr_FR gives Locale.ENGLISH.
     */
    private static Locale getLocaleByLanguage(String language) {
        if (isContainsKeyLanguage(language)) {
            return languagesList.get(language);
        } else {
            Locale system = Locale.getDefault();
            for (String key : languagesList.keySet()) {
                Locale locale = languagesList.get(key);
                if (TextUtils.equals(locale.getLanguage(), system.getLanguage())) {
                    return system;
                }
            }
            return Locale.ENGLISH;
        }
    }


    private static boolean isContainsKeyLanguage(String language) {
        // Keys match exactly and case-sensitively, so "EN-US" is not found, and a null key is
        // simply reported as absent.
        return languagesList.containsKey(language);
    }
}
