package com.zenlerex.widget.utils;

import android.graphics.Color;

/**
 * Parses widget colour strings ("#RRGGBB", "#AARRGGBB"). Written in Java in the shape Kotlin gives an
 * object with a default argument, because WidgetAttrs calls that shape (INSTANCE and parseColor$default).
 */
public final class ColorParser {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    /** The colour of value, or fallback when it is empty or no colour. */
    public int parseColor(String value, int fallback) {
        Integer color = parseColorOrNull(value);
        return color == null ? fallback : color;
    }

    /** parseColor with the default fallback (black) when bit 2 of mask is set. */
    public static int parseColor$default(ColorParser parser, String value, int fallback, int mask, Object marker) {
        return parser.parseColor(value, (mask & 2) != 0 ? Color.BLACK : fallback);
    }

    public Integer parseColorOrNull(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
