/*
 * Sends call-show events to EventStatsUtil under the callshow category and shows short toasts.
 */
package com.wk.callmodule.util

import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.tools.base.utils.EventStatsUtil

/** Call-show analytics. */
object CallShowUtil {
    @JvmStatic
    fun reportCallShow(event: String) {
        EventStatsUtil.trackEvent("callshow", event)
    }

    fun showToast(text: String) {
        // Uses the application context, so no activity is needed.
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show()
    }

    fun track(event: String) {
        EventStatsUtil.trackEvent("callshow", event)
    }
}
