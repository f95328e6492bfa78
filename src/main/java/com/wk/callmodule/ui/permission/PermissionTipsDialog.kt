/*
 * Shows a full-screen, untitled dialog fragment whose tip text is rendered from HTML. The text
 * comes from a fragment argument through the params delegate and is applied in onViewCreated.
 * setTipText can replace it later, but only once the view exists.
 */
package com.wk.callmodule.ui.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.wk.callmodule.R
import com.wk.callmodule.util.params
import com.wp.host.StringDecoder

/**
 * 显示权限提示弹框，文案通过参数传入
 */
class PermissionTipsDialog : DialogFragment() {

    /**
     * Assigned only in onViewCreated, which is why setTipText checks isInitialized first.
     */
    private lateinit var tipTextView: TextView
    private val tipText: String by params<String>(StringDecoder.decode(""))

    /**
     * 视图创建后更新提示文案，视图创建前调用无效
     */
    fun setTipText(text: String) {
        // Before the view exists the text is dropped rather than stored, so onViewCreated still
        // shows the argument text.
        if (this::tipTextView.isInitialized) {
            this.tipTextView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_permission_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.tipTextView = requireView().findViewById(R.id.tv_permission_toast)
        // Legacy HTML mode lets markup in the argument, such as bold or colour tags, render as
        // styled text.
        this.tipTextView.text = HtmlCompat.fromHtml(tipText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
