package unnamed;

/** Asks the wallpaper detail screen to close. */
public class CloseEvent {
}
