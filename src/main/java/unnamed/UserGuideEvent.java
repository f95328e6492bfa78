package unnamed;

/** The user guide over the wallpaper detail screen was dismissed. */
public class UserGuideEvent {
}
