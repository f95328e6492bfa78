/*
 * Stores boolean flags, and other values as strings, in one private preferences file that the
 * getter opens from the application on every use.
 */
package com.wk.wallpaper.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

/** The wallpaper module's key-value flags, kept in SharedPreferences. */
object MMVK {
    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("wallpaper_flags", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * Reading through the all-values map means a key holding a string, as put stores non-booleans,
     * reads as false instead of throwing ClassCastException; a missing key also reads false.
     */
    fun getBoolean(key: String): Boolean = prefs.all[key] as? Boolean ?: false

    fun contains(key: String): Boolean = prefs.contains(key)

    /** The callers store flags; any other value is kept as its text. */
    fun put(key: String, value: Any) {
        if (value is Boolean) putBoolean(key, value) else prefs.edit().putString(key, value.toString()).apply()
    }
}
