// Stand-in for the maker's base library: view visibility and click helpers.
package com.blizzard.tool.base.ext

import android.os.SystemClock
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun gone(vararg views: View?) = views.forEach { it?.visibility = View.GONE }

fun visible(vararg views: View?) = views.forEach { it?.visibility = View.VISIBLE }

fun invisible(vararg views: View?) = views.forEach { it?.visibility = View.INVISIBLE }

fun View.onClick(block: (View) -> Unit) = setOnClickListener { block(it) }

/** Clicks within [interval] ms of the last accepted one are dropped. */
fun View.setThrottleClickListener(block: (View) -> Unit, interval: Long = 500L) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block(it)
        }
    }
}
