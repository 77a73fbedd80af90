/*
 * Decodes standard-alphabet Base64 through Android's Base64 with DEFAULT flags; malformed input
 * makes that call throw IllegalArgumentException.
 */
package app.ads.core;

import android.util.Base64;

/**
 * Base64 for the key material RsaCipher reads; line breaks in the input are ignored.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
