/*
 * Single entry point that shows and hides one keyboard popup at a time and hands its result back
 * to the game. showKeyboard leaves full screen, builds the keyboard class the builder's type
 * selects and registers itself as its listener. Cancel or confirm then tears it down through
 * hideKeyboard, which restores full screen and drops the instance, so the next show builds a fresh
 * one. A confirm first passes the builder's showKeyboardCallback and the text to
 * AppNative.runCocos.
 */
package com.soldalin.game.ui.keyboard;

import com.norrovex.hwlib.AppsFlyerApplication;
import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.CocosParams;
import com.soldalin.game.app.App;
import com.soldalin.game.ui.keyboard.impl.CommonKeyboard;
import com.soldalin.game.ui.keyboard.impl.FullScreenEditorKeyboard;
import com.soldalin.game.ui.keyboard.impl.RichTextEditorKeyboard;

public class KeyboardManager implements IKeyboardListener {

    private KeyboardBuilder builder;
    private IKeyboard mKeyboard;

    private KeyboardManager() {}

    /**
     * The JVM initialises the holder once, on the first getInstance call, so the instance is
     * created lazily.
     */
    private static class KeyboardHolder {
        public static final KeyboardManager INSTANCE = new KeyboardManager();
    }

    public static KeyboardManager getInstance() {
        return KeyboardHolder.INSTANCE;
    }

    private IKeyboard createKeyboard(KeyboardBuilder builder) {
        AppsFlyerApplication application = App.getInstance();
        switch (builder.keyboardType) {
            case COMMON_KEYBOARD:
                return new CommonKeyboard(application, builder);
            case FULL_SCREEN_EDITOR:
                return new FullScreenEditorKeyboard(application, builder);
            case RICH_TEXT_EDITOR:
                return new RichTextEditorKeyboard(application, builder);
            default:
                return new CommonKeyboard(application, builder);
        }
    }

    public void showKeyboard(KeyboardBuilder builder) {
        WindowUtils.disableFullScreen(AppActivity.instance);
        // The stored builder, which onConfirm reads, is replaced only when a keyboard is built; an
        // existing keyboard is reused as is.
        if (mKeyboard == null) {
            this.builder = builder;
            mKeyboard = createKeyboard(builder);
            mKeyboard.setKeyboardListener(this);
        }
        // Skips a second show while the popup is visible, so its view is not added to the content
        // root twice.
        if (mKeyboard.isShown()) return;
        mKeyboard.showKeyboard(builder);
    }

    public void hideKeyboard() {
        if (mKeyboard == null) return;
        WindowUtils.enableFullScreen(AppActivity.instance);
        builder = null;
        mKeyboard.hideKeyboard();
        mKeyboard = null;
    }

    @Override
    public void onTextChangeCallback(String content) {
    }

    @Override
    public void onCancel(String content) {
        hideKeyboard();
    }

    @Override
    public void onConfirm(String content) {
        // builder is still set here because hideKeyboard, which clears it, runs only after the
        // callback.
        AppNative.runCocos(builder.showKeyboardCallback, CocosParams.newInstance(content));
        hideKeyboard();
    }

}
