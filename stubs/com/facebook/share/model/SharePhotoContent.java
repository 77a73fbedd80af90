/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        super(builder);
        photos = builder.photos;
    }

    /**
     * Unlike the SDK's class, which keeps Object's text form, this gives "photo" then each image
     * URL, such as "photo u1 u2".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("photo");
        for (SharePhoto photo : photos) text.append(" ").append(photo.imageUrl);
        return text.toString();
    }

    public static final class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        @Override
        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
