package com.wk.callmodule.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import com.wk.callmodule.data.model.ThemeData

/**
 * TEMPORARY, for the wallpaper detail screen until the call-show part (CallShowSettingHelper.kt) is in the
 * build: delete this file then. Setting call show is that part's work; here the attempt reports failure.
 */
class CallShowSettingHelper : DefaultLifecycleObserver {
    var resultCallback: ((Boolean) -> Unit)? = null

    fun downloadAndSetCallShow(activity: FragmentActivity, permission: String, theme: ThemeData) {
        resultCallback?.invoke(false)
    }
}
