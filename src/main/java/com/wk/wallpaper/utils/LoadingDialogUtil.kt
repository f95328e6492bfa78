/*
 * Keeps at most one progress dialog in a shared field: every show replaces the earlier dialog, and
 * dismiss closes and forgets it, so callers need not hold the dialog.
 */
package com.wk.wallpaper.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** One loading dialog at a time; a context that is no live Activity shows nothing. */
@Suppress("DEPRECATION")
object LoadingDialogUtil {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    fun show(context: Context?) = show(context, null)

    @JvmStatic
    fun show(context: Context?, message: String?) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // Closing the previous dialog first keeps the one-dialog rule even when two shows come
        // without a dismiss between them.
        dismiss()
        dialog = ProgressDialog(activity).apply {
            setMessage(message)
            // Not cancellable, so back presses and outside taps leave it up until dismiss is
            // called.
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun showWithMessage(activity: Activity, message: String?) = show(activity, message)

    @JvmStatic
    fun dismiss() {
        val shown = dialog ?: return
        // The field is cleared before closing, so a failing dismiss still leaves nothing behind to
        // close again.
        dialog = null
        // the window may already be gone with its activity
        if (shown.isShowing) runCatching { shown.dismiss() }
    }
}
