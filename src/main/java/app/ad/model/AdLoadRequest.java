/*
 * Carries the inputs of one ad load from the caller to the dispatcher and loaders. create() fixes
 * the activity, placement and trace id, and the chained setters then add the container, preload
 * flag and tag before the request is handed on.
 */
package app.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.config.AdPosition;

import java.lang.ref.WeakReference;

/**
 * State for one load request. Activity and container are held weakly so a closed screen can be
 * collected, so get() may return null.
 */
public class AdLoadRequest {

    /**
     * False until setPreload(true) is called.
     */
    private boolean preload;
    private WeakReference<Activity> activity;
    private AdPosition placement;
    private WeakReference<ViewGroup> container;
    private int height;

    /**
     * Trace id is the creation time in milliseconds, so two loaders built in the same millisecond
     * share one.
     */
    private String traceId = "t_" + System.currentTimeMillis();
    /**
     * Null until setTag is called; no default is given.
     */
    private String tag;

    private int width = 0;

    /**
     * Private, so create() is the only way to build a request.
     */
    private AdLoadRequest(Activity activity, AdPosition placement) {
        this.height = 0;
        this.activity = new WeakReference<>(activity);
        setPlacement(placement);
    }

    public static AdLoadRequest create(Activity activity, AdPosition placement) {
        return new AdLoadRequest(activity, placement);
    }

    public WeakReference<Activity> getActivity() {
        return activity;
    }

    public AdPosition getPlacement() {
        return placement;
    }

    /**
     * Null until setContainer has been called.
     */
    public WeakReference<ViewGroup> getContainer() {
        return container;
    }

    public int getHeight() {
        return height;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTag() {
        return tag;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPlacement(AdPosition placement) {
        this.placement = placement;
    }

    /**
     * Setters return this so calls can be chained after create().
     */
    public AdLoadRequest setContainer(ViewGroup container) {
        // Only a weak reference is kept, so the layout holding the container must keep it alive
        // while the ad needs it; a second call replaces the first reference.
        this.container = new WeakReference<>(container);
        return this;
    }

    public AdLoadRequest setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AdLoadRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdLoadRequest withResponse(AdLoadInfo loadInfo) {
        return this;
    }

}
