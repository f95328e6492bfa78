package com.wk.callmodule.util

import android.util.Log

/** Call-show reports, to Logcat. */
object CallShowUtil {
    @JvmStatic
    fun reportCallShow(event: String) {
        Log.i("CallShow", "report $event")
    }
}
