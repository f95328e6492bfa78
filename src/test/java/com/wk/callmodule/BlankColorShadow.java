/*
 * Robolectric shadow for android.graphics.Color that intercepts only parseColor, installed on a
 * test class through @Config shadows.
 */
package com.wk.callmodule;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The first commit's colour texts are hidden strings, blank in this build: a blank colour reads as grey,
 * every other text is parsed by Android as usual.
 */
@Implements(Color.class)
public class BlankColorShadow {
    public static final int BLANK = 0xFF888888;

    @Implementation
    protected static int parseColor(String colorString) {
        // An empty string returns BLANK and never reaches the real parseColor, which throws
        // IllegalArgumentException for text it cannot parse; a null string throws
        // NullPointerException here.
        if (colorString.isEmpty()) return BLANK;
        // directlyOn calls the real Color.parseColor, bypassing this shadow, so the call does not
        // come back here.
        return Shadow.directlyOn(Color.class, "parseColor", ClassParameter.from(String.class, colorString));
    }
}
