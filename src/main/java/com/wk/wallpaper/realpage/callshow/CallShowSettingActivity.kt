/*
 * Shows the call-show settings screen: an on/off switch kept in preferences, plus rows that each
 * send the user to a system permission or settings page. Clicking the auto-start, write-settings
 * or battery row stores a pending kind in pendingAction. When the user comes back, onResume reads
 * every state again through CallPermissionHelper, refreshes the status labels with setStatusText,
 * and reports an event chosen by pendingAction. The runtime-permission row either asks for five
 * permissions through PermissionX or, once a refusal is on record, shows a dialog that leads to
 * the app details page.
 */
package com.wk.wallpaper.realpage.callshow

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.IntentUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.blizzard.tool.utils.PrefsUtils
import com.permissionx.guolindev.PermissionX
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.wk.callmodule.util.CallPermissionHelper
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.ActivityCallShowSettingBinding
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wp.host.StringDecoder

import unnamed.DialogCallback
import com.permissionx.guolindev.callback.RequestCallback as PermissionCallback

/**
 * 来电秀设置页面，提供来电秀开关和权限引导入口。
 *
 * @see CallPermissionHelper 权限检测与设置跳转
 */
@Route(path = "/callshow/setting")
class CallShowSettingActivity : AbstractActivity<ActivityCallShowSettingBinding>() {

    // 待处理的授权操作类型（0=无，1=自启，2=写设置，3=电池优化），用于 onResume 回流后区分埋点来源
    private var pendingAction: Int = 0

    /**
     * 未开启自启动时打开自启动设置页，并等待回流
     */
    private fun onAutoStartClick(activity: CallShowSettingActivity, view: View) {
        // The event is reported before the early return, so a click is counted even when auto
        // start is already on.
        EventStatsUtil.trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // If auto start is already on, nothing is opened and pendingAction keeps whatever value it
        // had before.
        if (CallPermissionHelper.isAutoStartEnabled(activity)) {
            return
        }
        CallPermissionHelper.openAutoStartSettings(activity)
        // pendingAction=1 表示等待自启授权回流
        pendingAction = 1
    }

    /**
     * 打开写设置页，并等待回流
     */
    private fun onWriteSettingsClick(activity: CallShowSettingActivity, view: View) {
        // Unlike auto start, there is no check of the current state here, so every click opens the
        // write-settings page.
        EventStatsUtil.trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        CallPermissionHelper.openWriteSettings(activity)
        // pendingAction=2 表示等待写设置授权回流
        pendingAction = 2
    }

    /**
     * 打开悬浮窗设置页
     */
    private fun onOverlayPermissionClick(activity: CallShowSettingActivity, view: View) {
        EventStatsUtil.trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // No pendingAction is set here, so coming back from the overlay page sends no result
        // event, but onResume still refreshes the overlay label.
        CallPermissionHelper.openFloatWindowSettings(activity)
    }

    /**
     * 打开电池优化设置页，并等待回流
     */
    private fun onBatteryOptimizationClick(activity: CallShowSettingActivity, view: View) {
        EventStatsUtil.trackEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        CallPermissionHelper.openBatteryOptimizationSettings(activity)
        // pendingAction=3 表示等待电池优化回流
        pendingAction = 3
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityCallShowSettingBinding {
        return ActivityCallShowSettingBinding.inflate(inflater)
    }

    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, false)

        binding.ivBack.setOnClickListener { onBackPressed() }

        // 初始化来电秀开关状态
        binding.switchCallShow.isChecked = PrefsUtils.getBoolean(StringDecoder.decode(""), true)
        // The listener is attached only after isChecked is restored, so loading the saved value
        // neither writes it back nor fires the state event; the saved flag defaults to true when
        // nothing is stored.
        binding.switchCallShow.setOnCheckedChangeListener { _, isChecked ->
            PrefsUtils.putBoolean(StringDecoder.decode(""), isChecked)
            EventStatsUtil.trackState(
                StringDecoder.decode(""),
                StringDecoder.decode(if (isChecked) "" else "")
            )
        }

