/*
 * Returns an exception's message, or a fixed placeholder when the exception itself is null; the
 * returned message can still be null.
 */
package app.ads.core;

/**
 * Desc: ThrowableUtil
 */

public class ThrowableUtil {

    public static String getExceptionMessage(Exception throwable) {
        if (throwable == null) {
            return "throwable is null";
        }
        return throwable.getMessage();
    }
}
