/*
 * Serializable description of a web page to open: URL, title and display flags for the title bar,
 * full screen and the back button. The setters return this so calls chain, e.g.
 * WebData.newInstance(u).setFullScreen(true).showBack(true).
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebData implements Serializable {

    @SerializedName("title")
    private String title = "";
    @SerializedName("url")
    private String url;

    /**
     * Defaults: title shown, not full screen, no back button; the constructors set only title and
     * url.
     */
    @SerializedName("showTitle")
    private boolean showTitle = true;
    @SerializedName("fullScreen")
    private boolean fullScreen = false;
    @SerializedName("showBack")
    private boolean showBack = false;

    public static WebData newInstance(String url) {
        return new WebData(url);
    }

    /**
     * The one-argument form uses an empty title.
     */
    public WebData(String url) {
        this("", url);
    }

    public WebData(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public WebData setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public WebData showBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }
}
