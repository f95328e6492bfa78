/*
 * Both methods make the same Color.parseColor call, with no trimming or fallback, so an unknown
 * colour string throws IllegalArgumentException.
 */
package unnamed;

import android.graphics.Color;

/** Colour strings ("#RRGGBB", "#AARRGGBB") to colour values. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static int toColorInt(String color) {
        return Color.parseColor(color);
    }
}
