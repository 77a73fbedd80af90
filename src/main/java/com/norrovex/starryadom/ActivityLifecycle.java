/*
 * Watches activity lifecycle events and acts only for the activity whose local class name equals
 * the name given at construction. Creation of that activity is reported to the optional callback,
 * and its resume and pause are forwarded to OmAds. All other events, and all other activities, are
 * ignored. Events arrive only once the object is registered as lifecycle callbacks on an
 * Application.
 */
package com.norrovex.starryadom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.openmediation.sdk.OmAds;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private String activityName;
    private OnCreateCallback listener;

    public ActivityLifecycle(String name, OnCreateCallback callback){
        activityName = name;
        listener = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The name must match exactly, and a null callback means creation is silently skipped.
        if (activity.getLocalClassName().equals(activityName) && listener != null){
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause use the same name check, so OmAds gets both calls for the same
        // activity.
        if (activity.getLocalClassName().equals(activityName)){
            OmAds.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(activityName)){
            OmAds.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Implemented by callers that need the matching activity as soon as it is created.
     */
    public interface OnCreateCallback{
        void onCreate(Activity activity);
    }
}
