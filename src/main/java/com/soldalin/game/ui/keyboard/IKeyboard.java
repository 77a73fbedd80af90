/*
 * Contract KeyboardManager uses to wire, show, hide and query a keyboard popup.
 */
package com.soldalin.game.ui.keyboard;

public interface IKeyboard {

    void setKeyboardListener(IKeyboardListener keyboardListener);

    void showKeyboard(KeyboardBuilder keyboardBuilder);

    void hideKeyboard();

    boolean isShown();

}
