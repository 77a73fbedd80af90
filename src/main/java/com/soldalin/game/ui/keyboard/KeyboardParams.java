/*
 * Holder of keyboard settings with defaults for most fields, each field tagged with an annotation
 * naming its own key; KeyboardBuilder copies it into typed settings.
 */
package com.soldalin.game.ui.keyboard;

import com.google.gson.v.c_2;

public class KeyboardParams {

    @c_2("keyboardType")
    public int keyboardType = 6;

    @c_2("inputType")
    public int inputType = 1; // 默认数字

    @c_2("hint")
    public String hint = "请输入内容"; // 提示内容

    @c_2("content")
    public String content = ""; // 默认内容

    @c_2("customInput")
    public String customInput = "";

    @c_2("limitWorld")
    public int limitWorld = 100; // 限制输入字数

    @c_2("maxLine")
    public int maxLine = -1;

    @c_2("singleLine")
    public boolean singleLine = false;

    @c_2("maskAlpha")
    public float maskAlpha = 0.4f;

    @c_2("maskColor")
    public String maskColor = "#000000";

    @c_2("buttonColor")
    public String buttonColor = "#333333";

    @c_2("showKeyboardCallback")
    public String showKeyboardCallback;

    @c_2("showKeyboardTextListener")
    public String showKeyboardTextListener;

}
