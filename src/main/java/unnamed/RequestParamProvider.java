/*
 * Forwards to SessionInfo.getId, which gives an empty string until a session id has been stored.
 */
package unnamed;

/** The value the red-packet request sends beside its type: the session id of the loaded config. */
public final class RequestParamProvider {

    private RequestParamProvider() {
    }

    public static String getValue() {
        return SessionInfo.getId();
    }
}
