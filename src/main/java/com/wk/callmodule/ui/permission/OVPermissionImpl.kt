/*
 * Runs a permission flow and reports a single Boolean to the caller. requestPermissions checks the
 * runtime permission groups and asks for them through PermissionRequest if needed. Every outcome
 * then goes to ensureDefaultCall, which on Android 12+ or listed models requires the app to be the
 * default dialer. checkAllPermissions combines those groups with the float and system-setting
 * permissions from PermissionChecker, and can loop back through requestSpecialPermission and a
 * hosted SpecialPermissionFragment. The callback receives true only from ensureDefaultCall, and
 * specialFragment is shared by every path that adds or removes that fragment.
 */
package com.wk.callmodule.ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.Utils
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker
import com.test.rommatch.util.AppConfig
import com.wk.callmodule.R
import com.wk.callmodule.player.XPlayer
import com.wk.callmodule.ui.dialog.PermissionDisagreeTipsDialog
import com.wk.callmodule.util.CallShowUtil
import com.wk.callmodule.util.RomUtil
import com.wk.callmodule.util.SystemUtil
import com.wp.host.StringDecoder
import unnamed.BrandChecker
import unnamed.ChannelUtil

/**
 * OPPO/VIVO 权限申请实现.
 *
 * @param source 权限申请来源
 */
class OVPermissionImpl(val source: String = "") : PermissionRequester {
    /**
     * Set by requestSpecialPermission and by ensureDefaultCall, so it holds whichever fragment was
     * added last. playPermissionGuide and openSystemSetting pass it to AppConfig, and
     * removeSpecialFragment removes it.
     */
    private var specialFragment: SpecialPermissionFragment? = null

    /**
     * The Boolean given to callback reflects only the default-dialer check, so denying runtime
     * permissions here does not by itself report false.
     */
    override fun requestPermissions(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        val permissionGroups = getPermissionGroups()
        val specialPermissionList = getSpecialPermissionList()
        // 所有权限都已授予，直接检查默认通话应用
        if (allPermissionsGranted(activity, permissionGroups)) {
            ensureDefaultCall(activity, callback)
            return
        }
        // 动态权限还没有授权完毕，启动系统弹窗；无论结果如何都继续检查默认通话应用
        val permissionRequest = PermissionRequest()
        permissionRequest.setCallback(object : PermissionRequest.PermissionCallback {
            override fun onDenied(permissions: List<String>?) {
                ensureDefaultCall(activity, callback)
            }

            override fun onGranted() {
                ensureDefaultCall(activity, callback)
            }

            override fun onFinished() {
                ensureDefaultCall(activity, callback)
            }
        })
        permissionRequest.request(activity, permissionGroups, specialPermissionList, source)

    }

    /**
     * On BrandChecker.isSpecialBrand() it reports false and tracks the permission key. Otherwise
     * it continues to the special-permission dialog.
     */
    private fun handlePermissionRefused(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        if (BrandChecker.isSpecialBrand()) {
            callback.invoke(false)
            CallShowUtil.track(getPermissionKey())
        } else {
            showSpecialPermissionDialog(activity, callback)
        }
    }

    /**
     * 特殊权限未全部授予时弹出引导弹窗，否则直接进入权限统一检查
     */
    private fun showSpecialPermissionDialog(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        // Both listener outcomes go to checkAllPermissions, which re-reads the real permission
        // state. So the dialog's answer only decides when the flow continues.
        if (hasSpecialPermissions(activity)) {
            checkAllPermissions(activity, callback)
            return
        }

        OVSpecialPermissionDialog.show(activity.supportFragmentManager, source, object : OVSpecialPermissionDialog.PermissionListener {
            override fun onGranted() {
                checkAllPermissions(activity, callback)
            }

            override fun onDenied() {
                checkAllPermissions(activity, callback)
            }
        })
    }

