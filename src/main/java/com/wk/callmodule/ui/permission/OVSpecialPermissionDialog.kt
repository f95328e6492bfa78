/*
 * Shows a dialog that walks the user through granting two permissions, the flow permission and the
 * system-setting permission, each checked through PermissionChecker. When the dialog opens, it
 * either goes straight to the flow permission page or schedules a one-time jump after 5 seconds.
 * Each button plays a guide audio clip and opens a page through AppConfig. Results come back in
 * onActivityResult, which refreshes both rows, may schedule the delayed jump, and calls onGranted
 * and dismisses once both checks pass. Pressing either button sets actionTaken, which stops a
 * pending jump from firing.
 */
package com.wk.callmodule.ui.permission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blizzard.tool.utils.LogUtils
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker
import com.test.rommatch.util.ActivityRecorder
import com.test.rommatch.util.AppConfig
import com.test.rommatch.util.Utils
import com.wk.callmodule.R
import com.wk.callmodule.databinding.DialogOvSpecialPermissionBinding
import com.wk.callmodule.player.XPlayer
import com.wk.callmodule.ui.dialog.BaseFragmentDialog
import com.wk.callmodule.util.RomUtil
import com.wp.host.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BrandChecker

class OVSpecialPermissionDialog(val source: String = "") :
    BaseFragmentDialog<DialogOvSpecialPermissionBinding>() {

    /**
     * onGranted is called only from dismissIfGranted. onDenied is called from the close button, or
     * from the back key on a special brand.
     */
    interface PermissionListener {
        fun onGranted()
        fun onDenied()
    }

    /**
     * This is assigned by show before the fragment is added. While it is null, results are not
     * reported to anyone.
     */
    var listener: PermissionListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogOvSpecialPermissionBinding.inflate(inflater)

    /**
     * The back key is consumed (returns true), so the dialog stays open, except on a special
     * brand, where back reports a denial and dismisses. All other keys pass through.
     */
    override fun configureDialog() {
        dialog?.setCancelable(isCancelableOnBack())
        dialog?.setCanceledOnTouchOutside(isCancelableOnBack())
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (BrandChecker.isSpecialBrand()) {
                    listener?.onDenied()
                    dismissAllowingStateLoss()
                    return@setOnKeyListener false
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * This makes autoJump schedule at most once per dialog instance.
     */
    private var firstJump = true


    override fun initData() {}

    /**
     * The flow page opens at once only when neither permission is held and the brand is not
     * special. Otherwise autoJump runs. For example, if flow is held and system setting is
     * missing, the system setting page opens after 5 seconds unless a button was pressed first.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // 两项权限都未授权时直接进入授权流程，否则延时自动跳转
        if (!PermissionChecker.hasFlowPermission(requireContext()) &&
            !PermissionChecker.hasSystemSettingPermission(requireContext()) && !BrandChecker.isSpecialBrand()
        ) {
            startPermissionFlow()
        } else {
            autoJump()
        }
        updateButtonStates()

        binding.btnClose.setOnClickListener {
            listener?.onDenied()
            dismissAllowingStateLoss()
        }

        binding.btnFlowPermission.setOnClickListener {
            actionTaken = true // 标记用户已操作
            startPermissionFlow()
        }

        binding.btnSystemSetting.setOnClickListener {
            actionTaken = true // 标记用户已操作
            openSystemSetting()
        }
    }

    /**
     * isSettingBack is true only when returning from the flow page. In that case a still-missing
     * flow permission leads to the system setting page instead of reopening the flow page. The
     * delay runs on IO, and the checks and navigation run on Main.
     */
    private fun autoJump(isSettingBack: Boolean = false) {
        if (BrandChecker.isSpecialBrand()) return
        if (!firstJump) return
        firstJump = false
        lifecycleScope.launch(Dispatchers.IO) {
            delay(5_000)
            withContext(Dispatchers.Main) {
                // This flag is read after the delay, so a button press at any point in the 5
                // seconds cancels the jump.
                if (!actionTaken) {
                    // 5秒后如果用户没有做出任何操作，自动跳转到对应的授权页面
                    if (!PermissionChecker.hasFlowPermission(requireContext())) {
                        if (isSettingBack) {
                            openSystemSetting()
                        } else {
                            startPermissionFlow()
                        }
                    } else if (!PermissionChecker.hasSystemSettingPermission(requireContext())) {
                        openSystemSetting()
                    }
                }
            }
        }
    }

    /**
     * The guide clip is chosen by RomUtil.isOppo. The same constant is passed for both
     * request-code arguments, so the result arrives under REQUEST_FLOW_PERMISSION.
     */
    private fun startPermissionFlow() {
        if (RomUtil.isOppo()) {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow_oppo)
        } else {
            XPlayer.play(Utils.getApp(), R.raw.guide_permission_flow)
        }
        AppConfig.getInstance().openPermissionPage(this, REQUEST_FLOW_PERMISSION, REQUEST_FLOW_PERMISSION)
    }

    /**
     * The dialog closes only when both permissions are held. If one is missing, it stays open with
     * its row still pending.
     */
    private fun dismissIfGranted() {
        if (PermissionChecker.hasFlowPermission(requireContext()) &&
            PermissionChecker.hasSystemSettingPermission(requireContext())
        ) {
            listener?.onGranted()
            dismissAllowingStateLoss()
        }
    }

    /**
     * A granted row is disabled, dimmed to 0.6 alpha, and shows its granted marker. A missing row
     * is enabled at full alpha and shows its pending marker. INVISIBLE keeps both markers' layout
     * space, so the rows do not shift.
     */
    private fun updateButtonStates() {
        if (PermissionChecker.hasSystemSettingPermission(requireContext())) {
            binding.btnSystemSetting.isEnabled = false
            binding.systemSettingTitle.alpha = 0.6f
            binding.systemSettingContent.alpha = 0.6f
            binding.systemSettingPending.visibility = View.INVISIBLE
            binding.systemSettingGranted.visibility = View.VISIBLE
        } else {
            binding.btnSystemSetting.isEnabled = true
            binding.systemSettingTitle.alpha = 1.0f
            binding.systemSettingContent.alpha = 1.0f
            binding.systemSettingPending.visibility = View.VISIBLE
            binding.systemSettingGranted.visibility = View.INVISIBLE
        }
        if (PermissionChecker.hasFlowPermission(requireContext())) {
            binding.btnFlowPermission.isEnabled = false
            binding.flowPermissionTitle.alpha = 0.6f
            binding.flowPermissionContent.alpha = 0.6f
            binding.flowPermissionPending.visibility = View.INVISIBLE
            binding.flowPermissionGranted.visibility = View.VISIBLE
        } else {
            binding.btnFlowPermission.isEnabled = true
            binding.flowPermissionTitle.alpha = 1.0f
            binding.flowPermissionContent.alpha = 1.0f
            binding.flowPermissionPending.visibility = View.VISIBLE
            binding.flowPermissionGranted.visibility = View.INVISIBLE
        }
    }

    /**
     * The button handlers write this flag, and the autoJump coroutine reads it after its delay.
     */
    @Volatile
    private var actionTaken = false

    private fun openSystemSetting() {
        XPlayer.play(Utils.getApp(), R.raw.guide_permission_system_setting)
        AppConfig.getInstance()
            .openPermissionPage(this, REQUEST_SYSTEM_SETTING, REQUEST_SYSTEM_SETTING)
    }

    /**
     * Only RESULT_OK is handled. Any other result code leaves the dialog and its rows unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.log(
            StringDecoder.decode(""),
            StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode + StringDecoder.decode("") + data?.extras
        )
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_FLOW_PERMISSION -> {
                    ActivityRecorder.clear()
                    PermissionChecker.hasFlowPermission(activity)
                    updateButtonStates()
                    // If setupViews opened the flow page directly, firstJump is still true, so
                    // this schedules the 5-second jump. If setupViews already scheduled one, this
                    // call does nothing.
                    autoJump(true)
                    dismissIfGranted()
                }

                REQUEST_SYSTEM_SETTING -> {
                    ActivityRecorder.clear()
                    PermissionChecker.hasSystemSettingPermission(activity)
                    updateButtonStates()
                    dismissIfGranted()
                }
            }
        }
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell which page returned.
         */
        private const val REQUEST_FLOW_PERMISSION = 1
        private const val REQUEST_SYSTEM_SETTING = 31

        /**
         * This builds the dialog, attaches the listener, adds it with commitAllowingStateLoss so
         * the commit does not throw after state is saved, and returns the instance.
         */
        fun show(
            fragmentManager: FragmentManager, source: String,
            listener: PermissionListener
        ) = OVSpecialPermissionDialog(source).apply {
            this.listener = listener
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this, StringDecoder.decode(""))
            transaction.commitAllowingStateLoss()
        }
    }
}
