/*
 * Builds the request to become the default dialer and starts it for a result. The result is
 * delivered to the fragment's onActivityResult under requestCode.
 */
package com.wk.callmodule.util

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import androidx.fragment.app.Fragment

/** Asks the system to make this app the default phone app, for the fragment's result. */
object PermissionUtils {
    fun requestSpecialPermission(fragment: Fragment, requestCode: Int) {
        val context = fragment.requireContext()
        // From API 29 (Q) the dialer role is requested through RoleManager; earlier versions use
        // TelecomManager's change-default-dialer action naming this package.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
        }
        fragment.startActivityForResult(intent, requestCode)
    }
}
