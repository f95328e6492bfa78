/*
 * An AppCompat dialog base holding a ViewBinding that the subclass creates in initBinding.
 * onCreate sets the binding root as content, calls setupListeners, then applies the centered
 * full-width window style. Helper methods switch the window to full screen or to wrap-content
 * size, each with its own dim level and a transparent background.
 */
package com.wk.callmodule.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.wk.callmodule.R

abstract class BindingDialog<V>(context: Context) : androidx.appcompat.app.AppCompatDialog(context) where V : ViewBinding {

    // The subclasses use both the property and getBinding()/setBinding(): the accessors take other JVM names
    @get:JvmName("binding") @set:JvmName("binding")
    lateinit var binding: V

    fun getBinding(): V = binding

    fun setBinding(binding: V) {
        this.binding = binding
    }

    abstract fun initBinding()

    abstract fun setupListeners()

    // 全屏显示
    fun applyFullScreen() {
        window?.apply {
            setDimAmount(0.7f)
            setBackgroundDrawableResource(R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    // 固定半透, 自适应内容
    fun showDimmedWrapContent() {
        window?.apply {
            setDimAmount(0.5f)
            setBackgroundDrawableResource(R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    //中间显示, 宽度满格
    open fun setCenteredFullWidth() {
        window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = android.view.Gravity.CENTER
            }
        }
    }

    fun showAndGetBinding(): V {
        // The first show runs onCreate, which calls initBinding, so the binding is set before it
        // is returned; on later calls the existing binding is returned.
        show()
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setContentView(binding.root)

        setupListeners()
        // Runs last and is open, so by default it overrides width and gravity set in
        // setupListeners. For example, showDimmedWrapContent called there ends with a MATCH_PARENT
        // width and centered gravity, while its wrap-content height and 0.5 dim remain.
        setCenteredFullWidth()
    }
}
