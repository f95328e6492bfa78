/*
 * A public static field that stays null until assigned, with no synchronisation.
 */
package unnamed;

import io.objectbox.BoxStore;

/** The app's ObjectBox store, once something opens it. */
public final class BoxStoreHolder {
    public static BoxStore boxStore;

    private BoxStoreHolder() {
    }
}
