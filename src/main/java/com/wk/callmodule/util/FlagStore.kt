/*
 * Keeps one Boolean in PrefsUtils under a fixed key.
 */
package com.wk.callmodule.util

import com.blizzard.tool.utils.PrefsUtils

/** One-time flag: whether the user was already told after a call show was set. */
object FlagStore {
    private const val KEY_NOTIFIED = "callshow_notified"

    /**
     * Reads false until setNotified has written a value.
     */
    fun isNotified(): Boolean = PrefsUtils.getBoolean(KEY_NOTIFIED, false)

    fun setNotified(notified: Boolean) {
        PrefsUtils.putBoolean(KEY_NOTIFIED, notified)
    }
}
