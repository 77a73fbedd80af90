/*
 * Watches every activity to know when an ad screen is showing over the game and to tell the game
 * when it returns. The listener receives each create and resume. Resuming a recognised ad activity
 * sets showAdActivity, and resuming AppActivity clears the flag and fires onADCallback once. While
 * the flag is set, a newly created ad activity is finished at once as a duplicate.
 */
package com.soldalin.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.core.Logger;

public class AdActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private String activityName;
    private OnCreateCallback listener;
    public boolean showAdActivity = false;

    public AdActivityLifecycle(String waitingActivity, OnCreateCallback listener) {
        this.activityName = waitingActivity;
        this.listener = listener;
    }

    /**
     * Matches by substring of the class name, so any name containing .ads or one of the three
     * network names counts as an ad screen.
     */
    public boolean isAdActivity(String name) {
        if (name.contains(".ads")) {
            return true;
        } else if (name.contains("chartboost")) {
            return true;
        } else if (name.contains("vungle")) {
            return true;
        } else return name.contains("applovin");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // 回调目标界面的onCreate
        if (listener != null) {
            listener.onCreate(activity);
        }

        // 一个广告只要走这里一次就行， 再出现证明又重复了，立即关掉
        if (showAdActivity) {
            // Only ad activities are closed here; a non-ad screen opened during an ad is left
            // alone. The listener above has already seen the activity even when it is then
            // finished.
            if (!isAdActivity(activity.getLocalClassName())) {
                Logger.error("LifeCycle-> onActivityCreated 已跳转到非广告界面 " + activity.getLocalClassName());
                return;
            }
            Logger.error("LifeCycle-> onActivityCreated 已跳转到广告界面 , 但是重复了，立即关闭 " + activity.getLocalClassName());
            activity.finish();
        } else {
            Logger.error("LifeCycle-> onActivityCreated " + activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (listener != null) {
            listener.onResume(activity);
        }

        String name = activity.getLocalClassName();
        // The game screen is checked first, so returning to it always ends the ad state.
        // onADCallback fires only if an ad had been recorded, and at most once per ad.
        if ("com.soldalin.game.AppActivity".equals(name)) {
            Logger.error("LifeCycle-> 回到游戏界面");
            if (showAdActivity) {
                showAdActivity = false;
                if (listener != null) {
                    listener.onADCallback();
                }
            }
            return;
        } else if (!isAdActivity(name)) {
            Logger.error("LifeCycle-> 已跳转到非广告界面1 " + name);
            return;
        }

        // Helper screens such as transparent, debugger or test-suite pages pass isAdActivity but
        // must not set the flag, or returning from them would fire onADCallback.
        if (name.contains("Transparent") || name.contains("Debugger") || name.contains("mediationtestsuite")) {
            Logger.error("LifeCycle-> 已跳转到广告界面的非正式界面 " + name);
            return;
        }
        showAdActivity = true;
        Logger.error("LifeCycle-> 已跳转到广告界面 " + name);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.error("LifeCycle-> 界面隐藏: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public interface OnCreateCallback {
        void onCreate(Activity activity);

        void onResume(Activity activity);

        void onADCallback();
    }
}
