/*
 * Input modes BaseKeyboard switches on to pick the edit text's input type, allowed characters and
 * masking; each carries a lowercase string name.
 */
package com.soldalin.game.ui.keyboard;

public enum KeyboardInputType {
    CUSTOM("custom"),
    NUMBER("number"),
    TEXT("text"),
    EMAIL("email"),
    PASSWORD("password"),
    LETTER("letter"),
    NUMBER_AND_LETTER("number_and_letter");

    private final String type;

    KeyboardInputType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
