/*
 * Dialog tied to a FragmentActivity. When its listener hook runs, it sets the animation view's
 * image folder and animation source, makes the view visible and starts playback. Dismissing it
 * also destroys the held ad worker, if there is one.
 */
package com.wk.callmodule.ui.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.wk.callmodule.databinding.DialogGoAutopermissionBinding
import com.wp.host.StringDecoder
import com.xm.ark.adcore.core.AdWorker

class GoAutoPermissionDialog(val activity: FragmentActivity) :
    BindingDialog<DialogGoAutopermissionBinding>(activity) {

    override fun setupListeners() {
        startAnimation()
    }

    private fun startAnimation() {
        binding.lottieView.apply {
            imageAssetsFolder = StringDecoder.decode("")
            setAnimation(StringDecoder.decode(""))
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    override fun initBinding() {
        binding = DialogGoAutopermissionBinding.inflate(layoutInflater)
    }

    private var adWorker: AdWorker? = null

    override fun dismiss() {
        super.dismiss()
        adWorker?.destroy()
    }


    private fun adReward() {

    }
}
