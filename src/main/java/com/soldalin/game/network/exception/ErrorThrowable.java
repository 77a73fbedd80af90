/*
 * Carries a failure as a code and message; the Response constructor copies both from the server
 * envelope, and msg is also the exception message.
 */
package com.soldalin.game.network.exception;

import com.soldalin.game.model.Response;

/**
 * A failed request as the game sees it: a code and a message.
 */
public class ErrorThrowable extends Exception {
    public int code;
    public String msg;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ErrorThrowable(Response response) {
        this(response.code, response.msg);
    }
}
