package com.wk.callmodule.util

import com.tools.base.utils.EventStatsUtil

/** Call-show analytics. */
object CallShowUtil {
    @JvmStatic
    fun reportCallShow(event: String) {
        EventStatsUtil.trackEvent("callshow", event)
    }
}
