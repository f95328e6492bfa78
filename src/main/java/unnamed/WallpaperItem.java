package unnamed;

/** A wallpaper handed from the detail views to the preview and set menus. */
public interface WallpaperItem {
}
