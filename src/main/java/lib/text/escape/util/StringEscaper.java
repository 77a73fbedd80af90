/*
 * Delegates to Commons Text's escapeEcmaScript, which backslash-escapes quotes, backslashes,
 * slashes and control characters.
 */
package lib.text.escape.util;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Escapes text for a JavaScript string literal.
 */
public final class StringEscaper {
    private StringEscaper() {
    }

    public static String escape(String text) {
        return StringEscapeUtils.escapeEcmaScript(text);
    }
}
