/*
 * A plain carrier with one public field, set by whoever posts the event.
 */
package com.soldalin.game.model.event;

/**
 * Posted on the event bus when an ad finishes while a web page is open; successStr is handed back
 * to the page.
 */
public class AdSuccessEvent {
    public String successStr;
}
