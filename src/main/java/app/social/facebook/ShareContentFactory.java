/*
 * Builds the Facebook ShareContent for a ShareEntity by share type: 5 gives video, 2 gives a
 * single photo, and every other value gives link content. Photo and video paths are turned into
 * Uris by PlatformFactory.getFileUri, while link content parses the web URL directly.
 */
package app.social.facebook;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import com.norrovex.socialcore.model.ShareEntity;
import com.norrovex.socialcore.util.PlatformFactory;

public class ShareContentFactory {

    /**
     * For example, type 2 with an image path yields SharePhotoContent holding one photo. Types 4
     * and 6 would fall through to link content here, though login() refuses them for share_fb.
     */
    public static ShareContent create(Activity activity, ShareEntity shareEntity) {
        ShareContent shareContent;
        if (shareEntity.getShareType() == 5) {
            shareContent = buildVideoContent(activity, shareEntity);
        } else if (shareEntity.getShareType() == 2) {
            shareContent = buildPhotoContent(activity, shareEntity);
        } else {
            shareContent = buildLinkContent(shareEntity);
        }
        return shareContent;
    }


    private static ShareContent buildPhotoContent(Activity activity, ShareEntity shareEntity) {

        // The converted Uri becomes the photo's image URL, and exactly one photo is added.
        Uri uri = PlatformFactory.getFileUri(activity, shareEntity.getImageUrl());
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();

        return builder.addPhoto(photo).build();
    }

    private static ShareContent buildVideoContent(Activity activity, ShareEntity shareEntity) {

        // The video file location goes through the same Uri conversion.
        Uri uri = PlatformFactory.getFileUri(activity, shareEntity.getVideoPath());
        // The Uri is set as the video's local URL, so the path should point to a file on the
        // device.
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(uri).build();
        ShareVideoContent.Builder builder = new ShareVideoContent.Builder();

        return builder.setVideo(video).build();
    }

    private static ShareContent buildLinkContent(ShareEntity shareEntity) {
        // The entity's description is sent as the quote that goes with the shared link.
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareEntity.getWebUrl()))
                .setQuote(shareEntity.getDescription())
                .build();
    }
}
