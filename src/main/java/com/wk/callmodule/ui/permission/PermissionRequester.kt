/*
 * Implementations report through the callback; CallshowPermissionManager passes true where no flow
 * applies.
 */
package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity

/** The per-ROM permission flow. */
interface PermissionRequester {
    fun requestPermissions(activity: FragmentActivity, callback: (Boolean) -> Unit)
}
