/*
 * Shows a full-screen, bottom-anchored dialog that lists the permissions a call display feature
 * depends on. It marks each one as granted or not, and lets the user open the matching settings
 * page or request runtime permissions from it. Each row's click handler records an analytics event
 * and opens a settings screen or a permission flow, and some handlers also set permissionStep.
 * When the window next regains focus, onWindowFocusChanged re-reads the states, restyles the
 * labels and reports an outcome for that step. The next button dismisses the dialog and calls the
 * OnConfirmListener given to setListener, but only once a listener has been set.
 */
package com.wk.wallpaper.realpage.callshow

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.IntentUtils
import com.blizzard.tool.base.ext.applyBackgroundStyle
import com.blizzard.tool.utils.PrefsUtils
import com.permissionx.guolindev.PermissionX
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.wk.callmodule.util.PermissionHelper
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.DialogCallshowPermissionCheckBinding
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wp.host.StringDecoder

import unnamed.DialogCallback
import com.permissionx.guolindev.callback.RequestCallback as PermissionResultCallback

/**
 * The phone row's runtime request casts the Context to AppCompatActivity, so the dialog must be
 * built with an AppCompatActivity for that row to work.
 */
class CallshowPermissionCheckDialog(context: Context) : AppCompatDialog(context) {
    private var nextButton: TextView? = null

    // Which settings page was opened last: 1, 2 or 3; reported when the window regains focus
    private var permissionStep = 0
    /**
     * Receives onConfirm when the next button is tapped; while it is null the button only reports
     * the click.
     */
    private var listener: OnConfirmListener? = null
    /**
     * Status labels for the permission rows, filled in by init; applyStateStyle accepts null, so a
     * missing view is simply skipped.
     */
    private var phoneStateView: TextView? = null
    private var notificationStateView: TextView? = null
    private var floatStateView: TextView? = null
    private var systemStateView: TextView? = null
    private var autoStartStateView: TextView? = null

    init {
        val window = window
        // The decor view's default padding is cleared so the content can span the full window
        // width set below.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.setWindowAnimations(R.style.bottomShow)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Assigning the attributes back makes the window apply the new gravity and size.
        window.attributes = attributes
        // The window feature has to be requested before setContentView runs; without a title bar
        // the layout fills the dialog.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogCallshowPermissionCheckBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        setContentView(binding.root)
        // Both close buttons dismiss the dialog, and each one reports its own event first.
        findViewById<View>(R.id.iv_close1)!!.setOnClickListener { v ->
            closeDialogClick(v)
        }
        findViewById<View>(R.id.iv_close)!!.setOnClickListener { v ->
            closeDialogButtonClick(v)
        }
        nextButton = findViewById(R.id.next)
        phoneStateView = findViewById(R.id.tv_phone_state)
        notificationStateView = findViewById(R.id.tv_notification_state)
        floatStateView = findViewById(R.id.tv_float_state)
        systemStateView = findViewById(R.id.tv_system_state)
        autoStartStateView = findViewById(R.id.tv_auto_start_state)
        nextButton!!.setOnClickListener { v ->
            handleNextClick(v)
        }
        // Initial styling of the four checked rows, done once at construction and again on each
        // focus gain.
        applyStateStyle(PermissionHelper.isFloatEnabled(context), floatStateView)
        applyStateStyle(PermissionHelper.isSystemEnabled(context), systemStateView)
        applyStateStyle(PermissionHelper.isPhoneEnabled(context), phoneStateView)
        applyStateStyle(PermissionHelper.isNotificationEnabled(context), notificationStateView)

        // Runtime permission names that the phone row checks before choosing between asking the
        // system and sending the user to app settings.
        val permissions =
            listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

        // Only this row requests runtime permissions in place; the other rows hand off to settings
        // pages through PermissionHelper.
        binding.layoutPhone.setOnClickListener { v ->
            requestPermissions(permissions, context, binding, v)
        }
        binding.layoutNotification.setOnClickListener { v ->
            handleNotificationClick(context, v)
        }
        binding.layoutSystem.setOnClickListener { v ->
            handleSystemClick(context, v)
        }
        binding.layoutFloat.setOnClickListener { v ->
            handleFloatClick(context, v)
        }
        binding.layoutAutoStart.setOnClickListener { v ->
            handleAutoStartClick(context, v)
        }
    }

