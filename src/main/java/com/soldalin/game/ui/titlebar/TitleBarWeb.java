/*
 * Web-page variant of the title bar that is set up from a TitleBarBuild the same way as the simple
 * bar, but with its own layout. Only its left image is made clickable. The center text view is
 * kept so a page title received later can be pushed in through setTitle.
 */
package com.soldalin.game.ui.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.game.R;

/**
 * Description: 通用的web标题栏
 */
public class TitleBarWeb implements ITitleBar {

    private TextView tvCenter;

    private TitleBarWeb() {}

    public static TitleBarWeb newInstance() {
        return new TitleBarWeb();
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup viewGroup, TitleBarBuild titleBarBuild) {
        // Kept in a field because setTitle relies on it; setTitle does nothing before
        // initTitleView runs.
        tvCenter = viewGroup.findViewById(R.id.title_center);
        TextView tvRight = viewGroup.findViewById(R.id.title_right);
        ImageView ivLeft = viewGroup.findViewById(R.id.title_left);

        tvCenter.setVisibility(titleBarBuild.centerVisible);
        tvRight.setVisibility(titleBarBuild.rightVisible);
        ivLeft.setVisibility(titleBarBuild.leftVisible);

        tvCenter.setText(titleBarBuild.title);
        tvRight.setText(titleBarBuild.rightString);

        // Zero color, image or background values keep what the layout defines; nonzero values are
        // used as resource ids.
        if(titleBarBuild.rightTextColor != 0) {
            tvRight.setTextColor(viewGroup.getContext().getResources().getColor(titleBarBuild.rightTextColor));
        }
        if(titleBarBuild.centerTextColor != 0) {
            tvCenter.setTextColor(viewGroup.getContext().getResources().getColor(titleBarBuild.centerTextColor));
        }

        if(titleBarBuild.leftImageRes != 0) {
            ivLeft.setImageResource(titleBarBuild.leftImageRes);
        }

        if(titleBarBuild.backgroundColor != 0) {
            viewGroup.setBackgroundResource(titleBarBuild.backgroundColor);
        }

        // Only the left image gets a listener, so clicks on the center and right text are not
        // handled. Without a left listener, a click finishes the activity, if one was passed.
        ivLeft.setOnClickListener(view -> {
            if(titleBarBuild.leftVisible != View.VISIBLE) {
                return;
            }
            if(titleBarBuild.onLeftClickListener == null) {
                if(activity != null) {
                    activity.finish();
                }
            } else {
                titleBarBuild.onLeftClickListener.onClick(view);
            }
        });

    }

    public void setTitle(String name) {
        if(tvCenter != null) {
            tvCenter.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    @Override
    public int getTitleLayout() {
        // This layout must provide the title_left, title_center and title_right views looked up in
        // initTitleView.
        return R.layout.titlebar_webview;
    }
}
