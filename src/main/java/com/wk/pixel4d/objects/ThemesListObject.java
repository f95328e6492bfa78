/*
 * Immutable holder of a theme's folder path and JSON description. ThemeController also builds one
 * for a theme's lock twin.
 */
package com.wk.pixel4d.objects;

import org.json.JSONObject;

/** One 4D theme: the folder its files are under and its description. */
public class ThemesListObject {
    public final String path;
    public final JSONObject json;

    public ThemesListObject(String path, JSONObject json) {
        this.path = path;
        this.json = json;
    }
}
