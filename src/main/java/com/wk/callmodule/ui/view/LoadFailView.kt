/*
 * Fills itself with an inflated failure layout whose refresh button forwards clicks to an optional
 * OnRefreshListener, while a looping Lottie animation plays. Every constructor runs the same
 * initView setup; callers then toggle the view with show and hide.
 */
package com.wk.callmodule.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.wk.callmodule.R
import com.wp.host.StringDecoder

class LoadFailView : FrameLayout {
    /**
     * Null until setOnRefreshListener is called; a click before then only records the analytics
     * event.
     */
    private var refreshListener: OnRefreshListener? = null
    private var refreshButton: TextView? = null

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so the layout's own root params are dropped and replaced by the
        // full-size centered params below.
        val loadFailView = LayoutInflater.from(context).inflate(R.layout.load_fail_view, null)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        addView(loadFailView, layoutParams)

        // Looked up after addView, since the button is only in this view's tree once the inflated
        // layout is attached.
        refreshButton = findViewById(R.id.btn_refresh)
        refreshButton?.setOnClickListener { clicked -> onRefreshClick(clicked) }

        val laRefresh = findViewById<LottieAnimationView>(R.id.la_refresh)
        laRefresh.imageAssetsFolder = StringDecoder.decode("")
        laRefresh.setAnimation(StringDecoder.decode(""))
        // Loops without end and starts as soon as the view is built, before show is ever called.
        laRefresh.repeatCount = LottieDrawable.INFINITE
        laRefresh.playAnimation()
    }

    // Notifies the listener and reports the click to analytics
    @SensorsDataInstrumented
    private fun onRefreshClick(clicked: View) {
        refreshListener?.onRefresh()
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        visibility = View.GONE
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.refreshListener = listener
    }
}
