/*
 * Reads a theme's frame rate once from its JSON.
 */
package com.wk.pixel4d.objects;

import org.json.JSONObject;

/** How a theme is drawn: its frame rate ("fps", 30 when not given). */
public class RenderObject {
    public final int fps;

    public RenderObject(JSONObject json) {
        // Example: "fps": 0 or a negative value gives 1, making ThemeController's frame cost 1000
        // ms.
        fps = Math.max(1, json.optInt("fps", 30));
    }
}
