/*
 * Collects the checks and settings pages behind each permission row, mostly by delegating to
 * PermissionHelper.
 */
package com.wk.callmodule.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.blankj.utilcode.util.RomUtils

/** The call-show settings screen's permission rows: states and the pages that change them. */
object CallPermissionHelper {

    /** Only some ROMs keep an auto-start list; elsewhere nothing stops the app from starting. */
    fun isAutoStartEnabled(context: Context): Boolean =
        !(RomUtils.isXiaomi() || RomUtils.isHuawei() || RomUtils.isOppo() || RomUtils.isVivo())

    fun openAutoStartSettings(activity: Activity) = PermissionHelper.openAutoStartSettings(activity)

    fun openWriteSettings(activity: Activity) = PermissionHelper.openSystemSettings(activity)

    fun openFloatWindowSettings(activity: Activity) = PermissionHelper.openFloatSettings(activity)

    fun openBatteryOptimizationSettings(activity: Activity) {
        // This action opens the system list of battery optimizations for all apps, leaving the
        // user to find this app there.
        activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    fun hasPermanentlyDenied(activity: Activity, permissions: List<String>): Boolean =
        PermissionHelper.hasDeniedPermission(activity, permissions)

    /**
     * Below API 23 there is no battery optimization to ignore, so the answer is true. The
     * short-circuit also keeps isIgnoringBatteryOptimizations, added in API 23, from running on
     * older systems.
     */
    fun isBatteryOptimizationIgnored(context: Context): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)

    fun isWriteSettingsEnabled(context: Context): Boolean = PermissionHelper.isSystemEnabled(context)

    fun isFloatWindowEnabled(context: Context): Boolean = PermissionHelper.isFloatEnabled(context)
}
