/* Stand-in for a Google Mobile Ads mediation adapter (ad service, not rebuilt): only its class name is used. */
package com.google.ads.mediation.vungle;

/**
 * Empty here, while the real class loads and shows ads from its network.
 */
public class VungleMediationAdapter {
}
