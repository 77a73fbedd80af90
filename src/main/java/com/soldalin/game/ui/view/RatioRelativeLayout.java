/*
 * RelativeLayout that derives one side from the other using a width-to-height ratio read from XML
 * attributes. The type decides which measured side is trusted, and the other side is forced to
 * match the ratio. resetSize changes the ratio and measures again.
 */
package com.soldalin.game.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldalin.game.R;

/**
 * Description:按比例缩放的RelativeLayout
 *
 */

public class RatioRelativeLayout extends RelativeLayout {

	/**
	 * 高度占比
	 */
	private float mRatioHeight;
	/**
	 * 宽度占比
	 */
	private float mRatioWidth;

	/**
	 * 保持比例模式，哪一边为准
	 * 0:以宽度为准
	 * 1:以高度为准
	 */
	private int type;

	public RatioRelativeLayout(Context context) {
		this(context, null);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// The defaults give a 1:1 ratio in width mode (type 0) when the attributes are missing.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
		mRatioWidth = a.getInt(2, 1);
		mRatioHeight = a.getInt(0, 1);
		type = a.getInt(1, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width mode sets height to ceil(width × height ÷ width) and passes it as EXACTLY. For
		// example, a 16:9 ratio with width 1080 gives ceil(607.5) = 608.
		if (type == 0) {
			float ratio = mRatioHeight * 1.0f / mRatioWidth;
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec((int)Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
		} else {
			// Height mode derives width the same way from the given height size. For example, a
			// 16:9 ratio with height 900 gives ceil(900 × 16 ÷ 9) = 1600.
			float ratio = mRatioWidth * 1.0f / mRatioHeight;
			super.onMeasure(MeasureSpec.makeMeasureSpec((int)Math.ceil(MeasureSpec.getSize(heightMeasureSpec) * ratio), MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	/**
	 * 重新设置比例并重新测量
	 */
	public void resetSize(int width, int height) {
		mRatioWidth = width;
		mRatioHeight = height;
		// A new layout pass is needed so that onMeasure applies the new ratio.
		requestLayout();
	}

}
