/*
 * Stores one string under a key in the private preferences file callshow_settings; apply writes it
 * to disk asynchronously.
 */
package com.wk.callmodule.util

import android.content.Context
import com.blankj.utilcode.util.Utils

/** Call-show settings kept in their own preferences file. */
object SettingStore {
    fun saveRingtoneName(key: String, name: String) {
        Utils.getApp().getSharedPreferences("callshow_settings", Context.MODE_PRIVATE).edit().putString(key, name).apply()
    }
}
