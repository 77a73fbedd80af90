/*
 * Collects a screen's title bar settings through setters that each return the same builder, so
 * calls can be chained. The fields are package-private so a title bar in this package can read
 * them directly.
 */
package com.soldalin.game.ui.titlebar;

import android.content.Context;
import android.view.View;

/**
 * What a screen asks of its title bar. Colours and images are resource ids, 0 meaning unset.
 */
public class TitleBarBuild {
    private ITitleBar titleBar;
    /**
     * Defaults: the centre and left parts are shown, and the right part stays hidden until a
     * caller changes it.
     */
    int centerVisible = View.VISIBLE;
    int rightVisible = View.GONE;
    int leftVisible = View.VISIBLE;
    CharSequence title;
    CharSequence rightString;
    int rightTextColor;
    int centerTextColor;
    int leftImageRes;
    int backgroundColor;
    View.OnClickListener onCenterClickListener;
    View.OnClickListener onLeftClickListener;
    View.OnClickListener onRightClickListener;

    public TitleBarBuild(Context context) {
    }

    public TitleBarBuild config(ITitleBar titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    public TitleBarBuild setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarBuild setLeftVisible(int leftVisible) {
        this.leftVisible = leftVisible;
        return this;
    }

    ITitleBar getTitleBar() {
        return titleBar;
    }
}
