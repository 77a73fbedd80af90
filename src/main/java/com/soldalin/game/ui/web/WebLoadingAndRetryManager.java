/*
 * Moves a content view into a new FrameLayout that takes its place, index and layout params in the
 * original parent. It then stacks a top-aligned horizontal progress bar and a full-size retry text
 * view over the content. The three show methods switch visibility between the loading, retry and
 * content states. The constructor leaves the view in the content state.
 */
package com.soldalin.game.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalin.game.network.exception.ErrorThrowable;

/**
 * Wraps the page in place with a loading bar and a retry page: loading shows the bar over the
 * page, retry shows the error's message in place of the page (a tap asks the listener to retry),
 * content shows the page alone.
 */
public class WebLoadingAndRetryManager {
    private final View content;
    private final ProgressBar loading;
    private final TextView retry;

    public WebLoadingAndRetryManager(View content, WebLoadingAndRetryListener listener) {
        Context context = content.getContext();
        FrameLayout frame = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) content.getParent();
        // A content view with no parent is still wrapped, but the frame is then not attached
        // anywhere.
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // The content has to leave its parent before it can join the frame, because a view has
            // only one parent. The frame takes the same index and params, so the surrounding
            // layout is unchanged.
            parent.removeView(content);
            parent.addView(frame, index, params);
        }
        this.content = content;
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is read on a 0 to 100 scale.
        loading.setMax(100);
        frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        retry = new TextView(context);
        retry.setGravity(Gravity.CENTER);
        retry.setBackgroundColor(Color.WHITE);
        retry.setTextColor(Color.DKGRAY);
        retry.setOnClickListener(v -> listener.onRetryClickListener());
        // Added last, so it draws above both the page and the bar. Because it is clickable, it
        // takes taps while it is shown.
        frame.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.setProgressBar(loading);
        showLoadingContent();
    }

    public void showLoadingPage() {
        content.setVisibility(View.VISIBLE);
        // Resetting the bar makes a new load start from empty rather than from the last page's
        // progress.
        loading.setProgress(0);
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    public void showLoadingRetry(ErrorThrowable error) {
        retry.setText(error.msg);
        retry.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the page laid out at its size while the retry view
        // covers it.
        content.setVisibility(View.INVISIBLE);
    }

    public void showLoadingContent() {
        content.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

}
