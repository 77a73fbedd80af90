/*
 * Connects a page's progress to the manager's loading bar: the manager hands in the bar, and any
 * progress reported before that is dropped.
 */
package com.soldalin.game.ui.web;

import android.widget.ProgressBar;

/**
 * Told when the retry page is tapped; shows the page's loading progress on the bar its manager
 * hands it.
 */
public abstract class WebLoadingAndRetryListener {
    private ProgressBar progressBar;

    /**
     * Package-private, so only a class in this package can set the bar.
     */
    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public abstract void onRetryClickListener();

    public void setProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }
}