    /**
     * 引导用户前往系统设置-去申请vivo/oppo特有的权限
     */
    private fun requestSpecialPermission(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        // The host fragment is created only when at least one of the two special permissions is
        // already held. With neither, it falls back to the dialog.
        if (PermissionChecker.hasFloatPermission(activity) || PermissionChecker.hasSystemSettingPermission(activity)) {
            specialFragment = SpecialPermissionFragment().also {
                // Request codes 1 and 31 match those passed to AppConfig by playPermissionGuide
                // and openSystemSetting. Any other code is ignored.
                it.resultCallback = { requestCode, _, _ ->
                    when (requestCode) {
                        1 -> checkAllPermissions(activity, callback)
                        31 -> checkAllPermissions(activity, callback)
                    }
                }
                activity.supportFragmentManager.beginTransaction().apply {
                    add(it, SpecialPermissionFragment::class.java.simpleName)
                    // Committing now attaches the fragment synchronously, before specialFragment
                    // is handed to AppConfig just below. Allowing state loss lets the commit run
                    // even after the activity has saved its state.
                    commitNowAllowingStateLoss()
                }
            }
            // At most one settings page is opened per pass, and float permission is checked first.
            // If system-setting permission is still missing afterwards, checkAllPermissions can
            // offer another round that reaches this point again.
            if (!PermissionChecker.hasFloatPermission(activity)) {
                playPermissionGuide()
            } else if (!PermissionChecker.hasSystemSettingPermission(activity)) {
                openSystemSetting()
            }
        } else {
            showSpecialPermissionDialog(activity, callback)
        }
    }


