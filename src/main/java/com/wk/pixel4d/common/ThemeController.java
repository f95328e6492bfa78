/*
 * Holds the single active 4D theme, written by setActiveTheme and read from other threads through
 * volatile fields. Setting a theme also derives its lock twin and raises themeChanged. Readers
 * check that flag, and setThemeChanged lets them clear it. getFrameCost turns the render's fps
 * into a frame interval.
 */
package com.wk.pixel4d.common;

import com.wk.pixel4d.objects.RenderObject;
import com.wk.pixel4d.objects.ThemesListObject;

import org.json.JSONObject;

/**
 * The 4D wallpaper's active theme. A theme whose description holds a "lock" theme runs in double mode:
 * that twin shows on the lock screen, the theme itself on the home screen.
 */
public final class ThemeController {
    /** Broadcast to the running wallpaper when the active theme changes. */
    public static final String THEME_ACTION = "com.wk.pixel4d.THEME_CHANGED";
    /** The state the wallpaper's engine and renderer read. */
    public static ThemeController themeState;

    private static final ThemeController INSTANCE = new ThemeController();

    private volatile ThemesListObject currentTheme;
    private volatile ThemesListObject currentThemeLock;
    private volatile RenderObject render;
    private volatile boolean themeChanged;

    private ThemeController() {
    }

    public static ThemeController getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized stops two concurrent calls from mixing one theme with another's lock twin or
     * render.
     */
    public synchronized void setActiveTheme(ThemesListObject theme, RenderObject render) {
        JSONObject lock = theme.json.optJSONObject("lock");
        // The twin shares the theme's folder path but uses the "lock" object as its description; a
        // theme without "lock" clears the twin, giving single mode.
        currentThemeLock = lock == null ? null : new ThemesListObject(theme.path, lock);
        currentTheme = theme;
        this.render = render;
        themeChanged = true;
    }

    public ThemesListObject getCurrentTheme() {
        return currentTheme;
    }

    public ThemesListObject getCurrentThemeLock() {
        return currentThemeLock;
    }

    public boolean isDoubleMode() {
        return currentThemeLock != null;
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    /** Milliseconds between two frames. */
    public long getFrameCost() {
        RenderObject render = this.render;
        // Example: fps 30 gives 1000 / 30 = 33 ms, and with no render yet 30 is assumed.
        // RenderObject keeps fps at least 1, so the divisor is never zero.
        return 1000L / (render == null ? 30 : render.fps);
    }
}
