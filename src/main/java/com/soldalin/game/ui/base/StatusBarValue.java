/*
 * A mutable pair each screen reads when it sets up the status bar; a new value starts in
 * BELOW_STATE_BAR with colour 0, which is not a valid resource id.
 */
package com.soldalin.game.ui.base;

/**
 * How a screen lays itself out against the status bar, and the bar's colour (a colour resource).
 */
public class StatusBarValue {
    public enum LayoutMode {
        FULLSCREEN, BELOW_STATE_BAR, BELOW_STATE_BAR_WEB, OCCUPY_VIEW
    }

    private LayoutMode layoutMode = LayoutMode.BELOW_STATE_BAR;
    private int statusBarColor;

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
