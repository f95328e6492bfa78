/*
 * A new event's favorite stays false until it is set.
 */
package unnamed;

/** The favourite button of the wallpaper detail screen: favorite tells the wanted state. */
public class FavoriteEvent {
    public boolean favorite;
}
