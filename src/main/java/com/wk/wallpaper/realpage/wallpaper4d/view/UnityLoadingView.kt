/*
 * A ProgressBar for the 4D item whose startLoading only makes it visible; hiding it is left to
 * callers.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The 4D item's loading indicator. */
class UnityLoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    fun startLoading() {
        visibility = VISIBLE
    }
}
