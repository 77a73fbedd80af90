/*
 * Shared lifecycle for keyboard popups placed over the activity's content view. showKeyboard
 * builds the popup view once through onCreateView, adds it to the content root and calls showView.
 * hideKeyboard calls hideView, removes the view and drops the context, builder and view;
 * KeyboardManager then discards the instance. Subclasses get helpers that fill the edit text from
 * the builder, apply length, character and masking rules, and open or close the soft keyboard.
 */
package com.soldalin.game.ui.keyboard.impl;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldalin.game.AppActivity;
import com.soldalin.game.R;
import com.soldalin.game.ui.keyboard.IKeyboard;
import com.soldalin.game.ui.keyboard.KeyboardBuilder;
import com.soldalin.game.ui.keyboard.KeyboardInputType;
import com.soldalin.game.util.KeyboardUtils;

public abstract class BaseKeyboard implements IKeyboard {

    /**
     * True from the first showKeyboard until hideKeyboard; decides whether the view must be built
     * and whether hiding has anything to undo.
     */
    private boolean isViewCreated;
    private ViewGroup mParentView;
    protected Context mContext;
    private KeyboardBuilder mKeyboardBuilder;

    public BaseKeyboard(Context context, KeyboardBuilder builder) {
        mContext = context;
        mKeyboardBuilder = builder;
        isViewCreated = false;
    }

    protected abstract void showView(ViewGroup parentView, KeyboardBuilder builder);

    protected abstract void hideView(ViewGroup parentView, KeyboardBuilder builder);

    protected abstract ViewGroup onCreateView(ViewGroup contentView);

    private void hideNavigationBar() {
        AppActivity.instance.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Empty content leaves the field as inflated; otherwise the cursor goes after the text. A hint
     * is set only when non-empty, so an empty hint keeps whatever hint the layout gives.
     */
    protected void fillEditContent(EditText editText, KeyboardBuilder keyboardBuilder) {
        String content = keyboardBuilder.content;
        if (!TextUtils.isEmpty(content)) {
            try {
                editText.setText(content);
                editText.setSelection(content.length());
            } catch (Exception e) {
                // 此处不做错误处理，只为防止会出现不可知的Crash
            }
        }

        if (!TextUtils.isEmpty(keyboardBuilder.hint)) {
            editText.setHint(keyboardBuilder.hint);
        }

    }

    @Override
    public void hideKeyboard() {
        // Calling hide before any show, or a second time, does nothing.
        if (!isViewCreated) return;
        if (mParentView != null) {
            hideView(mParentView, mKeyboardBuilder);
            ViewGroup rootContent = (ViewGroup) AppActivity.instance.findViewById(android.R.id.content);
            rootContent.removeView(mParentView);
        }
        isViewCreated = false;
        mContext = null;
        mKeyboardBuilder = null;
        mParentView = null;
    }

    @Override
    public boolean isShown() {
        return mParentView != null && mParentView.getVisibility() == View.VISIBLE;
    }

    protected void launchKeyboard(EditText editText) {
        KeyboardUtils.showSoftInput(AppActivity.instance, editText);
    }

    protected void setInputFilters(EditText editText, KeyboardBuilder keyboardBuilder) {
        // For example, a limitWorld of 100, the KeyboardParams default, stops input at the 100th
        // character. setFilters replaces any filters the layout set.
        InputFilter lengthFilter = new InputFilter.LengthFilter(keyboardBuilder.limitWorld);
        editText.setFilters(new InputFilter[] { lengthFilter });

        // 设置输入类型
        switch (keyboardBuilder.inputType) {
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case EMAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
            case NUMBER:
                // In the digit-list cases the key listener limits typed characters to those in the
                // named string resource.
                editText.setKeyListener(DigitsKeyListener.getInstance(mContext.getString(R.string.input_digits_number)));
                break;
            case LETTER:
                editText.setKeyListener(DigitsKeyListener.getInstance(mContext.getString(R.string.input_digits_letter)));
                break;
            case NUMBER_AND_LETTER:
            // PASSWORD shares the letter-and-number character set; only the masking set below
            // differs.
            case PASSWORD:
                editText.setKeyListener(DigitsKeyListener.getInstance(mContext.getString(R.string.input_digits_number_and_letter)));
                break;
            case CUSTOM:
                // An empty customInput leaves the key listener unchanged, so no extra character
                // rule is added.
                if (!TextUtils.isEmpty(keyboardBuilder.customInput)) {
                    editText.setKeyListener(DigitsKeyListener.getInstance(keyboardBuilder.customInput));
                }
                break;
        }

        // 设置输入框是否单行显示
        // Set before the transformation method, since setSingleLine replaces it.
        editText.setSingleLine(keyboardBuilder.singleLine);

        // 设置输入框显示
        TransformationMethod method = keyboardBuilder.inputType == KeyboardInputType.PASSWORD ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance();
        editText.setTransformationMethod(method);
    }

    @Override
    public void showKeyboard(KeyboardBuilder keyboardBuilder) {
        mKeyboardBuilder = keyboardBuilder;
        ViewGroup rootContent = (ViewGroup) AppActivity.instance.findViewById(android.R.id.content);
        // Once the view exists it is re-attached and shown without calling onCreateView;
        // KeyboardManager's isShown check keeps it from being added while visible.
        if (isViewCreated) {
            rootContent.addView(mParentView);
            showView(mParentView, mKeyboardBuilder);
        } else {
            mParentView = onCreateView(rootContent);
            rootContent.addView(mParentView);
            showView(mParentView, mKeyboardBuilder);
            // Set only after showView returns, so an exception while building or showing leaves
            // the flag false.
            isViewCreated = true;
        }
    }

    protected void shutdownKeyboard(EditText editText) {
        KeyboardUtils.hideSoftInput(AppActivity.instance);
        editText.clearFocus();
    }
}
