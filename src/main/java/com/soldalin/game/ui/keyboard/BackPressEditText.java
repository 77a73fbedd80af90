/*
 * Text field that catches the Back key before the input method sees it and tells a registered
 * listener on each Back release; all other keys go through normal pre-IME dispatch. CommonKeyboard
 * uses this so that Back cancels input.
 */
package com.soldalin.game.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class BackPressEditText extends AppCompatEditText {

    private onBackListener mOnBackListener;

    /**
     * The shorter constructors chain down to the three-argument one, so vertical centring applies
     * however the view is built.
     */
    public BackPressEditText(@NonNull Context context) {
        this(context, null);
    }

    public BackPressEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackPressEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the press and the release arrive here; the listener hears the release alone.
            if (mOnBackListener != null && event.getAction() == KeyEvent.ACTION_UP) mOnBackListener.onBackPress();
            // Consuming both press and release keeps Back from the input method, so the soft
            // keyboard does not close on its own.
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackListener(onBackListener listener) {
        mOnBackListener = listener;
    }

    public interface onBackListener {
        void onBackPress();
    }

}
