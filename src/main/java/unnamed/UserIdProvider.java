/*
 * Forwards to UserSession.getUserId, which reads the "user_id" preference.
 */
package unnamed;

/** The signed-in user's id ("" when signed out). */
public final class UserIdProvider {
    private UserIdProvider() {
    }

    public static String getUserId() {
        return UserSession.getUserId();
    }
}
