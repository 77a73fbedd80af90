/*
 * Lets a title bar implementation name its layout resource and fill that layout for an activity
 * from a TitleBarBuild.
 */
package com.soldalin.game.ui.titlebar;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A title bar: its layout, and how it fills that layout from a TitleBarBuild.
 */
public interface ITitleBar {
    void initTitleView(Activity activity, ViewGroup titleView, TitleBarBuild build);

    int getTitleLayout();
}
