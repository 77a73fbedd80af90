/*
 * Registered with the Application, it sees every activity creation and passes to the listener only
 * the activity whose local class name equals the given name, once per creation, so a recreated
 * activity is reported again.
 */
package com.norrovex.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells AdMob when the activity named activityName is created; all other activities are ignored.
 */
public class AdmobActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final String activityName;
    private final OnCreateCallback listener;

    public AdmobActivityLifecycle(String name, OnCreateCallback callback) {
        activityName = name;
        listener = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName drops the app's package prefix, so the name must be given in that
        // short form; with a null listener a match does nothing.
        if (activity.getLocalClassName().equals(activityName) && listener != null) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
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

    public interface OnCreateCallback {
        void onCreate(Activity activity);
    }
}
