/*
 * Keyboard variant that KeyboardManager creates when the builder's keyboardType is
 * RICH_TEXT_EDITOR, type code 666. It inherits show, hide and visibility handling from
 * BaseKeyboard and supplies the view hooks that BaseKeyboard calls.
 */
package com.soldalin.game.ui.keyboard.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.soldalin.game.ui.keyboard.IKeyboardListener;
import com.soldalin.game.ui.keyboard.KeyboardBuilder;

public class RichTextEditorKeyboard extends BaseKeyboard {

    public RichTextEditorKeyboard(Context context, KeyboardBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setKeyboardListener(IKeyboardListener keyboardListener) {

    }

    @Override
    protected void showView(ViewGroup parentView, KeyboardBuilder keyboardBuilder) {

    }

    @Override
    protected void hideView(ViewGroup parentView, KeyboardBuilder keyboardBuilder) {

    }

    @Override
    protected ViewGroup onCreateView(ViewGroup contentView) {
        return null;
    }
}
