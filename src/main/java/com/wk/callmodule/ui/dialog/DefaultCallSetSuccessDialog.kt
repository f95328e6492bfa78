/*
 * Shows a success dialog with a Lottie animation and a countdown label, and closes it either from
 * the close button or automatically. A timer in disposables drives the countdown on the main
 * thread. dismiss clears and disposes that timer, so no ticks reach the view after it closes.
 */
package com.wk.callmodule.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.wk.callmodule.databinding.DialogDefaultCallSetSuccessBinding
import com.wp.host.StringDecoder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class DefaultCallSetSuccessDialog(private val activity: Activity) : BindingDialog<DialogDefaultCallSetSuccessBinding>(activity) {
    private val disposables = CompositeDisposable()

    override fun initBinding() {
        setBinding(DialogDefaultCallSetSuccessBinding.inflate(layoutInflater))
    }

    @SuppressLint("", "CheckResult")
    override fun setupListeners() {
        // 播放成功动画
        playSuccessAnimation()
        getBinding().btnClose.setOnClickListener {
            dismiss()
        }
        // intervalRange(0, 4, 4, 1 s) emits 0 at 4 s, then 1, 2 and 3 one second apart. The label
        // shows 4 - time, so tick 0 shows "4" and tick 1 shows "3".
        disposables.add(
            Observable.intervalRange(0, 4, 4, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time ->
                    getBinding().tvCountdown.text = "${4 - time.toInt()}${StringDecoder.decode("")}"
                    // On tick 1, at 5 s, the dialog closes. dismiss disposes the timer, so ticks 2
                    // and 3 are never delivered.
                    if (time.toInt() == 1) {
                        dismiss()
                    }
                }
        )
    }

    private fun playSuccessAnimation() {
        // 设置动画资源
        getBinding().lottieView.run {
            imageAssetsFolder = StringDecoder.decode("")
            setAnimation(StringDecoder.decode(""))
            playAnimation()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Disposing also stops the timer if the close button was pressed first.
        disposables.clear()
        disposables.dispose()
    }

    fun getHostActivity(): Activity {
        return activity
    }
}
