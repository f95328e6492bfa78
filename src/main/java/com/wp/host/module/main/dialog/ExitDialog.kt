/*
 * Shows a full-screen exit confirmation dialog with a banner ad slot, anchored to the bottom of
 * the given activity; it cannot be cancelled by back press or outside touch. The init block
 * configures the window and picks one of two layouts. onCreate wires the exit, cancel and close
 * buttons and, in compact mode, restyles the layout. Each show() call reloads the ad through the
 * AdWorker kept in the worker field; that worker is destroyed when the dialog detaches or before
 * the next load. Exit dismisses the dialog and finishes the activity, while cancel and close only
 * dismiss it.
 */
package com.wp.host.module.main.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.blizzard.tool.base.ext.applyTextStyle
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.wp.host.R
import com.wp.host.StringDecoder
import com.xm.ark.adcore.ad.listener.AdEventListener
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.adcore.core.AdWorkerParams
import com.xm.ark.base.common.ad.SceneAdRequest
import unnamed.AdChecker
import unnamed.BannerAdRender
import unnamed.BrandChecker

class ExitDialog(val activity: Activity) : AppCompatDialog(activity) {


    /**
     * Current ad worker: replaced on every load and destroyed on detach; it stays null while ads
     * are disabled or before the first show.
     */
    private var worker: AdWorker? = null

    init {
        val dialogWindow = window
        if (dialogWindow != null) {
            // Removing the decor padding lets the MATCH_PARENT size below reach the window edges.
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT

            // 添加动画
            if (!AppConfig.isCompactMode()) {
                dialogWindow.setWindowAnimations(R.style.bottomShow)
            }
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            // Reassigning the attributes is what applies the gravity and size changes to the
            // window.
            dialogWindow.attributes = lp
        }
        // 无title
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        // The layout is set only after the no-title feature request, because window features must
        // be requested before content is set. The nature layout is used only when plain style is
        // off and the brand check passes.
        if (AppConfig.isPlainStyle() || !BrandChecker.isNatureBrand()) {
            setContentView(R.layout.dialog_exit)
        } else {
            setContentView(R.layout.dialog_exit_nature)
        }
        // With both cancel paths off, the dialog closes only through its buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun loadAd() {
        if (AdChecker.isAdDisabled()) return
        // Any earlier worker is destroyed first, so a repeated show does not leave two ad workers
        // alive.
        worker?.destroy()
        val params = AdWorkerParams()
        params.setBannerContainer(findViewById(R.id.fl_ad_container))
        // Only ad style 51 gets a BannerAdRender; returning null supplies no custom renderer for
        // other styles.
        params.setCusStyleRenderFactory { adStyle, context, viewGroup, nativeAd ->
            if (adStyle == 51) {
                BannerAdRender(context, viewGroup)
            } else {
                null
            }
        }
        worker = AdWorker(context, SceneAdRequest(StringDecoder.decode("")), params)

        worker?.setAdEventListener(object : AdEventListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // The container is hidden when the ad closes and made visible again when an ad
                // loads.
                findViewById<View>(R.id.fl_ad_container)!!.visibility = View.GONE
            }

            override fun onAdLoaded() {
                findViewById<View>(R.id.fl_ad_container)!!.visibility = View.VISIBLE
                super.onAdLoaded()
                // Showing is skipped if the activity is finishing or destroyed, since the ad is
                // shown into that activity.
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                worker?.show(activity)
            }
        })
        worker?.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up with safe calls, so a layout that lacks a button simply gets no
        // listener for it.
        findViewById<View>(R.id.btn_exit)?.setOnClickListener {
            EventStatsUtil.onEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            dismiss()
            // The dialog is dismissed before its activity is finished.
            activity.finish()
        }
        findViewById<View>(com.wk.ai.R.id.btn_cancel)?.setOnClickListener {
            // 取消
            EventStatsUtil.onEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // 取消
            EventStatsUtil.onEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            dismiss()
        }

        // Compact mode hides the cancel button, restyles the exit button, moves the guideline to
        // 100% and pins the content to the parent's top. Each early return skips the remaining
        // steps if a view is missing.
        if (AppConfig.isCompactMode()) {
            findViewById<View>(com.wk.ai.R.id.btn_cancel)?.visibility = View.GONE
            val btnExit = findViewById<TextView>(R.id.btn_exit) ?: return

            btnExit.applyTextStyle(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            btnExit.setTextColor(Color.parseColor(StringDecoder.decode("")))
            val gl = findViewById<Guideline>(R.id.guideline) ?: return
            gl.setGuidelinePercent(1f)
            val clContent = findViewById<View>(R.id.cl_content) ?: return
            val lp = clContent.layoutParams as ConstraintLayout.LayoutParams
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            clContent.layoutParams = lp
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the ad worker when the dialog leaves the window.
        worker?.destroy()
    }

    override fun show() {
        super.show()
        // Every show reloads the ad and logs a page-show event.
        loadAd()
        EventStatsUtil.onPageShow(StringDecoder.decode(""))
    }

}
