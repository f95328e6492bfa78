/*
 * An AppCompatDialogFragment base in which each subclass creates a ViewBinding and may override
 * window gravity, size, padding and back-key behaviour. onCreateView builds the binding and
 * configures the dialog window and cancel rules before returning the binding root. onViewCreated
 * then calls setupViews and then initData. By default the window is centered, full width and
 * wrap-content height with no padding, and the dialog cannot be dismissed by back or an outside
 * touch.
 */
package com.wk.callmodule.ui.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragmentDialog<VB>() : AppCompatDialogFragment() where VB : ViewBinding {

    protected open fun getWindowGravity() = Gravity.CENTER
    protected open fun getWindowWidth() = MATCH_PARENT
    protected open fun getWindowHeight() = WRAP_CONTENT

    protected open fun isCancelableOnBack() = false
    protected open fun getWindowPadding() = Rect(0,0,0,0)

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    protected lateinit var binding: VB

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        configureWindow()
        configureDialog()
        return binding.root
    }

    protected open fun configureWindow() {
        // Skips window setup when the fragment has no dialog.
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val padding = getWindowPadding()
        // Padding on the decor view sets the gap between the window edge and the binding root,
        // since the transparent background leaves that gap invisible.
        window.decorView.setPadding(padding.left,padding.top,padding.right,padding.bottom)
        val layoutParams = window.attributes.apply {
            gravity = getWindowGravity()
            width = getWindowWidth()
            height = getWindowHeight()
        }
        window.attributes = layoutParams
    }

    open fun configureDialog(){
        dialog?.setCancelable(isCancelableOnBack())
        dialog?.setCanceledOnTouchOutside(isCancelableOnBack())
        dialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key. When isCancelableOnBack is false, back
                // presses are swallowed; when it is true, the key passes on to the now cancelable
                // dialog.
                !isCancelableOnBack()
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(savedInstanceState)
        initData()
    }

    abstract fun setupViews(savedInstanceState: Bundle?)

    abstract fun initData()
}
