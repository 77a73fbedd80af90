/*
 * Callbacks carrying the current text on edit, cancel and confirm.
 */
package com.soldalin.game.ui.keyboard;

public interface IKeyboardListener {

    void onTextChangeCallback(String content);

    void onCancel(String content);

    void onConfirm(String content);

}
