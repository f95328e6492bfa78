/*
 * The id, avatar URL and nickname are read from the app-private "user_session" file, each "" when
 * missing. Signed in means only a non-empty id. clear removes every key through apply, after which
 * isLoggedIn is false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The signed-in user, kept in preferences; nothing signs in in this build, so it stays empty. */
public final class UserSession {
    private UserSession() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return prefs().getString("user_id", "");
    }

    static boolean isLoggedIn() {
        return !getUserId().isEmpty();
    }

    static String avatarUrl() {
        return prefs().getString("avatar_url", "");
    }

    static String nickname() {
        return prefs().getString("nickname", "");
    }

    static void clear() {
        prefs().edit().clear().apply();
    }
}
