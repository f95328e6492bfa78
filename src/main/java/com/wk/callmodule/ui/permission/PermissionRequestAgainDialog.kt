/*
 * Shows the permission-retention dialog inherited from PermissionRetainDialog and reports the
 * user's choice as a boolean callback. create builds the dialog, attaches the callback, blocks
 * cancelling, stores the text-override flag as an argument and then shows the dialog. That flag is
 * later read back through the params delegate, and initViews uses it to rewrite the dialog's text.
 */
package com.wk.callmodule.ui.permission

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.test.rommatch.dialog.PermissionRetainDialog
import com.wk.callmodule.R
import com.wk.callmodule.util.params
import com.wk.callmodule.util.setArgs
import com.wp.host.StringDecoder

class PermissionRequestAgainDialog(activity: FragmentActivity? = null) : PermissionRetainDialog(activity) {

    /**
     * Read from the fragment arguments by the params delegate, so the key here must equal the key
     * passed to setArgs in create.
     */
    private val textOverrideEnabled by params<Boolean>(StringDecoder.decode(""))
    var callback: ((Boolean) -> Unit)? = null

    /**
     * The open button reports true, while giveup and close_iv report false. The callback runs
     * before dismiss, and any other id is ignored.
     */
    override fun onViewClicked(id: Int) {
        when (id) {
            R.id.open -> {
                this.callback?.invoke(true)
                dismiss()
            }
            R.id.giveup,
            R.id.close_iv -> {
                this.callback?.invoke(false)
                dismiss()
            }
        }
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // Only direct children of the root are checked, so nested TextViews keep their text, and
        // every matched child gets the same decoded string.
        if (textOverrideEnabled && view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                if (childView is TextView) {
                    childView.text = StringDecoder.decode("")
                }
            }
        }
    }

    companion object {
        /**
         * 创建并显示弹窗
         * @param activity Activity context
         */
        fun create(
            activity: FragmentActivity,
            textOverrideEnabled: Boolean,
            callback: (Boolean) -> Unit
        ): PermissionRequestAgainDialog {
            val dialog = PermissionRequestAgainDialog(activity)
            dialog.callback = callback
            dialog.isCancelable = false // 防止误关闭
            // Arguments are set before showDialog so that initViews can already read the flag.
            dialog.setArgs(StringDecoder.decode("") to textOverrideEnabled)
            dialog.showDialog(StringDecoder.decode(""))
            return dialog
        }
    }

}
