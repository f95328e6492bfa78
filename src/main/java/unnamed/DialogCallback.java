/*
 * Every method has an empty default, so an implementer overrides only the buttons its dialog uses.
 */
package unnamed;

/** The buttons of the app's dialogs; each holder calls the ones it has. */
public interface DialogCallback {
    default void onConfirm() {
    }

    default void onClose() {
    }

    default void onCancel() {
    }

    default void onDismiss() {
    }

    default void onPrimary() {
    }

    default void onSecondary() {
    }
}
