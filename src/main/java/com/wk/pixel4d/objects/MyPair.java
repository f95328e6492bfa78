/*
 * Immutable pairing of a theme with its render settings, both fixed at construction.
 */
package com.wk.pixel4d.objects;

/** A theme with the way it is drawn. */
public class MyPair {
    public final ThemesListObject theme;
    public final RenderObject render;

    public MyPair(ThemesListObject theme, RenderObject render) {
        this.theme = theme;
        this.render = render;
    }
}
