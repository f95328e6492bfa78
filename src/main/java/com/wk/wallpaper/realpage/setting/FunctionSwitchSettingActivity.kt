/*
 * Settings screen with two controls: a switch that turns the video wallpaper's sound on or off
 * through WallpaperHelper and records each change as an event, and a row that opens a confirmation
 * dialog before the restore. Only the dialog's confirm callback does the restore.
 */
package com.wk.wallpaper.realpage.setting

import android.view.LayoutInflater
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.databinding.ActivityFunctionSwitchSettingBinding
import com.wk.wallpaper.realpage.dialog.NormalDialog
import unnamed.DialogCallback
import unnamed.WallpaperHelper

/**
 * The Mine tab's function switches: the video wallpaper's sound, and restoring the system wallpaper after
 * a confirmation, through the helpers the Mine tab uses.
 */
class FunctionSwitchSettingActivity : AbstractActivity<ActivityFunctionSwitchSettingBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityFunctionSwitchSettingBinding {
        return ActivityFunctionSwitchSettingBinding.inflate(inflater)
    }

    override fun initView() {
        binding.backButton.setOnClickListener { finish() }
        // The switch shows sound on when the wallpaper is not muted; it is set before the listener
        // is attached, so this initial value neither writes the setting nor records an event.
        binding.switchSound.isChecked = !WallpaperHelper.isMuted(this)
        binding.switchSound.setOnCheckedChangeListener { _, isChecked ->
            WallpaperHelper.setSoundEnabled(isChecked, this)
            EventStatsUtil.trackEvent("我的", if (isChecked) "功能开关_开启壁纸声音" else "功能开关_关闭壁纸声音")
        }
        binding.rlRestore.setOnClickListener { confirmRestore() }
    }

    private fun confirmRestore() {
        val dialog = NormalDialog(this, "恢复系统壁纸提示")
        dialog.setTitle("是否确定恢复系统壁纸？")
        dialog.setTopBgVisible(false)
        dialog.setConfirmText("确定")
        dialog.setCancelText("取消")
        dialog.setListener(object : DialogCallback {
            override fun onConfirm() {
                // clearWallpaper() is the Context call that puts the system's default wallpaper
                // back; the helper is reset after it, then the user is told and the event
                // recorded.
                clearWallpaper()
                WallpaperHelper.reset(this@FunctionSwitchSettingActivity)
                ToastUtils.showShort("已恢复系统壁纸")
                EventStatsUtil.trackEvent("我的", "功能开关_恢复系统壁纸")
            }
        })
        dialog.show()
    }
}
