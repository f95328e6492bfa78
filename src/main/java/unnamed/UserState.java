/*
 * Read-only forwarders to UserSession, so an empty avatar or nickname means that preference is
 * missing or empty.
 */
package unnamed;

/** The signed-in user's profile, for the "mine" page. */
public final class UserState {
    private UserState() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static String avatarUrl() {
        return UserSession.avatarUrl();
    }

    public static String nickname() {
        return UserSession.nickname();
    }
}
