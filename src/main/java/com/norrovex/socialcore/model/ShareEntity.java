/*
 * Chainable holder for share content, created only through of with a share type. Each string
 * getter passes its field through PlatformFactory.nullToEmpty. getImagePaths returns the stored
 * list as it is, and getShareType may lower the stored type.
 */
package com.norrovex.socialcore.model;

import android.text.TextUtils;

import com.norrovex.socialcore.util.PlatformFactory;

import java.util.ArrayList;

public class ShareEntity {
    private String title = null;
    private String description = null;
    // 分享链接
    private String webUrl = null;
    private String videoPath = null;
    // 分享图片地址
    private String imageUrl = null;
    private ArrayList<String> imagePaths = null;

    /**
     * Callers can only set the type through of, so this 1 applies only to the private no-argument
     * constructor.
     */
    private int shareType = 1;

    private ShareEntity() {
    }

    /**
     * The type number is stored without checks, and only 3 gets special handling, in getShareType.
     */
    public static ShareEntity of(int shareType) {
        return new ShareEntity(shareType);
    }

    // 当前不保存该值
    public ShareEntity setVideoUrl(String filePath) {
        return this;
    }

    // 当前不保存该值
    public ShareEntity setThumbnail(String thumbnail) {
        return this;
    }

    public String getDescription() {
        return PlatformFactory.nullToEmpty(description);
    }

    public String getImageUrl() {
        return PlatformFactory.nullToEmpty(imageUrl);
    }

    /**
     * Unlike the string getters, this returns null when no list was set.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public String getTitle() {
        return PlatformFactory.nullToEmpty(title);
    }


    // 类型 3 缺少 webUrl 时退回类型 1
    public int getShareType() {
        // The getter changes the stored type. Once type 3 falls back to 1, setting a webUrl later
        // does not restore it.
        if (shareType == 3 && TextUtils.isEmpty(webUrl)) shareType = 1;
        return shareType;
    }


    public String getVideoPath() {
        return PlatformFactory.nullToEmpty(videoPath);
    }

    public String getWebUrl() {
        return PlatformFactory.nullToEmpty(webUrl);
    }

    public ShareEntity setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareEntity setImageUrl(String thumb) {
        this.imageUrl = thumb;
        return this;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through
     * getImagePaths.
     */
    public ShareEntity setImagePaths(ArrayList<String> thumb) {
        this.imagePaths = thumb;
        return this;
    }
    public ShareEntity setTitle(String title) {
        this.title = title;
        return this;
    }


    public ShareEntity setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public ShareEntity setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    private ShareEntity(int type) {
        this.shareType = type;
    }
}
