/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook.share.model;

/**
 * Keeps only the video; the SDK's content also takes a title, description and preview photo.
 */
public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder);
        video = builder.video;
    }

    @Override
    public String toString() {
        return "video " + (video == null ? null : video.localUrl);
    }

    public static final class Builder extends ShareContent.Builder<ShareVideoContent, Builder> {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        @Override
        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
