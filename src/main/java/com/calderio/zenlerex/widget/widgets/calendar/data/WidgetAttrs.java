/*
 * Holds a calendar widget's look as strings: text and background colour, background and border
 * image references, and a font path. The two colour getters pass the stored strings through
 * ColorParser on every call, while the image and font getters return them as stored.
 */
package com.calderio.zenlerex.widget.widgets.calendar.data;

import androidx.annotation.Keep;

import com.zenlerex.widget.utils.ColorParser;

import java.io.Serializable;

@Keep
public final class WidgetAttrs implements Serializable {
    private String textColor;
    private final String backgroundColor;
    private final String backgroundImage;
    private final String borderImage;
    private final String fontFamilyPath;

    public WidgetAttrs(String textColor, String backgroundColor, String backgroundImage, String borderImage, String fontFamilyPath) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.borderImage = borderImage;
        this.fontFamilyPath = fontFamilyPath;
    }

    public final int getFontColor() {
        // parseColor falls back to its own default, so this int always comes from textColor or
        // that default.
        return ColorParser.INSTANCE.parseColor(this.textColor);
    }

    public final int getBackgroundColor() {
        return ColorParser.INSTANCE.parseColor(this.backgroundColor);
    }

    public final String getBackground() {
        return this.backgroundImage;
    }

    public final String getBorderImage() {
        return this.borderImage;
    }

    public final String getFontFamilyPath() {
        return this.fontFamilyPath;
    }

    /**
     * Defaults: empty text colour, opaque white background, no background or border image, and a
     * font path under common/.
     */
    public WidgetAttrs() {
        this("", "#FFFFFF", "", "", "common/SF-UI-Display-Black.ttf");
    }

    /**
     * Prints the raw colour strings, not parsed ints, under the labels fontColor and bgColor.
     */
    public final String toString() {
        return "CalendarConfig(fontColor=" + this.textColor + ", bgColor=" + this.backgroundColor + ", backgroundImage=" + this.backgroundImage + ", borderImage=" + this.borderImage + ", fontFamilyPath=" + this.fontFamilyPath + ')';
    }

    /**
     * Returns the boxed result of parseColorOrNull, so callers must handle a null Integer, unlike
     * getFontColor's primitive int.
     */
    public final Integer getFontColorOrNull() {
        return ColorParser.INSTANCE.parseColorOrNull(this.textColor);
    }
}
