// Robolectric 4.18's ShadowWallpaperManager names this API-36 class in a method signature; android-all 35 lacks it,
// so WallpaperManager cannot load without it. Test class path only: nothing constructs it.
package android.app.wallpaper;

public final class WallpaperDescription {
    /**
     * Private, so no instance can be made; only the type's name has to resolve.
     */
    private WallpaperDescription() {
    }
}
