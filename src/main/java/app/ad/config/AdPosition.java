package app.ad.config;

/**
 * Placement kinds that an AdLoadRequest is created for.
 */
public enum AdPosition {

  SPLASH, BANNER, REWARD_VIDEO, INSERT_SCREEN, INSERT_POP, DIALOG_BANNER, PRELOAD_DIALOG, RENDER_DIALOG, OFFERWALL_BANNER, PRELOAD_OFFERWALL_BANNER, RENDER_OFFERWALL_BANNER

}
