/* Stand-in for Google Mobile Ads (ad service, not rebuilt): loads answer on the main looper with a stand-in ad, or fail as the SDK does for an empty unit id. */
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            // Ignores the flag, which the SDK keeps for video ads.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
