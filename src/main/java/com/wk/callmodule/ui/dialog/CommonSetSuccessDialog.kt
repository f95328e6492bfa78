/*
 * Shows a success message with a Lottie animation after a setting is applied. setupListeners
 * starts the animation and picks the message text from type. Type 6 also swaps the confirm
 * button's background. Confirming may post a one-time event before closing. dismiss then runs the
 * caller's callback and releases the ad worker.
 */
package com.wk.callmodule.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blizzard.tool.core.bus.EventBus2
import com.wk.callmodule.R
import com.wk.callmodule.databinding.DialogCommonSetSuccessBinding
import com.wk.callmodule.util.FlagStore
import com.wp.host.StringDecoder
import com.xm.ark.adcore.core.AdWorker
import videoringtone.VideoRingtoneHelper

/**
 * 通用设置成功
 */
class CommonSetSuccessDialog(
    private val type: Int,
    private val hostActivity: FragmentActivity
) : BindingDialog<DialogCommonSetSuccessBinding>(hostActivity) {
    /**
     * Set through setDismissCallback and run after every dismiss, including the one from the
     * confirm button.
     */
    private var dismissCallback: (() -> Unit)? = null
    private var adWorker: AdWorker? = null

    companion object {
        /**
         * These are the only types that change tvMessage. Any other value leaves the text from the
         * layout.
         */
        const val typeThree = 3
        const val typeFour = 4
        const val typeFive = 5
        const val typeSix = 6
        const val typeSeven = 7
    }

    override fun initBinding() {
        setBinding(DialogCommonSetSuccessBinding.inflate(layoutInflater))
    }

    override fun setupListeners() {
        setupViews()
        // 播放成功动画
        playSuccessAnimation()

        when(type){
            typeThree -> {
                getBinding().tvMessage.text = StringDecoder.decode("")
            }
            typeFour -> {
                getBinding().tvMessage.text = StringDecoder.decode("")
            }
            typeFive -> {
                getBinding().tvMessage.text = StringDecoder.decode("")
            }
            typeSix -> {
                getBinding().tvMessage.text = StringDecoder.decode("")
                getBinding().btnConfirm.setBackgroundResource(R.drawable.bg_btn_wx_call_gradient_trial_horizontal)
            }
            typeSeven -> {
                getBinding().tvMessage.text = StringDecoder.decode("")
            }
        }
        // 按钮点击事件
        getBinding().btnConfirm.setOnClickListener {
            // The event is posted only when the flag is unset and no video ringtone is set for the
            // host. Setting the flag first means later confirms skip the post for as long as
            // FlagStore keeps the value.
            if (!FlagStore.isNotified() && !VideoRingtoneHelper.isRingtoneSet(hostActivity)) {
                FlagStore.setNotified(true)
                EventBus2.post(StringDecoder.decode(""), "")
            }
            // 关闭对话框
            dismiss()
        }
    }

    private fun setupViews() {

    }

    private fun playSuccessAnimation() {
        // 设置动画资源
        getBinding().lottieView.setImageAssetsFolder(StringDecoder.decode(""))
        getBinding().lottieView.setAnimation(StringDecoder.decode(""))

        // 显示动画
        getBinding().lottieView.visibility = View.VISIBLE
        getBinding().lottieView.playAnimation()
    }

    override fun dismiss() {
        // The window is closed first, then the callback runs and the ad worker is destroyed.
        super.dismiss()
        dismissCallback?.invoke()
        adWorker?.destroy()
    }

    /**
     * 设置关闭回调
     * @param callback 关闭时的回调
     */
    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun getType(): Int {
        return type
    }

    fun getHostActivity(): FragmentActivity {
        return hostActivity
    }
}
