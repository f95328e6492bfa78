/*
 * Combines four PermissionHelper checks into one gate.
 */
package com.wk.callmodule.util

import android.content.Context

/** Whether every permission the call show needs is granted, so it can be set without the checklist. */
object CallShowPermissionUtil {
    /**
     * The && chain stops at the first check that fails, so later checks do not run.
     */
    fun isCallShowGranted(context: Context): Boolean =
        PermissionHelper.isPhoneEnabled(context) && PermissionHelper.isNotificationEnabled(context) &&
            PermissionHelper.isSystemEnabled(context) && PermissionHelper.isFloatEnabled(context)
}
