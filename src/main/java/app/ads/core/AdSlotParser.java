/*
 * Turns ad slot configuration into '~'-joined slot keys and back, and groups each vendor's slot
 * ids by ad position. buildAdTypeGroups walks each SDK config and asks collectSlotsForType for
 * each of seven positions. It then appends the returned ids and jumps to that position's growing
 * SwitchConfig. collectSlotsForType looks ids up by the AdManager app id first and falls back to
 * the channel, and buildSlots turns each id into a key with joinSlotKey. parseSlotKey reverses
 * joinSlotKey, and every SwitchConfig built here keeps ids and jumps as parallel lists with one
 * jump per id.
 */
package app.ads.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import ads.AdManager;
import app.ad.config.AdPosition;
import app.ad.config.AdVendor;
import app.ad.model.AdGroups;
import app.ad.model.AdItem;
import app.ad.model.AdLoadInfo;
import app.ad.model.SwitchConfig;
import config.AdSpec;
import config.SdkConfig;

/**
 * Desc: 广告位ID处理工具类
 */

public class AdSlotParser {
    /**
     * Builds code~slot~sdkKey with no escaping, so ("v", "123", "k1") gives "v~123~k1".
     * parseSlotKey splits on the first and last '~', so only the middle part may itself contain
     * '~' and still round-trip.
     */
    public static String joinSlotKey(String code, String slot, String sdkKey) {
        return new StringBuilder()
                .append(code)
                .append("~")
                .append(slot)
                .append("~")
                .append(sdkKey)
                .toString();
    }

    /**
     * Reverses joinSlotKey. The text before the first '~' becomes the vendor via
     * AdVendor.fromCode, the text after the last '~' becomes the app id, and everything between
     * them becomes the slot id, so "v~12~34~k" yields slot "12~34" and app id "k". Returns null
     * for an empty key or one with no '~'.
     */
    public static AdLoadInfo parseSlotKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        int startIndex = key.indexOf("~");
        if (startIndex == -1) {
            return null;
        }
        int endIndex = key.lastIndexOf("~");
        String adType = key.substring(0, startIndex);
        String slotId = key.substring(startIndex + 1, endIndex);
        String appId = key.substring(endIndex + 1);

