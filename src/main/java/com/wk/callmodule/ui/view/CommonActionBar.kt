/*
 * Title bar view that inflates a fixed layout holding a back button, a title and a right-hand
 * action button. It keeps references to the three views and has setters that pass text, colors,
 * images, visibility and click listeners on to them.
 */
package com.wk.callmodule.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.wk.callmodule.R

/**
 * this class is used for title bar.
 */
class CommonActionBar : FrameLayout {
    lateinit var backButton: ImageView
    lateinit var title: TextView
    private lateinit var actionButton: TextView

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews()
    }

    @SuppressLint("InflateParams")
    private fun initViews() {
        // Inflating with a null root drops the layout params declared on the inflated root, so
        // addView gives it this FrameLayout's default params instead.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_common_action, null)
        addView(layout)

        // Lookups search the subtree just added. Every constructor runs this, so the lateinit
        // views are set before any setter can be called.
        backButton = findViewById(R.id.iv_back)
        title = findViewById(R.id.tv_coin_tip)
        actionButton = findViewById(R.id.btn_action_right)
    }

    fun setActionBg(resId: Int) {
        actionButton.setBackgroundResource(resId)
    }

    /**
     * Passing null removes the listener.
     */
    fun setActionButtonOnClickListener(onClickListener: OnClickListener?) {
        actionButton.setOnClickListener(onClickListener)
    }

    fun setActionColor(color: Int) {
        actionButton.setTextColor(color)
    }

    fun setActionName(actionName: String) {
        actionButton.text = actionName
    }

    fun setActionVisible(visible: Boolean) {
        // GONE, unlike INVISIBLE, also frees the button's space in the bar.
        actionButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setBackButtonImg(resourceId: Int) {
        backButton.setImageResource(resourceId)
    }

    fun setBackButtonOnClickListener(onClickListener: OnClickListener) {
        backButton.setOnClickListener(onClickListener)
    }

    fun setTextColor(color: Int) {
        title.setTextColor(color)
    }

    fun setTitle(text: String?) {
        title.text = text
    }
}
