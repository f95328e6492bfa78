/*
 * Event holding one public, mutable int, type, which is set when the event is created.
 */
package unnamed;

/** Asks the wallpaper detail screen to set the current wallpaper; type tells which way. */
public class SettingEvent {
    public int type;

    public SettingEvent(int type) {
        this.type = type;
    }
}
