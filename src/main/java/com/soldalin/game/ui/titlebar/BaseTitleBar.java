/*
 * attach asks the build for its bar, inflates the bar's layout using parent only for layout params
 * without adding it, and lets the bar fill the views; the caller must add getTitleBarView() to the
 * hierarchy, and it is null until the first attach that finds a bar.
 */
package com.soldalin.game.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the configured title bar; with none configured there is no title bar view.
 */
public class BaseTitleBar {
    private View titleBarView;

    public void attach(Activity activity, ViewGroup parent, TitleBarBuild build) {
        ITitleBar bar = build.getTitleBar();
        if (bar == null) {
            return;
        }
        titleBarView = LayoutInflater.from(activity).inflate(bar.getTitleLayout(), parent, false);
        // The layout's root must be a ViewGroup, or this cast throws ClassCastException.
        bar.initTitleView(activity, (ViewGroup) titleBarView, build);
    }

    public View getTitleBarView() {
        return titleBarView;
    }
}
