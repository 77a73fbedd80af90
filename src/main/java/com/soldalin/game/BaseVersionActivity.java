/*
 * Adds a layout holding a launch image over the activity content, hands it to adSplash, and
 * notifies the game side after a resume once the window is focused. onResume sets isResume, and
 * the next focus gain calls AppNative.dataHandle, plus launchWebCallback when launchWebFlag is
 * set, then clears isResume so later focus changes do nothing. setLaunchImgGone may be called from
 * any thread, since the hiding is posted to the UI thread.
 */
package com.soldalin.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldalin.game.ui.ADActivity;

/**
 * AppActivity 的父类，负责启动图和开屏广告
 */
public abstract class BaseVersionActivity extends ADActivity {

    private ImageView ivLaunch;
    private boolean isResume;
    private RelativeLayout parentViewGroup;

    /**
     * Checked and cleared on the first focused resume, so launchWebCallback runs at most once each
     * time the flag is set.
     */
    public boolean launchWebFlag = false;

    /**
     * 隐藏Launch图片
     */
    private void hideLaunchImage() {
        if (ivLaunch != null)
            ivLaunch.setVisibility(View.GONE);
    }

    protected ViewGroup initAD(Bundle savedInstanceState) {
        parentViewGroup = (RelativeLayout) LayoutInflater.from(BaseVersionActivity.this).inflate(R.layout.layout_ad, null);
        ((ViewGroup) this.findViewById(android.R.id.content)).addView(parentViewGroup);
        ivLaunch = parentViewGroup.findViewById(R.id.ivLaunch);
        ivLaunch.setVisibility(View.VISIBLE);

        this.adSplash(parentViewGroup);
        return parentViewGroup;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isResume && hasFocus) {
            AppNative.dataHandle();

            if (launchWebFlag) {
                launchWebFlag = false;
                AppNative.launchWebCallback();
            }

            isResume = false;
        }
    }

    public void setLaunchImgGone() {
        runOnUiThread(() -> BaseVersionActivity.this.hideLaunchImage());
    }
}
