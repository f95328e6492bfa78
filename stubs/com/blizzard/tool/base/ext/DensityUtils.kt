// Stand-in for the maker's base library: dp to px by the display density.
package com.blizzard.tool.base.ext

import android.content.res.Resources

object DensityUtils {

    /** [dp] is a number in text; text that is not a number counts as 0. */
    fun dp(dp: String): Float = (dp.trim().toFloatOrNull() ?: 0f) * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Float): Int = dpToPx(dp)
}