    /**
     * Picks the OPPO audio guide when RomUtil.isOppo() is true, then opens the request with code
     * 1.
     */
    private fun playPermissionGuide() {
        if (RomUtil.isOppo()) {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow_oppo)
        } else {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow)
        }
        AppConfig.getInstance().requestPermission(specialFragment, 1, 1)
    }

    /**
     * Plays the system-setting guide and opens the request with code 31, which resultCallback maps
     * back to checkAllPermissions.
     */
    private fun openSystemSetting() {
        XPlayer.play(Utils.getApp(), R.raw.guide_permission_system_setting)
        AppConfig.getInstance().requestPermission(specialFragment, 31, 31)

    }

    /**
     * 所有权限组是否都已授权
     */
    private fun allPermissionsGranted(activity: Activity, permissionGroups: ArrayList<List<String>>): Boolean {
        // Returns false at the first denied permission. Empty groups yield true.
        for (group in permissionGroups) {
            for (perm in group) {
                if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 权限统一检查（系统权限 + 特有权限）
     */
    private fun checkAllPermissions(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        // Example: both special permissions held, runtime permissions missing, no group
        // permanently denied, and not a special brand with a non-matching channel. The result is
        // the tips dialog.
        if (hasSpecialPermissions(activity)) {
            if (allPermissionsGranted(activity, getPermissionGroups())) {
                ensureDefaultCall(activity, callback)
            } else {
                var realRefuse = false
                // Stops at the first permanently denied group. One such group is enough to report
                // false without further guidance.
                for (group in getPermissionGroups()) {
                    if (PermissionRequest.isPermanentlyDenied(group)) {
                        // 已经永久拒绝了，不再引导，直接回调未授权
                        realRefuse = true
                        break
                    }
                }
                if (realRefuse) {
                    callback.invoke(false)
                    CallShowUtil.track(getPermissionKey())
                } else {
                    // The channel is compared again inside so that tracking happens whenever the
                    // channel matches. A special brand on another channel reports false without
                    // tracking.
                    if (BrandChecker.isSpecialBrand() || ChannelUtil.getChannel(Utils.getApp()) == StringDecoder.decode("")) {
                        if (ChannelUtil.getChannel(Utils.getApp()) == StringDecoder.decode("")) {
                            CallShowUtil.track(getPermissionKey())
                        }
                        callback.invoke(false)
                        return
                    }
                    // Unlike the first request, denial or finish here reports false. Only
                    // onGranted continues to the default-dialer check.
                    val dialog = PermissionDisagreeTipsDialog(activity)
                    dialog.showAndGetBinding().btnConfirm.setOnClickListener {
                        dialog.dismiss()
                        val permissionRequest = PermissionRequest()
                        permissionRequest.setCallback(object : PermissionRequest.PermissionCallback {
                            override fun onDenied(permissions: List<String>?) {
                                callback.invoke(false)
                            }

                            override fun onGranted() {
                                ensureDefaultCall(activity, callback)
                            }

                            override fun onFinished() {
                                callback.invoke(false)
                            }
                        })
                        permissionRequest.request(activity, getPermissionGroups(), getSpecialPermissionList(), source)
                    }
                }
            }
        } else {
            // 特殊权限未全部授予，询问是否再次引导
            if (BrandChecker.isSpecialBrand()) {
                // Accepting leads to requestSpecialPermission, whose fragment result comes back to
                // checkAllPermissions. Declining reports false.
                PermissionRequestAgainDialog.create(activity, false) {
                    if (it) {
                        requestSpecialPermission(activity, callback)
                    } else {
                        callback.invoke(false)
                    }
                }
            } else {
                callback.invoke(false)
            }
        }
    }


    /**
     * True only when both float and system-setting permissions are held.
     */
    private fun hasSpecialPermissions(activity: FragmentActivity): Boolean {
        if (!PermissionChecker.hasFloatPermission(activity)) {
            return false
        }
        if (!PermissionChecker.hasSystemSettingPermission(activity)) {
            return false
        }
        return true
    }

    private fun ensureDefaultCall(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        // Example: an Android 11 device whose model is not listed skips the dialer check and
        // reports true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || isExcludedModel()) {
            // 安卓12及以上或特定机型，需设为默认通话应用
            if (!SystemUtil.isDefaultDialer(activity)) {
                specialFragment = SpecialPermissionFragment.show(activity.supportFragmentManager, true) { requestCode, resultCode, data ->
                    if (requestCode == SpecialPermissionFragment.REQUEST_CODE) {
                        // The fragment is removed before re-checking and reporting, so it does not
                        // stay attached after the result arrives.
                        removeSpecialFragment(activity)
                        val isDefault = SystemUtil.isDefaultDialer(activity)
                        if (!isDefault) {
                            // Failing to become the default dialer is tracked before false is
                            // reported.
                            CallShowUtil.track(StringDecoder.decode(""))
                        }
                        callback.invoke(isDefault)
                    }
                }
            } else {
                callback.invoke(true)
            }
        } else {
            callback.invoke(true)
        }
    }

    /**
     * A no-op when specialFragment is null. It removes only the fragment currently held in that
     * field.
     */
    private fun removeSpecialFragment(activity: FragmentActivity) {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val fragmentTransition: FragmentTransaction = fragmentManager.beginTransaction()
        specialFragment?.let {
            fragmentTransition.remove(it)
            fragmentTransition.commitNowAllowingStateLoss()
        }
    }


    /**
     * Rebuilt on every call as one group of two permissions, which allPermissionsGranted and
     * isPermanentlyDenied walk.
     */
    private fun getPermissionGroups(): ArrayList<List<String>> {
        return arrayListOf<List<String>>(
            listOf(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * Three entries, passed unchanged to PermissionRequest.request alongside the groups.
     */
    private fun getSpecialPermissionList(): ArrayList<String> {
        return arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    }

    private fun isExcludedModel(): Boolean {
        // The model list is consulted only on BrandChecker.isSpecialBrand(), and Build.MODEL must
        // match an entry exactly.
        if (BrandChecker.isSpecialBrand()) {
            return deviceModels.contains(Build.MODEL)
        }
        return false
    }

    /**
     * A property initializer runs during construction, so the list is ready before isExcludedModel
     * can be called, even though it is declared after it.
     */
    private val deviceModels = arrayListOf<String>(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Key tracked on the refusal paths through CallShowUtil.track.
     */
    private fun getPermissionKey(): String {
        return StringDecoder.decode("")
    }
}
