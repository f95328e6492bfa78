/*
 * The config JSON and session id are written together in one apply to the app-private "session"
 * file. isLoaded only checks that the config key exists, so even an empty stored config counts as
 * loaded. A null session id is stored as "".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The remote config that ConfigLoader stored, and the session id it carries. */
public final class SessionInfo {

    private static final String FILE = "session";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_ID = "sessionId";

    private SessionInfo() {
    }

    static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isLoaded() {
        return prefs().contains(KEY_CONFIG);
    }

    public static String getId() {
        return prefs().getString(KEY_ID, "");
    }

    static void store(String configJson, String sessionId) {
        prefs().edit().putString(KEY_CONFIG, configJson).putString(KEY_ID, sessionId == null ? "" : sessionId).apply();
    }
}
