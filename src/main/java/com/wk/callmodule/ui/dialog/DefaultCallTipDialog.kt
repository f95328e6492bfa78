/*
 * Shows a tip dialog whose title and content depend on type, with the app name placed between
 * decoded text pieces. Type 1 reads the name through AppUtils. Type 2 reads it through
 * AppNameUtils using the host activity's package name.
 */
package com.wk.callmodule.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.blankj.utilcode.util.AppUtils
import com.blizzard.tool.utils.AppNameUtils
import com.wk.callmodule.databinding.DialogDefaultcallTipBinding
import com.wp.host.StringDecoder

/**
 * 默认来电提示
 */
class DefaultCallTipDialog(private val type: Int, private val activity: Activity) : BindingDialog<DialogDefaultcallTipBinding>(activity) {
    override fun initBinding() {
        setBinding(DialogDefaultcallTipBinding.inflate(layoutInflater))
    }

    @SuppressLint("")
    override fun setupListeners() {
        // Only types 1 and 2 set text. Any other value keeps the layout's default title and
        // content.
        when (type) {
            1 -> {
                getBinding().tvTitle.text = StringDecoder.decode("")
                getBinding().tvContent.text = "${StringDecoder.decode("")}${AppUtils.getAppName()}${StringDecoder.decode("")}"
            }

            2 -> {
                getBinding().tvTitle.text = StringDecoder.decode("")
                getBinding().tvContent.text = "${StringDecoder.decode("")}${AppNameUtils.getAppName(activity, activity.packageName)}${StringDecoder.decode("")}"
            }
        }
    }

    fun getType(): Int {
        return type
    }

    fun getHostActivity(): Activity {
        return activity
    }
}