    /**
     * Regaining focus is the signal that the user has come back from a settings screen or a
     * permission prompt, so every state is read again rather than cached.
     */
    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val notificationEnabled = PermissionHelper.isNotificationEnabled(context)
            val systemEnabled = PermissionHelper.isSystemEnabled(context)
            applyStateStyle(PermissionHelper.isFloatEnabled(context), floatStateView)
            applyStateStyle(systemEnabled, systemStateView)
            applyStateStyle(PermissionHelper.isPhoneEnabled(context), phoneStateView)
            applyStateStyle(notificationEnabled, notificationStateView)
            // Steps 1 to 3 each report one of two events, chosen by the notification check; while
            // permissionStep is still 0, nothing is reported. For example, after the float row
            // sets step 2, coming back runs the step 2 branch.
            if (permissionStep == 1) {
                if (notificationEnabled) {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                }
            }
            if (permissionStep == 2) {
                if (notificationEnabled) {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                }
            }
            if (permissionStep == 3) {
                if (notificationEnabled) {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                }
            }
        }
    }

    /**
     * Alias that forwards to setListener and returns the dialog, so calls can be chained.
     */
    fun setOnCheckListener(onConfirmListener: OnConfirmListener?) = setListener(onConfirmListener)

    fun setListener(onConfirmListener: OnConfirmListener?): CallshowPermissionCheckDialog {
        this.listener = onConfirmListener
        return this
    }

    override fun show() {
        super.show()
        // The page-show event is sent only after super.show() has put the window on screen.
        EventStatsUtil.trackPageShow(StringDecoder.decode(""))
    }

    /**
     * Sets one label's text, color and background from the enabled flag. Color.parseColor throws
     * IllegalArgumentException if the decoded string is not a valid color.
     */
    private fun applyStateStyle(enabled: Boolean, textView: TextView?) {
        if (enabled) {
            textView?.text = StringDecoder.decode("")
            textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            textView?.applyBackgroundStyle(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        } else {
            textView?.text = StringDecoder.decode("")
            textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            textView?.applyBackgroundStyle(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        }
    }


    /**
     * Callback for the next button; it is called after the dialog has been dismissed.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Every click handler ends with trackViewOnClick so the auto-track library records the click;
     * the early return in handleSystemClick calls it before leaving too.
     */
    @SensorsDataInstrumented
    private fun closeDialogClick(view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)

    }
    @SensorsDataInstrumented
    private fun closeDialogButtonClick(view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun handleAutoStartClick(context: Context, view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        PermissionHelper.openAutoStartSettings(context)
        permissionStep = 3
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun handleFloatClick(context: Context, view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        PermissionHelper.openFloatSettings(context)
        permissionStep = 2
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun handleSystemClick(context: Context, view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // When the permission is already granted, nothing is opened and permissionStep stays as it
        // was, so no new step is set for the next focus gain.
        if (PermissionHelper.isSystemEnabled(context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        PermissionHelper.openSystemSettings(context)
        permissionStep = 1
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun handleNextClick(view: View){
        // The dialog is dismissed first, then the event is reported and the listener is notified.
        if (listener != null) {
            dismiss()
            EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            listener!!.onConfirm()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun handleNotificationClick(context: Context, view: View){
        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        PermissionHelper.openNotificationSettings(context)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun requestPermissions(permissions: List<String>, context: Context, binding: DialogCallshowPermissionCheckBinding, view: View): Unit {
        // The loop stops at the first permission not granted. An empty list leaves allGranted
        // true, and then nothing is requested.
        var allGranted = true
        var i = 0
        while (true) {
            if (i >= permissions.size) {
                break
            }
            if (!PermissionX.isGranted(context, permissions[i])) {
                allGranted = false
                break
            }
            i++
        }
        // When every permission is already granted, the tap only records the click.
        if (!allGranted) {
            // Permissions refused before: send the user to the app's settings page instead of asking again
            if (PermissionHelper.hasDeniedPermission(context, permissions) || PrefsUtils.getBoolean(
                    StringDecoder.decode(""),
                    false
                )
            ) {
                // The stored flag is set after a refused request further down, so once it is set
                // this branch is taken on every later tap.
                val normalDialog = NormalDialog(
                    context,
                    StringDecoder.decode("")
                )
                // The top image is added only when the app is in neither audit mode nor lite mode.
                if (!AppConfig.isAuditMode() && !AppConfig.isLiteMode()) {
                    normalDialog.setTopImage(R.drawable.bg_dialog_no_permission)
                }
                normalDialog.setCancelText(StringDecoder.decode(""))
                normalDialog.setTitle(StringDecoder.decode(""))
                normalDialog.setConfirmText(StringDecoder.decode(""))
                normalDialog.setListener(object : DialogCallback {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                        val permissionIntent =
                            IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName)
                        // Opens this app's details page in system settings, where the user can
                        // turn permissions on by hand.
                        context.startActivity(permissionIntent)
                    }

                    override fun onClose() {
                    }
                })
                normalDialog.show()
            } else {
                EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                // Any Context that is not an AppCompatActivity makes this cast throw
                // ClassCastException before the request starts.
                PermissionX.init(context as AppCompatActivity)
                    .permissions(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    .request(object : PermissionResultCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: MutableList<String>,
                            deniedList: MutableList<String>
                        ) {
                            // This allGranted is PermissionX's result for the request and shadows
                            // the local flag of the same name.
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
                                // Records the refusal so the next tap shows the settings dialog
                                // instead of prompting again.
                                PrefsUtils.putBoolean(StringDecoder.decode(""), true)
                            }
                            // Only the phone label is restyled here; the other labels wait for the
                            // next focus change.
                            applyStateStyle(
                                PermissionHelper.isPhoneEnabled(context),
                                binding.tvPhoneState
                            )
                        }
                    })
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