        return new AdLoadInfo(AdVendor.fromCode(adType), slotId, appId);
    }

    /**
     * 检测广告位参数
     */
    public static void checkSlots(List<AdItem> slots) {
        if (isNotEmptyList(slots)) {
            for (AdItem item : slots) {
            }
        }
    }

    /**
     * Converts explicit AdItem slots into one SwitchConfig in list order. Each item contributes
     * the key adType~adId~style and its own jump value at the same index. Returns null, not an
     * empty config, for a null or empty list.
     */
    public static SwitchConfig buildSlotLists(List<AdItem> slots) {
        if (slots == null || slots.isEmpty()) {
            return null;
        }
        List<String> ids = new LinkedList<>();
        List<Number> jumps = new LinkedList<>();
        for (AdItem slot : slots) {
            ids.add(joinSlotKey(slot.adType, slot.adId, slot.style));
            jumps.add(slot.jump);
        }
        return new SwitchConfig(ids, jumps);
    }

    /**
     * Merges slots from the platform configs into seven position groups in array order, so ids
     * from the first config come first within each position. Each entry is cast to SdkConfig, so
     * every element must be one. A position with no ids in any config stays an empty, non-null
     * SwitchConfig.
     */
    public static AdGroups buildAdTypeGroups(AdSpec[] platformConfigs) {
        SwitchConfig splashList = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig bannerList = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig rewardVideoList = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig dialogBanner = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig insertScreen = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig insertPop = new SwitchConfig(new LinkedList<>(), new LinkedList<>());
        SwitchConfig offerwallBanner = new SwitchConfig(new LinkedList<>(), new LinkedList<>());

        // Both lookup keys are read once and shared by all configs; for each position the app id
        // is tried before the channel.
        String startId = AdManager.getInstance().getAppId();
        String channel = AdManager.getInstance().getChannel();

        for (AdSpec platform : platformConfigs) {
            SdkConfig sdkConfig = (SdkConfig) platform;
            String vendor = sdkConfig.getVendorType().getCode();
            SwitchConfig splash = collectSlotsForType(vendor, sdkConfig, AdPosition.SPLASH, startId, channel);
            SwitchConfig banner = collectSlotsForType(vendor, sdkConfig, AdPosition.BANNER, startId, channel);
            SwitchConfig reward = collectSlotsForType(vendor, sdkConfig, AdPosition.REWARD_VIDEO, startId, channel);
            SwitchConfig dialog = collectSlotsForType(vendor, sdkConfig, AdPosition.DIALOG_BANNER, startId, channel);
            SwitchConfig insScreen = collectSlotsForType(vendor, sdkConfig, AdPosition.INSERT_SCREEN, startId, channel);
            SwitchConfig insPop = collectSlotsForType(vendor, sdkConfig, AdPosition.INSERT_POP, startId, channel);
            SwitchConfig offerwall = collectSlotsForType(vendor, sdkConfig, AdPosition.OFFERWALL_BANNER, startId, channel);
            // A null result means the config has no ids map for that position. Ids and jumps are
            // appended together so the group lists stay index-aligned.
            if (splash != null) {
                splashList.getIds().addAll(splash.getIds());
                splashList.getJumps().addAll(splash.getJumps());
            }
            if (banner != null) {
                bannerList.getIds().addAll(banner.getIds());
                bannerList.getJumps().addAll(banner.getJumps());
            }
            if (reward != null) {
                rewardVideoList.getIds().addAll(reward.getIds());
                rewardVideoList.getJumps().addAll(reward.getJumps());
            }
            if (dialog != null) {
                dialogBanner.getIds().addAll(dialog.getIds());
                dialogBanner.getJumps().addAll(dialog.getJumps());
            }
            if (insScreen != null) {
                insertScreen.getIds().addAll(insScreen.getIds());
                insertScreen.getJumps().addAll(insScreen.getJumps());
            }
            if (insPop != null) {
                insertPop.getIds().addAll(insPop.getIds());
                insertPop.getJumps().addAll(insPop.getJumps());
            }
            if (offerwall != null) {
                offerwallBanner.getIds().addAll(offerwall.getIds());
                offerwallBanner.getJumps().addAll(offerwall.getJumps());
            }
        }

        return new AdGroups(splashList, bannerList, rewardVideoList, dialogBanner, insertScreen, insertPop, offerwallBanner);
    }

    /**
     * Picks the ids map for the requested position, then tries startId, and falls back to channel
     * only when that lookup gives null or an empty array. Returns null when the map is null or
     * empty, or when the position is unmatched. When the map exists but neither key has ids,
     * buildSlots gets null and returns an empty config: a map holding only another key gives zero
     * ids rather than null.
     */
    private static SwitchConfig collectSlotsForType(String vendor, SdkConfig config, AdPosition type, String startId, String channel) {
        switch (type) {
            case SPLASH:
                if (isNotEmptyMap(config.getSplashIds())) {
                    String[] adIds = config.getSplashIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getSplashIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case BANNER:
                if (isNotEmptyMap(config.getBannerIds())) {
                    String[] adIds = config.getBannerIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getBannerIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case REWARD_VIDEO:
                if (isNotEmptyMap(config.getRewardVideoIds())) {
                    String[] adIds = config.getRewardVideoIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getRewardVideoIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case INSERT_SCREEN:
                if (isNotEmptyMap(config.getInsertScreenIds())) {
                    String[] adIds = config.getInsertScreenIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getInsertScreenIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case INSERT_POP:
                if (isNotEmptyMap(config.getInsertPopIds())) {
                    String[] adIds = config.getInsertPopIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getInsertPopIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case DIALOG_BANNER:
                if (isNotEmptyMap(config.getDialogBannerIds())) {
                    String[] adIds = config.getDialogBannerIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getDialogBannerIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            case OFFERWALL_BANNER:
                if (isNotEmptyMap(config.getOfferwallBannerIds())) {
                    String[] adIds = config.getOfferwallBannerIds().get(startId);
                    if (!isNotEmptyArray(adIds)) {
                        adIds = config.getOfferwallBannerIds().get(channel);
                    }
                    return buildSlots(config, adIds, vendor);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Each id becomes vendor~id~sdkKey with a jump of 0, so ids taken from SDK configs never carry
     * a jump value. A null or empty array yields an empty, non-null config.
     */
    private static SwitchConfig buildSlots(SdkConfig config, String[] adIds, String vendorType) {
        List<String> ids = new LinkedList<>();
        List<Number> jumps = new LinkedList<>();
        if (isNotEmptyArray(adIds)) {
            for (String adId : adIds) {
                ids.add(joinSlotKey(vendorType, adId, config.getSdkKey()));
                jumps.add(0);
            }
        }
        return new SwitchConfig(ids, jumps);
    }

    /**
     * These null-tolerant emptiness checks treat null and zero size alike.
     */
    public static boolean isNotEmptyMap(HashMap<String, String[]> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmptyList(List<AdItem> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyArray(String[] array) {
        return array != null && array.length != 0;
    }
}
