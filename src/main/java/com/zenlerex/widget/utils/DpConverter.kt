/*
 * Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 is 27.5, which
 * becomes 28.
 */
package com.zenlerex.widget.utils

import android.content.Context

/** dp to pixels with the context's display density. */
object DpConverter {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
