// Stand-in for the maker's base library: com.tools.base.viewmodel.GlobalViewModel (app-wide user and config state).
package com.tools.base.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log

/** The account and config it would refresh have no server here; refresh logs and reports done on the main looper. */
object GlobalViewModel {
    fun refresh(onDone: Runnable?) {
        Log.d("GlobalViewModel", "refresh")
        if (onDone != null) Handler(Looper.getMainLooper()).post(onDone)
    }
}
