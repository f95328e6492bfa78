/*
 * Overlay that shows a label over an animation. show fills the label, starts the looping animation
 * and makes the overlay visible, and hide cancels the animation and hides the overlay.
 */
package com.wk.callmodule.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.wk.callmodule.databinding.LayoutCallShowSettingAnimBinding
import com.wp.host.StringDecoder

class CallShowSettingAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding =
        LayoutCallShowSettingAnimBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }

    fun hide() {
        // Cancelling first stops the endless loop from running while the overlay is hidden.
        binding.animationView.cancelAnimation()
        isVisible = false
    }

    fun show(text: String? = null) {
        // A null text leaves the previous label in place.
        text?.let {
            binding.textView.text = it
        }

        binding.animationView.setImageAssetsFolder(StringDecoder.decode(""))
        binding.animationView.setAnimation(StringDecoder.decode(""))
        // Loops until hide cancels it.
        binding.animationView.repeatCount = ValueAnimator.INFINITE
        binding.animationView.isVisible = true
        isVisible = true
        // Consume clicks so they don't reach the views below
        setOnClickListener { }
        binding.animationView.playAnimation()
    }
}
