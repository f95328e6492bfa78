/*
 * A singleton whose parse methods all go through parseColorOrNull. That method turns null, blank
 * and unparsable text into null, and the overloads then replace null with the given fallback or
 * with black.
 */
package com.zenlerex.widget.utils;

import android.graphics.Color;

/** Parses widget colour strings ("#RRGGBB", "#AARRGGBB"). */
public final class ColorParser {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    /** The colour of value, or fallback when it is empty or no colour. */
    public int parseColor(String value, int fallback) {
        Integer color = parseColorOrNull(value);
        return color == null ? fallback : color;
    }

    /** The colour of value, or black when it is empty or no colour. */
    public int parseColor(String value) {
        return parseColor(value, Color.BLACK);
    }

    public Integer parseColorOrNull(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            // The text is trimmed first, so " #FF0000 " parses; Color.parseColor also accepts
            // colour names such as "red".
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
