/*
 * Reports whether the call show's permissions are held and opens the settings pages that grant
 * them. Each check stands alone. Overlay and write-settings are special grants read from Settings.
 * The phone group is five runtime permissions that must all be granted. Notification access means
 * this package is among the enabled notification listeners. Every open* method goes through open,
 * which handles non-Activity contexts and falls back to the general settings screen.
 */
package com.wk.callmodule.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

/** States of the permissions a call show needs, and the settings pages that grant them. */
object PermissionHelper {

    private val PHONE_PERMISSIONS = listOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.ANSWER_PHONE_CALLS
    )

    /**
     * Overlay grants have no runtime check before API 23 (M), so older devices count as enabled;
     * isSystemEnabled follows the same rule for write-settings.
     */
    fun isFloatEnabled(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun isSystemEnabled(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)

    /**
     * all makes one missing permission enough to return false; the list is fixed and non-empty, so
     * the result is never vacuously true.
     */
    fun isPhoneEnabled(context: Context): Boolean = PHONE_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Notification access (the listener that lets the call show see and answer calls). */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    fun openAutoStartSettings(context: Context) {
        open(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(context)))
    }

    fun openFloatSettings(context: Context) {
        open(context, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context)))
    }

    fun openSystemSettings(context: Context) {
        open(context, Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri(context)))
    }

    fun openNotificationSettings(context: Context) {
        open(context, Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
    }

    /** True when the user already refused one of them (the system would now show a rationale). */
    fun hasDeniedPermission(context: Context, permissions: List<String>): Boolean =
        context is Activity && permissions.any {
            // A permission that is already granted never counts, even if the rationale query would
            // say true.
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.shouldShowRequestPermissionRationale(context, it)
        }

    private fun packageUri(context: Context) = Uri.parse("package:" + context.packageName)

    private fun open(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure to open the specific page, such as no activity handling it, opens the
            // main settings screen in a new task instead.
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
