package com.wk.wallpaper.realpage.callshow

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * TEMPORARY, for the wallpaper detail screen until the call-show part (CallshowPermissionCheckDialog.kt) is in
 * the build: delete this file then. Says call show lacks permissions; "next" lets the screen check again.
 */
class CallshowPermissionCheckDialog(private val activity: Activity) {
    private var onCheck: Runnable? = null

    fun setOnCheckListener(listener: Runnable) {
        onCheck = listener
    }

    fun show() {
        AlertDialog.Builder(activity).setMessage("Call show needs phone and overlay permissions")
            .setPositiveButton("Next") { _, _ -> onCheck?.run() }.show()
    }
}
