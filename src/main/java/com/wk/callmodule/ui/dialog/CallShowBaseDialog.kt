/*
 * A DialogFragment base class whose subclasses provide a ViewBinding and the code that binds its
 * views. In onCreate it sets a no-title style. onCreateView calls createContentView, which must
 * assign binding, and then returns binding.root. onViewCreated passes that view to onBindViews.
 * onStart stretches the window to full width, wraps its height, centres it and makes the dialog
 * non-cancelable before the base class shows it. show and dismiss use the state-loss-tolerant
 * transaction calls, so they can run after the host has saved its state.
 */
package com.wk.callmodule.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.wk.callmodule.R
import com.wp.host.StringDecoder

abstract class CallShowBaseDialog<V : ViewBinding> : DialogFragment() {
    /**
     * Must be assigned inside createContentView. Otherwise onCreateView throws
     * UninitializedPropertyAccessException when it reads binding.root.
     */
    lateinit var binding: V

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?)
    abstract fun onBindViews(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置Dialog样式
        setStyle(STYLE_NO_TITLE, R.style.dialog_center)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        createContentView(inflater, container)
            dialog!!.requestWindowFeature(STYLE_NO_TITLE)
        return binding.root
    }

    override fun onStart() {
        // 配置Dialog布局
        dialog?.window?.apply {
            // The attributes object is edited and then assigned back, because the window only
            // applies layout changes through that setter.
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT  // 宽度填充父容器
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度包裹内容
            params.gravity = Gravity.CENTER                     // 居中
            attributes = params
            // Inside apply this call resolves to the fragment, not the window, so back presses and
            // outside taps do not close the dialog.
            setCancelable(false)
            setCancelable(false)
        }
        // Runs after the layout is configured, so the dialog appears with these attributes already
        // set.
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindViews(view)
    }

    /**
     * 设置Dialog背景色
     * @param color Int 颜色值
     */
    open fun setBackgroundColor(@ColorInt color: Int) {
        // The dialog!! assertion throws NullPointerException if the fragment's dialog has not been
        // created yet. The same applies to the two setters below.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * 设置Dialog暗化程度
     * @param darkAmount Float 背景暗化比例
     */
    open fun setDialogDimAmount(darkAmount: Float) {
        dialog!!.window?.setDimAmount(darkAmount)
    }

    /**
     * 设置 Dialog 大小
     * @param width Int
     * @param height Int
     */
    open fun setDialogSize(width: Int, height: Int) {
        dialog!!.window?.setLayout(width, height)
    }

    /**
     * 支持安全显示Dialog方法
     * @param manager FragmentManager
     */
    fun show(manager: FragmentManager?) {
        // A null manager fails at once with the decoded message instead of being ignored.
        if (manager == null) throw NullPointerException(StringDecoder.decode(""))
        manager.beginTransaction().run {
            // tag 取自函数引用的字符串形式
            add(this@CallShowBaseDialog, (this@CallShowBaseDialog.javaClass::getSimpleName).toString())
            // Allows state loss, so showing after onSaveInstanceState does not throw, but the
            // dialog may not be restored after recreation.
            commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // A fragment with no activity is detached, so the call does nothing instead of dismissing.
        if (activity == null) return
        dismissAllowingStateLoss()
    }
}
