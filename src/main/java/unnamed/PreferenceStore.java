/*
 * Strings live in the app-private "preference_store" file of the Application from Utils.getApp.
 * putString uses apply, so the disk write is asynchronous but the next getString already sees the
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** String settings in the app's preferences; a missing key reads "". */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
