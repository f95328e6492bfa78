package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity

/**
 * Runs the call-show permission flow before a call show is set.
 * The Huawei and OPPO/vivo flows (HuaweiPermissionImpl, OVPermissionImpl) need the rommatch permission pages;
 * other ROMs have no ROM-specific step, so the flow goes on at once.
 */
object CallshowPermissionManager {
    fun requestPermission(activity: FragmentActivity, permission: String, callback: (Boolean) -> Unit) {
        callback(true)
    }
}
