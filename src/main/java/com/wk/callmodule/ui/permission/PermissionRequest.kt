/*
 * Wraps one PermissionX request and turns its result into one of three callbacks.
 */
package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/** The runtime-permission request, run through PermissionX. */
class PermissionRequest {
    interface PermissionCallback {
        fun onDenied(permissions: List<String>?)
        fun onGranted()
        fun onFinished()
    }

    private var callback: PermissionCallback? = null

    fun setCallback(callback: PermissionCallback) {
        this.callback = callback
    }

    /**
     * Asks for the groups and the optional ones; the outcome rests on the groups: granted, denied, or (some permanently
     * denied) finished. Blank names are no permission and are not asked for; with nothing left to ask, granted at once.
     */
    fun request(activity: FragmentActivity, groups: ArrayList<List<String>>, optional: ArrayList<String>, source: String) {
        // For groups [[A, ""], [B]] and optional [B, C], required is [A, B] and asked is [A, B,
        // C], with B asked only once.
        val required = groups.flatten().filter { it.isNotBlank() }
        val asked = (required + optional).filter { it.isNotBlank() }.distinct()
        // The elvis yields Unit so the early return type-checks whether or not a callback is set.
        if (asked.isEmpty()) return callback?.onGranted() ?: Unit
        // Permissions that PermissionX would forward to settings are recorded process-wide, so the
        // check below can tell a permanent denial from a plain one.
        PermissionX.init(activity).permissions(asked)
            .onForwardToSettings { _, deniedList -> permanentlyDenied.addAll(deniedList) }
            .request { _, _, deniedList ->
                val missing = required.filter { it in deniedList }
                when {
                    missing.isEmpty() -> callback?.onGranted()
                    isPermanentlyDenied(missing) -> callback?.onFinished()
                    else -> callback?.onDenied(missing)
                }
            }
    }

    companion object {
        /**
         * Shared by every request and never cleared in this class, so a recorded permission counts
         * as permanently denied for the rest of the process.
         */
        private val permanentlyDenied = mutableSetOf<String>()

        fun isPermanentlyDenied(permissions: List<String>): Boolean = permissions.any { it in permanentlyDenied }
    }
}
