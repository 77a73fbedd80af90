/*
 * Turns raw KeyboardParams into the settings a keyboard reads. Plain fields are copied across, and
 * the integer keyboard and input type codes are mapped onto the KeyboardType and KeyboardInputType
 * enums. KeyboardManager picks the keyboard class from keyboardType, and BaseKeyboard and
 * CommonKeyboard read the rest when the view is shown.
 */
package com.soldalin.game.ui.keyboard;

public class KeyboardBuilder {
    
    public KeyboardType keyboardType;
    public KeyboardInputType inputType;
    public String content; // 默认内容
    public String hint;
    public boolean singleLine;
    public String customInput; // 自定义输入法允许输入的单个字符
    /**
     * Passed to an InputFilter.LengthFilter in BaseKeyboard, so it caps how many characters the
     * edit text holds.
     */
    public int limitWorld; // 限制输入字数
    public float maskAlpha;
    public String maskColor;
    public String buttonColor;
    public String showKeyboardCallback;
    public String showKeyboardTextListener;

    public KeyboardBuilder(KeyboardParams params) {
        content = params.content;
        hint = params.hint;
        singleLine = params.singleLine;
        customInput = params.customInput;
        limitWorld = params.limitWorld;
        maskAlpha = params.maskAlpha;
        maskColor = params.maskColor;
        buttonColor = params.buttonColor;
        showKeyboardCallback = params.showKeyboardCallback;
        showKeyboardTextListener = params.showKeyboardTextListener;
        // The type mapping runs last, and an unsupported keyboardType code throws here, so no
        // builder is made for it.
        initKeyboardType(params.keyboardType);
        initInputType(params.inputType);
    }

    public static KeyboardBuilder newBuilder(KeyboardParams keyboardParams) {
        return new KeyboardBuilder(keyboardParams);
    }

    /**
     * Only 6, 66 and 666 are accepted, giving the common, full-screen and rich-text keyboards; the
     * KeyboardParams default of 6 gives the common one.
     */
    private void initKeyboardType(int type) {
        switch (type) {
            case 6:
                keyboardType = KeyboardType.COMMON_KEYBOARD;
                break;
            case 66:
                keyboardType = KeyboardType.FULL_SCREEN_EDITOR;
                break;
            case 666:
                keyboardType = KeyboardType.RICH_TEXT_EDITOR;
                break;
            default:
                throw new IllegalArgumentException("The keyboard type can not support, please check [keyboardType] right?");
        }
    }

    /**
     * Codes 1 to 7 each map to one input type; any other code leaves inputType null instead of
     * throwing.
     */
    private void initInputType(int type) {
        switch (type) {
            case 1:
                inputType = KeyboardInputType.NUMBER;
                break;

            case 5:
                inputType = KeyboardInputType.LETTER;
                break;

            case 6:
                inputType = KeyboardInputType.NUMBER_AND_LETTER;
                break;

            case 2:
                inputType = KeyboardInputType.TEXT;
                break;

            case 3:
                inputType = KeyboardInputType.EMAIL;
                break;

            case 4:
                inputType = KeyboardInputType.PASSWORD;
                break;

            case 7:
                inputType = KeyboardInputType.CUSTOM;
                break;
        }
    }

}
