/*
 * A base AppCompat dialog tied to an Activity: subclasses supply a layout resource and window
 * settings through overridable getters. On creation, onCreate inflates that layout and sets it as
 * content. It then applies the window animation, size, gravity and Y offset, hands the inflated
 * view to the subclass, and finally installs the stored dismiss listener. The setters store
 * listeners and flags and return the dialog, so calls can be chained before showing. showIfAlive
 * and dismissIfAlive check the Activity state first, so the window is neither shown nor dismissed
 * while the host Activity is finishing or destroyed.
 */
package com.wk.callmodule.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt

@Deprecated(message = "Stop Use,exit for history class")
abstract class AppCompatDialog(private val activity: Activity) : androidx.appcompat.app.AppCompatDialog(activity) {

    private var firstClickListener: View.OnClickListener? = null
    private var secondClickListener: View.OnClickListener? = null
    private var thirdClickListener: View.OnClickListener? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelable: Boolean = true

    /**
     * Only called from onCreate, so setDismissListener must be called before the dialog is first
     * created for its listener to be installed.
     */
    private fun applyDismissListener() {
        setOnDismissListener(dismissListener)
    }

    /**
     *  配置颜色
     */
    open fun setWindowBackgroundColor(@ColorInt color: Int) {
        // Returns without change when the dialog has no window.
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * 获取布局资源Id，需要子类实现
     */
    abstract fun getLayoutId(): Int

    /**
     * 配置窗口的高度, 默认为Wrap_Content
     */
    open fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * 配置窗口的位置,默认居中
     */
    open fun getWindowGravity(): Int = Gravity.CENTER

    /**
     * 配置窗口的宽度, 默认为MATCH_PARENT
     */
    open fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * 配置窗口动画, 默认无动画
     */
    open fun getWindowAnimations(): Int = 0

    /**
     * 配置窗口的Y值
     */
    open fun getWindowY(): Int = 0

    /**
     * 配置窗口属性, 你可以在这里设置颜色, 宽度等
     */
    open fun applyWindowLayout() {
        val window = window
        // The default of 0 means no animation; only a positive resource id is applied.
        if (getWindowAnimations() > 0) {
            window?.setWindowAnimations(getWindowAnimations())
        }
        // The transparent background removes the default dialog frame so the layout draws its own
        // background. Because it runs in onCreate, it also replaces any color set earlier through
        // setWindowBackgroundColor.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = getWindowWidth()
        params?.height = getWindowHeight()
        params?.gravity = getWindowGravity()
        params?.y = getWindowY()
        // Reassigning the attributes is what makes the window apply the edited width, height,
        // gravity and y offset.
        window?.attributes = params
    }

    /**
     * 布局View加载完成
     */
    abstract fun onContentViewCreated(view: View)

    fun setDialogCancelable(flag: Boolean): androidx.appcompat.app.AppCompatDialog {
        cancelable = flag
        return this
    }

    fun showIfAlive() {
        // Skips when the dialog is already visible or the Activity can no longer host a window.
        if (isShowing || activity.isDestroyed || activity.isFinishing) {
            return
        }
        show()
    }

    fun setFirstClickListener(listener: View.OnClickListener): AppCompatDialog {
        this.firstClickListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips everything below: no content, no window layout, no
        // onContentViewCreated call and no dismiss listener.
        if (getLayoutId() != 0) {
            val inflate = LayoutInflater.from(context).inflate(getLayoutId(), null)
            setContentView(inflate)
            applyWindowLayout()
            // The subclass gets the view only after content and window attributes are in place.
            onContentViewCreated(inflate)
            applyDismissListener()
        }
    }

    fun setSecondClickListener(listener: View.OnClickListener): androidx.appcompat.app.AppCompatDialog {
        this.secondClickListener = listener
        return this
    }

    fun setThirdClickListener(listener: View.OnClickListener): androidx.appcompat.app.AppCompatDialog {
        this.thirdClickListener = listener
        return this
    }

    fun dismissIfAlive() {
        // Only dismisses a dialog that is showing while its Activity is still alive.
        if (!isShowing || activity.isDestroyed || activity.isFinishing) {
            return
        }
        dismiss()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener): androidx.appcompat.app.AppCompatDialog {
        this.dismissListener = listener
        return this
    }
}