        // The same five permissions are written twice, once here for the granted check and once in
        // the request call below, so a change to one list must be copied to the other.
        val permissions = listOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        binding.layoutPermission.setOnClickListener {
            // 所有必需权限已授予便不再次弹窗申请
            if (permissions.all { PermissionX.isGranted(this, it) }) {
                // When all five are granted, the click does nothing and sends no event.
                return@setOnClickListener
            }
            // 未被永久拒绝且未标记过时直接申请，否则引导至应用详情页手动开启
            val canRequestDirectly = !CallPermissionHelper.hasPermanentlyDenied(this, permissions) &&
                    !PrefsUtils.getBoolean(StringDecoder.decode(""), false)
            if (canRequestDirectly) {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                PermissionX.init(this)
                    .permissions(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    .request(object : PermissionCallback {
                        // allGranted is false even if only one of the five is refused, and that
                        // case counts as a refusal.
                        override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                            if (allGranted) {
                                EventStatsUtil.trackEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            } else {
                                EventStatsUtil.trackEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                                // Records the refusal so that later clicks show the dialog;
                                // nothing in this class ever sets the flag back to false.
                                PrefsUtils.putBoolean(StringDecoder.decode(""), true)
                            }
                            // Only the battery label is refreshed after the request; the other
                            // labels are refreshed by onResume.
                            setStatusText(
                                CallPermissionHelper.isBatteryOptimizationIgnored(this@CallShowSettingActivity),
                                binding.tvBatteryStatus
                            )
                        }
                    })
            } else {
                val dialog = NormalDialog(
                    this,
                    StringDecoder.decode("")
                )
                // The top image is added only when neither AppConfig dialog-style flag is true.
                if (!AppConfig.isCustomDialogStyle() && !AppConfig.isPlainDialogStyle()) {
                    dialog.setTopImage(R.drawable.bg_dialog_no_permission)
                }
                dialog.setCancelText(StringDecoder.decode(""))
                dialog.setTitle(StringDecoder.decode(""))
                dialog.setConfirmText(StringDecoder.decode(""))
                // Only confirm does anything: it opens this app's details page so the user can
                // grant the permissions by hand. The cancel and dismiss callbacks are empty.
                dialog.setListener(object : DialogCallback {
                    override fun onConfirm() {
                        EventStatsUtil.trackEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                        val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(this@CallShowSettingActivity.packageName)
                        startActivity(intent)
                    }

                    override fun onCancel() {}

                    override fun onDismiss() {}
                })
                dialog.show()
            }
        }

        binding.layoutFloatWindow.setOnClickListener { onOverlayPermissionClick(this, it) }

        binding.layoutAutoStart.setOnClickListener { onAutoStartClick(this, it) }

        binding.layoutWriteSettings.setOnClickListener { onWriteSettingsClick(this, it) }

        binding.layoutBatteryOptimization.setOnClickListener { onBatteryOptimizationClick(this, it) }

        // The page-show event is sent once per initView call, not on each resume.
        EventStatsUtil.trackPageShow(StringDecoder.decode(""))
    }

    override fun releaseResources() {
    }

    override fun onResume() {
        super.onResume()
        // The debug log is limited to API 23 and above because Settings.System.canWrite exists
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.logD(
                StringDecoder.decode(""),
                StringDecoder.decode("") + CallPermissionHelper.isWriteSettingsEnabled(this) +
                        StringDecoder.decode("") + isEnabledInSecureSettings(this) +
                        StringDecoder.decode("") + Settings.System.canWrite(this)
            )
        }
        // All four states are read again on each resume, including the first one after initView,
        // so the labels are correct whenever the page is visible.
        val autoStartEnabled = CallPermissionHelper.isAutoStartEnabled(this)
        val floatWindowEnabled = CallPermissionHelper.isFloatWindowEnabled(this)
        val writeSettingsEnabled = CallPermissionHelper.isWriteSettingsEnabled(this)

        setStatusText(writeSettingsEnabled, binding.tvWriteSettingsStatus)
        setStatusText(floatWindowEnabled, binding.tvFloatWindowStatus)

        val batteryOptEnabled = CallPermissionHelper.isBatteryOptimizationIgnored(this)
        setStatusText(batteryOptEnabled, binding.tvBatteryStatus)

        setStatusText(autoStartEnabled, binding.tvAutoStartStatus)

        // 根据回流前的操作类型上报授权结果
        if (pendingAction == 1) {
            // Each pending kind (1, 2 or 3) picks one of two events by autoStartEnabled.
            // pendingAction is never reset, so the same event is sent again on every later resume
            // until another row changes the value.
            if (autoStartEnabled) {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            } else {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
        }

        // Kind 2 also tests autoStartEnabled, not writeSettingsEnabled, when picking its event.
        if (pendingAction == 2) {
            if (autoStartEnabled) {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            } else {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
        }

        // Kind 3 also tests autoStartEnabled, not batteryOptEnabled, when picking its event.
        if (pendingAction == 3) {
            if (autoStartEnabled) {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            } else {
                EventStatsUtil.trackEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            }
        }

    }

    // 按开启状态设置状态文字和颜色
    private fun setStatusText(enabled: Boolean, textView: TextView) {
        // Both branches take their label text and color from decoded strings, so the look of the
        // enabled and disabled states is set only by those values.
        if (enabled) {
            textView.text = StringDecoder.decode("")
            textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            textView.text = StringDecoder.decode("")
            textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    // 检查本应用包名是否出现在对应的 Settings.Secure 列表中
    private fun isEnabledInSecureSettings(context: Context): Boolean {
        val packageName = context.packageName
        // The secure setting is read as one flat string; if it is missing, the result is null.
        val flat = Settings.Secure.getString(
            context.contentResolver,
            StringDecoder.decode("")
        )
        // A null setting gives false. The check is a plain substring match, so any entry whose
        // text contains the package name counts as enabled.
        return flat?.contains(packageName) == true
    }

    // 先按 action 打开设置页，找不到时改用指定组件
    private fun openSettingsPage() {
        // The first attempt uses an action intent that carries this package's name as an extra;
        // NEW_TASK lets the page start in its own task.
        try {
            val intent = Intent(StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The fallback runs only when no activity handles the action. It targets an explicit
            // component with a fixed extra.
            try {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                startActivity(intent)
            } catch (ex: Exception) {
                // Any failure of the fallback is logged and swallowed, so a missing settings page
                // never crashes the screen.
                LogUtils.logE(StringDecoder.decode("") + ex)
            }
        }
    }
}
