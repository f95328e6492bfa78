/*
 * Non-cancelable dialog that picks its message text from a type code. On confirm it notifies an
 * optional close listener, dismisses itself and posts a MessageEvent on the default EventBus. The
 * no-argument constructor uses typeThree, and the other constructors also keep a fragment or
 * activity reference.
 */
package com.wk.callmodule.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wk.callmodule.databinding.DialogPermissionStrongBinding
import com.wp.host.StringDecoder
import com.xm.ark.base.common.MessageEvent
import org.greenrobot.eventbus.EventBus

class PermissionStrongDialog(
    val type: Int
) :
    CallShowBaseDialog<DialogPermissionStrongBinding>() {

    constructor() : this(typeThree)

    constructor(type: Int, pageFragment: Fragment) : this(type) {
        this.pageFragment = pageFragment
    }

    constructor(type: Int, pageActivity: Activity) : this(type) {
        this.pageActivity = pageActivity
    }


    override fun onBindViews(view: View) {
        isCancelable = false
        // Types four, five, six and ten each get their own text. Every other value, including the
        // default typeThree, falls to the else branch.
        binding.tvContent.text = when (type) {
            typeFour -> StringDecoder.decode("")
            typeFive -> StringDecoder.decode("")
            typeSix -> StringDecoder.decode("")
            typeTen -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        binding.btnConfirm.setOnClickListener {
            // The listener is called before dismiss, and a null listener is skipped.
            closeListener?.close()
            dismiss()
            EventBus.getDefault().post(MessageEvent(36, StringDecoder.decode("")))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private var pageFragment: Fragment? = null

    private var pageActivity: Activity? = null

    private var closeListener: CloseListener? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?) {
        binding = DialogPermissionStrongBinding.inflate(layoutInflater, container, false)
    }

    companion object {
        /**
         * These are mutable vars. Reassigning one changes which type the when in onBindViews
         * matches, and typeThree's current value is what the no-argument constructor passes.
         */
        var typeOne = 1

        var typeSix = 6

        var typeNine = 9

        var typeTwo = 2

        var typeEight = 8

        var typeThree = 3

        var typeFour = 4

        var typeFive = 5

        var typeSeven = 7

        var pendingType = 0

        var typeTen = 10

        var typeEleven = 11
    }

    interface CloseListener {
        fun close()
    }

    fun setCloseListener(closeListener: CloseListener) {
        this.closeListener = closeListener
    }

    fun getCloseListener(): CloseListener? {
        return closeListener
    }

    /**
     * Unlike setCloseListener, this accepts null, so it can also clear the listener.
     */
    fun assignCloseListener(closeListener: CloseListener?) {
        this.closeListener = closeListener
    }


}
