package app.ad.model;

/**
 * Seven switch configurations, one for each ad position, fixed at construction. Each getter returns
 * the instance passed for its position, so it may be null if null was passed.
 */
public class AdGroups {

    private final SwitchConfig splash;
    private final SwitchConfig banner;
    private final SwitchConfig rewardVideo;
    private final SwitchConfig dialogBanner;
    private final SwitchConfig insertScreen;
    private final SwitchConfig insertPop;
    private final SwitchConfig offerwallBanner;

    public AdGroups(SwitchConfig splash, SwitchConfig banner, SwitchConfig rewardVideo, SwitchConfig dialogBanner,
                    SwitchConfig insertScreen, SwitchConfig insertPop, SwitchConfig offerwallBanner) {
        this.splash = splash;
        this.banner = banner;
        this.rewardVideo = rewardVideo;
        this.dialogBanner = dialogBanner;
        this.insertScreen = insertScreen;
        this.insertPop = insertPop;
        this.offerwallBanner = offerwallBanner;
    }

    public SwitchConfig getBanner() {
        return banner;
    }

    public SwitchConfig getDialogBanner() {
        return dialogBanner;
    }

    public SwitchConfig getInsertPop() {
        return insertPop;
    }

    public SwitchConfig getInsertScreen() {
        return insertScreen;
    }

    public SwitchConfig getOfferwallBanner() {
        return offerwallBanner;
    }

    public SwitchConfig getSplash() {
        return splash;
    }

    public SwitchConfig getRewardVideo() {
        return rewardVideo;
    }
}
