// Stand-in for the maker's base library: rounded solid or gradient backgrounds from text values.
package com.blizzard.tool.base.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

// Colours are "#RRGGBB"/"#AARRGGBB", radii are dp in text (top-left, top-right, bottom-right,
// bottom-left). A colour that does not parse leaves the background as it is.
private fun parseColor(color: String): Int? = try {
    Color.parseColor(color.trim())
} catch (e: IllegalArgumentException) {
    null
}

private fun View.applyRounded(colors: List<String>, tl: String, tr: String, br: String, bl: String) {
    val parsed = colors.map { parseColor(it) ?: return }
    val r = listOf(tl, tr, br, bl).map { DensityUtils.dp(it) }
    background = GradientDrawable().apply {
        if (parsed.size == 1) setColor(parsed[0]) else {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            setColors(parsed.toIntArray())
        }
        cornerRadii = floatArrayOf(r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3])
    }
}

fun View.setCornerBackground(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)

fun View.applyStyledBackground(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)

/** Left-to-right gradient from [startColor] to [endColor]. */
fun View.applyLayeredStyledBackground(startColor: String, endColor: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(startColor, endColor), tl, tr, br, bl)

fun TextView.applyBackgroundStyle(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)

fun TextView.applyTextStyle(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)

fun TextView.setTextStyle(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)

fun TextView.setbDrawablePadding(color: String, tl: String, tr: String, br: String, bl: String) =
    applyRounded(listOf(color), tl, tr, br, bl)
