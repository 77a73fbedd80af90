/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): plays Facebook's part through the activity result. */
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // HttpStatus is fixed at 400 here, unlike the real error.
        return "{HttpStatus: 400, errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
    }
}
