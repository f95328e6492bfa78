/*
 * Picks a ROM-specific permission flow by the first matching ROM check and hands it the caller's
 * callback.
 */
package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity
import com.test.rommatch.util.RomChecks

/**
 * Runs the call-show permission flow before a call show is set: the Huawei flow on Huawei/Honor,
 * the OPPO/vivo flow on those ROMs; other ROMs have no ROM-specific step, so the flow goes on at once.
 * [permission] is the request's source tag.
 */
object CallshowPermissionManager {
    fun requestPermission(activity: FragmentActivity, permission: String, callback: (Boolean) -> Unit) {
        // On other ROMs the callback runs synchronously with true, and the function returns before
        // any flow is built.
        val requester: PermissionRequester = when {
            RomChecks.isHuawei() -> HuaweiPermissionImpl(permission)
            RomChecks.isOppo() || RomChecks.isVivo() -> OVPermissionImpl(permission)
            else -> return callback(true)
        }
        requester.requestPermissions(activity, callback)
    }
}
