package unnamed;

/** Asks the wallpaper detail screen to download the current wallpaper. */
public class DownloadEvent {
}
