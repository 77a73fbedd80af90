/*
 * Builds a three-part title bar (left image, center text, right text) from the settings in a
 * TitleBarBuild. It keeps the center view so setTitle can change the text later. Callers get an
 * instance from newInstance and hand it to the builder. The layout from getTitleLayout must
 * contain the title_left, title_center and title_right views that initTitleView looks up.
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
 * Description: 通用的标题栏
 */
public class TitleBarSimple implements ITitleBar {

    /**
     * Set only by initTitleView and null until then, which setTitle checks before using it.
     */
    private TextView tvCenter;

    private TitleBarSimple() {}

    public static TitleBarSimple newInstance() {
        return new TitleBarSimple();
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup viewGroup, TitleBarBuild titleBarBuild) {
        tvCenter = viewGroup.findViewById(R.id.title_center);
        TextView tvRight = viewGroup.findViewById(R.id.title_right);
        ImageView ivLeft = viewGroup.findViewById(R.id.title_left);

        // Visibility values come straight from the builder, so they are View constants such as
        // VISIBLE or GONE.
        tvCenter.setVisibility(titleBarBuild.centerVisible);
        tvRight.setVisibility(titleBarBuild.rightVisible);
        ivLeft.setVisibility(titleBarBuild.leftVisible);

        tvCenter.setText(titleBarBuild.title);
        tvRight.setText(titleBarBuild.rightString);

        // Zero means no color was given, so the layout's own color is kept; a nonzero value is
        // read as a color resource id.
        if(titleBarBuild.rightTextColor != 0) {
            tvRight.setTextColor(viewGroup.getContext().getResources().getColor(titleBarBuild.rightTextColor));
        }
        if(titleBarBuild.centerTextColor != 0) {
            tvCenter.setTextColor(viewGroup.getContext().getResources().getColor(titleBarBuild.centerTextColor));
        }

        if(titleBarBuild.leftImageRes != 0) {
            ivLeft.setImageResource(titleBarBuild.leftImageRes);
        }

        // The value is applied as a background resource id, not as a raw color.
        if(titleBarBuild.backgroundColor != 0) {
            viewGroup.setBackgroundResource(titleBarBuild.backgroundColor);
        }

        // Each listener checks the builder's visibility again on click, so a part that is not
        // VISIBLE does nothing.
        tvCenter.setOnClickListener(view -> {
            if(titleBarBuild.centerVisible != View.VISIBLE) {
                return;
            }

            if(titleBarBuild.onCenterClickListener != null) {
                titleBarBuild.onCenterClickListener.onClick(view);
            }
        });

        ivLeft.setOnClickListener(view -> {
            if(titleBarBuild.leftVisible != View.VISIBLE) {
                return;
            }
            // With no left listener the left image acts as back and finishes the activity, if one
            // was passed.
            if(titleBarBuild.onLeftClickListener == null) {
                if(activity != null) {
                    activity.finish();
                }
            } else {
                titleBarBuild.onLeftClickListener.onClick(view);
            }
        });

        tvRight.setOnClickListener(view -> {
            if(titleBarBuild.rightVisible != View.VISIBLE) {
                return;
            }

            if(titleBarBuild.onRightClickListener != null) {
                titleBarBuild.onRightClickListener.onClick(view);
            }
        });
    }

    public void setTitle(String name) {
        if(tvCenter != null) {
            // Null and empty names both show as blank text.
            tvCenter.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_image_string_string;
    }
}
