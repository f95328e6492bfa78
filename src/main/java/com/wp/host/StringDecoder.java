/*
 * Passes strings straight through: decode returns its argument unchanged, null included.
 */
package com.wp.host;

/** The app's hidden strings: each is handed back as it is given. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
