/*
 * Base for lifecycle-observing reporters; subclasses read the shared activity and debug flag.
 */
package com.norrovex.game.lib;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

/**
 * @describe 日志上报工作
 */
public abstract class LogManagerEvent implements LifecycleObserver {

    public boolean debugMode;
    public Activity activity;

}
