/*
 * Runs a permission flow for Huawei devices that first secures special permissions (system
 * settings, plus overlay on pre-O devices where VideoRingtoneHelper reports no support) and then
 * runtime permission groups. requestSpecialPermission attaches a headless
 * SpecialPermissionFragment, stores it in permissionFragment, plays a guide video and opens a
 * settings page. The fragment's result callback routes by request code (31, 1, 100) either to the
 * next settings page or to checkAllPermissionIsSuccess, which re-prompts through dialogs. The
 * public entry point requestPermissions handles only the runtime groups through PermissionRequest.
 */
package com.wk.callmodule.ui.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker
import com.test.rommatch.util.ActivityRecorder
import com.test.rommatch.util.AppConfig
import com.tools.base.utils.AppInfoUtils
import com.wk.callmodule.R
import com.wk.callmodule.player.XPlayer
import com.wk.callmodule.ui.dialog.PermissionDisagreeTipsDialog
import com.wk.callmodule.util.CallShowUtil
import com.wp.host.StringDecoder
import videoringtone.VideoRingtoneHelper

/**
 * 华为机型的权限申请实现。
 *
 * @param source 发起权限请求的来源标签，会传递给权限请求
 */
class HuaweiPermissionImpl(
    val source: String = "",
) : PermissionRequester {

    /** 用于接收权限页面返回结果的 Fragment。 */
    private var permissionFragment: SpecialPermissionFragment? = null

    /** 展示再次申请弹窗前置为 false。 */
    private var allowRequest: Boolean = true

    /** 检查是否已获得所需的特殊权限。 */
    private fun hasSpecialPermission(activity: FragmentActivity): Boolean {
        // Overlay is required only when VideoRingtoneHelper reports no support and the API level
        // is below 26 (O); otherwise only the system-setting permission decides the result.
        if (!VideoRingtoneHelper.isSupported(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!PermissionChecker.hasOverlayPermission(activity)) return false
        }
        if (!PermissionChecker.hasSystemSettingPermission(activity)) return false
        return true
    }

    /** 返回是否仍缺少悬浮窗权限。 */
    private fun isFallbackNeeded(activity: Activity): Boolean {
        // Repeats the overlay condition of hasSpecialPermission, so after the system-setting step
        // it tells whether a second settings page is still needed.
        return !VideoRingtoneHelper.isSupported(activity) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !PermissionChecker.hasOverlayPermission(activity)
    }

    /** 启动特殊权限申请流程。 */
    private fun startSpecialRequest(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        requestSpecialPermission(activity, callback)
    }

    /** 以请求码 100 打开权限页面。 */
    private fun requestOverlayPermission() {
        // A RESULT_OK with request code 100 goes straight to removing the fragment and rechecking.
        AppConfig.getInstance().openPermissionPage(permissionFragment, 100, false)
    }

    /** 播放权限引导视频，并打开对应的权限页面。 */
    private fun playPermissionGuide() {
        // 针对 OPPO 单独适配引导素材
        if (RomUtils.isOppo()) {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow_oppo)
        } else {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow)
        }
        // Request code 1 comes back to the fragment's resultCallback, whose case 1 branch removes
        // the fragment and moves on to checkAllPermissionIsSuccess.
        AppConfig.getInstance().requestPermission(permissionFragment, 1, 1)
    }

    /** 播放系统设置权限引导视频，并打开对应的权限页面。 */
    private fun playSystemSettingGuide() {
        XPlayer.play(Utils.getApp(), R.raw.guide_permission_system_setting)
        // Request code 31 is handled in resultCallback, which may chain into playPermissionGuide
        // if overlay is still missing.
        AppConfig.getInstance().requestPermission(permissionFragment, 31, 31)
    }

    /** 检查特殊权限与运行时权限，未全部授予时再次申请。 */
    private fun checkAllPermissionIsSuccess(activity: FragmentActivity, block: (Boolean) -> Unit) {
        if (!hasSpecialPermission(activity)) {
            allowRequest = false
            // Confirming restarts requestSpecialPermission, which can lead back here, so the loop
            // repeats until the user declines (block(false)) or the special permissions are
            // granted.
            PermissionRequestAgainDialog.create(activity, false) {
                if (it) requestSpecialPermission(activity, block)
                else block(false)
            }
            return
        }
        if (!areAllPermissionsGranted(activity, getRequiredPermissionGroups(activity))) {
            // 权限被永久拒绝时直接回调失败并提示用户
            getRequiredPermissionGroups(activity).forEach {
                if (PermissionRequest.isPermanentlyDenied(it)) {
                    block(false)
                    CallShowUtil.showToast(getPermissionHint(activity))
                    return
                }
            }
            // 点击确认后重新申请权限
            PermissionDisagreeTipsDialog(activity).apply {
                // The listener is set on the binding returned by showAndGetBinding, so the dialog
                // is already showing when confirm is wired.
                this.showAndGetBinding().btnConfirm.setOnClickListener {
                    this@apply.dismiss()
                    val permissionRequest = PermissionRequest()
                    // Denial and finish both report false, so only onGranted yields true for this
                    // retry.
                    permissionRequest.setCallback(object : PermissionRequest.PermissionCallback {
                        override fun onDenied(permissions: List<String>?) {
                            block(false)
                        }

                        override fun onGranted() {
                            block(true)
                        }

                        override fun onFinished() {
                            block(false)
                        }
                    })
                    permissionRequest.request(activity, getRequiredPermissionGroups(activity), getOptionalPermissions(activity), source)
                }
            }
        } else {
            block(true)
        }
    }

    /** 申请特殊权限；已全部获得时继续检查运行时权限。 */
    private fun requestSpecialPermission(activity: FragmentActivity, block: (Boolean) -> Unit) {
        if (hasSpecialPermission(activity)) {
            checkAllPermissionIsSuccess(activity, block)
        } else {
            // This headless fragment receives the settings page results;
            // commitNowAllowingStateLoss attaches it synchronously, so it exists before a page is
            // opened through it, even after state was saved.
            val fragment = SpecialPermissionFragment().apply {
                resultCallback = { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        when (requestCode) {
                            1 -> {
                                ActivityRecorder.clear()
                                PermissionChecker.hasOverlayPermission(activity)
                                removeSpecialFragment(activity)
                                checkAllPermissionIsSuccess(activity, block)
                            }

                            // Example: on API 24 without helper support and with both permissions
                            // missing, the first step opens code 31; its result finds overlay
                            // still missing and opens code 1; that result removes the fragment and
                            // rechecks.
                            31 -> {
                                ActivityRecorder.clear()
                                PermissionChecker.hasSystemSettingPermission(activity)
                                if (isFallbackNeeded(activity)) playPermissionGuide()
                                else {
                                    removeSpecialFragment(activity)
                                    checkAllPermissionIsSuccess(activity, block)
                                }
                            }

                            100 -> {
                                removeSpecialFragment(activity)
                                checkAllPermissionIsSuccess(activity, block)
                            }
                        }
                    }
                }
            }
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, SpecialPermissionFragment::class.java.simpleName)
                .commitNowAllowingStateLoss()
            // Stored so the guide methods and removeSpecialFragment act on this instance; it is
            // not cleared after removal.
            permissionFragment = fragment
            // System setting is requested first; overlay is requested here only if system setting
            // is already granted, otherwise it follows from the code 31 result.
            if (!PermissionChecker.hasSystemSettingPermission(activity)) playSystemSettingGuide()
            else if (isFallbackNeeded(activity)) playPermissionGuide()
        }
    }

    /** 移除特殊权限 Fragment。 */
    private fun removeSpecialFragment(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction().apply {
            // Commits only when a fragment was stored; otherwise the begun transaction is left
            // uncommitted.
            permissionFragment?.let {
                remove(it)
                commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * 检查各组运行时权限是否均已授予。
     */
    private fun areAllPermissionsGranted(activity: Activity, groups: ArrayList<List<String>>): Boolean {
        // Because forEach is inline, the return leaves the method at the first denied permission;
        // empty groups yield true.
        groups.forEach {
            it.forEach { permission ->
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        return true
    }

    /** 获取权限被拒绝时的提示文案。 */
    private fun getPermissionHint(context: Context) = if (VideoRingtoneHelper.isSupported(context) && AppInfoUtils.getChannel(Utils.getApp()) != StringDecoder.decode("")) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    /**
     * Returns one group of two permissions, building a fresh list on every call.
     */
    private fun getRequiredPermissionGroups(context: Context): ArrayList<List<String>> {
        return arrayListOf(
            listOf(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    private fun getOptionalPermissions(context: Context): ArrayList<String> {
        val permissions = arrayListOf(StringDecoder.decode(""))
        // Two extra optional entries are added when VideoRingtoneHelper is unsupported or the
        // channel matches, giving three entries instead of one.
        if (!VideoRingtoneHelper.isSupported(context) || AppInfoUtils.getChannel(Utils.getApp()) == StringDecoder.decode("")) {
            permissions.add(StringDecoder.decode(""))
            permissions.add(StringDecoder.decode(""))
        }
        return permissions
    }

    override fun requestPermissions(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        val requiredGroups = getRequiredPermissionGroups(activity)
        val optionalPermissions = getOptionalPermissions(activity)
        // When the required groups are already granted, the callback fires without any request;
        // the optional permissions are then never requested.
        if (areAllPermissionsGranted(activity, requiredGroups)) {
            callback(true)
        } else {
            PermissionRequest().apply {
                setCallback(object : PermissionRequest.PermissionCallback {
                    override fun onDenied(permissions: List<String>?) {
                        callback(true)
                    }

                    override fun onGranted() {
                        callback(true)
                    }

                    override fun onFinished() {
                        callback(true)
                    }
                })
                // The same source tag passed to the constructor goes along with the request.
                request(activity, requiredGroups, optionalPermissions, source)
            }
        }
    }
}
