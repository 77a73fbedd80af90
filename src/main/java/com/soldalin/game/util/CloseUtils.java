/*
 * Static helper that closes any number of Closeables in turn and skips nulls. The private
 * constructor prevents instances.
 */
package com.soldalin.game.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes each non-null stream; a failure to close is ignored. */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                // Only IOException is caught, so a runtime exception from close ends the loop and
                // leaves later streams unclosed.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
