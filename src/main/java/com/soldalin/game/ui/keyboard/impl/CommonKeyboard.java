/*
 * Text prompt built from one layout: a tinted mask, a BackPressEditText, a confirm button and a
 * clear button. onCreateView looks up the views and wires their listeners once, and showView
 * applies the builder's colours, text and input rules, then opens the soft keyboard.
 * mCurrentContent tracks the trimmed text from each change event and is what cancel and confirm
 * hand to the listener. That listener is KeyboardManager, which hides the popup in both cases.
 */
package com.soldalin.game.ui.keyboard.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import c.c.a.d.b_2;
import c.c.a.d.c_2;

import com.soldalin.game.R;
import com.soldalin.game.ui.keyboard.BackPressEditText;
import com.soldalin.game.ui.keyboard.IKeyboardListener;
import com.soldalin.game.ui.keyboard.KeyboardBuilder;

import e.a.y.c.a;

public class CommonKeyboard extends BaseKeyboard {

    private ScrollView sCommMask;
    private BackPressEditText etCommContent;
    private ViewGroup ivCommSure;
    private View ivCommClear;
    /**
     * Starts as the builder's content and is replaced by the trimmed text after each change;
     * typing "  ab " stores "ab".
     */
    private String mCurrentContent;

    private IKeyboardListener mKeyboardListener;

    public CommonKeyboard(Context context, KeyboardBuilder builder) {
        super(context, builder);
    }

    private boolean onMaskTouch(View v, MotionEvent event) {
        // Cancels on finger lift only, and returns true for every action so all touches are
        // consumed at the mask.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mKeyboardListener != null) mKeyboardListener.onCancel(mCurrentContent);
        }
        return true;
    }

    private void onSureClick(View v) {
        if (mKeyboardListener != null) mKeyboardListener.onConfirm(mCurrentContent);
    }

    private void onBackPress() {
        if (mKeyboardListener != null) mKeyboardListener.onCancel(mCurrentContent);
    }

    private void onClearClick(View v) {
        etCommContent.setText("");
    }

    private void onTextChanged(c_2 event) throws Exception {
        Editable editable = event.b();
        // A null text reports the last known content unchanged.
        if (editable == null) {
            mKeyboardListener.onTextChangeCallback(mCurrentContent);
            return;
        }

        mCurrentContent = editable.toString().trim();
        // INVISIBLE, unlike GONE, keeps the clear button's space in the layout.
        ivCommClear.setVisibility(TextUtils.isEmpty(mCurrentContent) ? View.INVISIBLE : View.VISIBLE);
        mKeyboardListener.onTextChangeCallback(mCurrentContent);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void initListener() {
        sCommMask.setOnTouchListener((v, event) -> onMaskTouch(v, event));
        ivCommSure.setOnClickListener(v -> onSureClick(v));
        etCommContent.setOnBackListener(() -> onBackPress());
        ivCommClear.setOnClickListener(v -> onClearClick(v));
        // Each event from the stream built on the edit text reaches onTextChanged.
        b_2.a(etCommContent)
                .observeOn(a.a())
                .subscribe(event -> onTextChanged(event));
    }

    @Override
    public void setKeyboardListener(IKeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    @Override
    protected void showView(ViewGroup parentView, KeyboardBuilder keyboardBuilder) {
        // 清除按钮
        mCurrentContent = keyboardBuilder.content;
        // The starting content sets the clear button before any change event arrives.
        ivCommClear.setVisibility(TextUtils.isEmpty(mCurrentContent) ? View.INVISIBLE : View.VISIBLE);

        // 设置蒙版的透明度和颜色
        sCommMask.setAlpha(keyboardBuilder.maskAlpha);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty maskColor.
        sCommMask.setBackgroundColor(Color.parseColor(keyboardBuilder.maskColor));

        // 设置按钮颜色
        Drawable drawable = ivCommSure.getBackground();
        ((GradientDrawable) drawable).setColor(Color.parseColor(keyboardBuilder.buttonColor));

        parentView.setVisibility(View.VISIBLE);
        fillEditContent(etCommContent, keyboardBuilder);
        // Content is filled before the filters are set, so the starting text is not cut by the
        // limitWorld length filter.
        setInputFilters(etCommContent, keyboardBuilder);
        launchKeyboard(etCommContent);
    }

    @Override
    protected void hideView(ViewGroup parentView, KeyboardBuilder keyboardBuilder) {
        parentView.setVisibility(View.GONE);
        shutdownKeyboard(etCommContent);
    }

    @Override
    protected ViewGroup onCreateView(ViewGroup contentView) {
        // Inflated with attachToRoot false, because BaseKeyboard adds the view to the content root
        // itself.
        ViewGroup parentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_common_keyboard, contentView, false);
        sCommMask = parentView.findViewById(R.id.sCommMask);
        etCommContent = parentView.findViewById(R.id.etCommContent);
        ivCommSure = parentView.findViewById(R.id.ivCommSure);
        ivCommClear = parentView.findViewById(R.id.ivCommClear);
        initListener();
        return parentView;
    }

}
