package unnamed;

/** Asks the wallpaper detail screen to set the current video as call show. */
public class CallShowEvent {
}
