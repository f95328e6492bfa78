/*
 * Converts dp to pixels with the system display density; at density 3, 8dp gives 24px.
 */
package com.wk.wallpaper.utils

import android.content.res.Resources

/** dp to px by the display density, as a Float for paint sizes. */
object DensityUtils {
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
