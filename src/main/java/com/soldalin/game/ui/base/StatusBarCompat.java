/*
 * Builds the root view that BaseActivity sets as content, combining the subclass view, the title
 * bar and a status bar treatment. Below API 19 the status bar is left untouched and only the title
 * is stacked. Otherwise the StatusBarValue layout mode chooses among a transparent fullscreen, a
 * colored bar with the title above the content, a colored bar with the title overlaid on the
 * content, or a transparent bar with a spacer view. A mode matching none of these, including null,
 * returns the content view unchanged.
 */
package com.soldalin.game.ui.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.soldalin.game.ui.titlebar.BaseTitleBar;
import com.soldalin.game.util.StatusBarUtil;

public class StatusBarCompat {

    public static View handleView(Activity activity, StatusBarValue value, View contentView, BaseTitleBar baseTitleBar) {
        // API 19 is the threshold for applying any status bar styling.
        return Build.VERSION.SDK_INT < 19 ?
                noStatusBarView(activity, value, contentView, baseTitleBar)
                : statusBarView(activity, value, contentView, baseTitleBar);
    }

    /**
     * 没有 状态栏
     */
    private static View noStatusBarView(Activity activity, StatusBarValue value, View contentView, BaseTitleBar baseTitleBar) {
        // Without a title bar view the content is used directly; otherwise the title is stacked
        // vertically above the content.
        if (baseTitleBar.getTitleBarView() == null) return contentView;
        if (baseTitleBar.getTitleBarView() != null){
            LinearLayout rootView = new LinearLayout(activity);
            // -1 is MATCH_PARENT for both width and height.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.addView(baseTitleBar.getTitleBarView());
            rootView.addView(contentView);
            return rootView;
        }

        return contentView;
    }

    /**
     * 有状态栏
     */
    private static View statusBarView(Activity activity, StatusBarValue value, View contentView, BaseTitleBar baseTitleBar) {

        if (value.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN){
            // FULLSCREEN never adds the title bar, even when one was configured, and the content
            // extends under the status bar.
            StatusBarUtil.setTransparentForImageView(activity, null);
            return contentView;
        }
        else if (value.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_STATE_BAR){
            // The color resource id from StatusBarValue is resolved to an actual color before it
            // is applied.
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity,value.getStatusBarColor()),0);
            if (baseTitleBar.getTitleBarView() != null){
                LinearLayout rootView = new LinearLayout(activity);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                rootView.setOrientation(LinearLayout.VERTICAL);
                rootView.addView(baseTitleBar.getTitleBarView());
                rootView.addView(contentView);
                return rootView;
            }
            return contentView;
        }
        else if (value.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_STATE_BAR_WEB){
            StatusBarUtil.setColor(activity, ContextCompat.getColor(activity,value.getStatusBarColor()),0);
            if (baseTitleBar.getTitleBarView() != null){
                // In a FrameLayout, adding the title after the content draws it on top of the
                // content instead of pushing the content down.
                FrameLayout rootView = new FrameLayout(activity);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                rootView.addView(contentView);
                rootView.addView(baseTitleBar.getTitleBarView());
                return rootView;
            }
            return contentView;
        }
        else if (value.getLayoutMode() == StatusBarValue.LayoutMode.OCCUPY_VIEW){
            StatusBarUtil.setTransparentForImageView(activity, null);
            LinearLayout rootView = new LinearLayout(activity);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            rootView.setOrientation(LinearLayout.VERTICAL);
            OccupyView occupyView = new OccupyView(activity);
            // The spacer is exactly the status bar height, so in this mode the title and content
            // start below the transparent bar; the order is spacer, title, then content.
            occupyView.setLayoutParams(new ViewGroup.LayoutParams(-1,StatusBarUtil.getStatusBarHeight(activity)));
            rootView.addView(occupyView);
            if (baseTitleBar.getTitleBarView() != null){
                rootView.addView(baseTitleBar.getTitleBarView());
            }
            rootView.addView(contentView);
            return rootView;
        }
        // Reached only when no mode matched, so nothing is wrapped and no status bar color is set.
        return contentView;
    }

}
