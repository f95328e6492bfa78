/*
 * Both forward to UserSession; logout clears every value in that session file, not only the id.
 */
package unnamed;

/** Sign-in state for the settings page, and signing out. */
public final class UserManager {
    private UserManager() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static void logout() {
        UserSession.clear();
    }
}
