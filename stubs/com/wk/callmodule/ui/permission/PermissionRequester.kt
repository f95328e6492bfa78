// Stand-in for the call-show module's per-ROM permission flow.
package com.wk.callmodule.ui.permission

import androidx.fragment.app.FragmentActivity

interface PermissionRequester {
    fun requestPermissions(activity: FragmentActivity, callback: (Boolean) -> Unit)
}
