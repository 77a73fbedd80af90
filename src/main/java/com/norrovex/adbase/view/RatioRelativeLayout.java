/*
 * RelativeLayout that derives one side from the other using a width:height ratio from XML
 * attributes. The ratio type chooses the derived side, and that side's measure spec is forced to
 * EXACTLY before normal measuring.
 */
package com.norrovex.adbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ads.RatioLayoutIds;

public class RatioRelativeLayout extends RelativeLayout {

    private int ratioType;
    private float ratioWidth;
    private float ratioHeight;

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray tp = context.obtainStyledAttributes(attrs, RatioLayoutIds.RatioLayout);
        // Defaults of 1 give a 1:1 ratio when attributes are missing, and storing as float keeps
        // the later division from being integer division.
        ratioWidth = tp.getInt(RatioLayoutIds.RatioLayout_ratioWidthLayout, 1);
        ratioHeight = tp.getInt(RatioLayoutIds.RatioLayout_ratioHeightLayout, 1);
        // Type 0 keeps the given width and derives the height, and any other value keeps the
        // height and derives the width.
        ratioType = tp.getInt(RatioLayoutIds.RatioLayout_ratioType, 0);
        tp.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioType == 0) {
            //将高度设置为按比例计算得到
            float ratio = ratioHeight / ratioWidth;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With ratioWidth 16, ratioHeight 9 and width 1080, ratio is 0.5625 and height is
            // ceil(607.5), which is 608, so rounding is always up.
            int height = (int) Math.ceil(ratio * width);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //将宽度设置为按比例计算得到
            float ratio = ratioWidth / ratioHeight;
            // If the height spec carries size 0, as an unspecified spec may, the derived width is
            // also 0.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) Math.ceil(ratio * height);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
