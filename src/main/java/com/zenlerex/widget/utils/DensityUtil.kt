/*
 * Converts between dp, sp and pixels using the screen density that DisplayHelper reports.
 */
package com.zenlerex.widget.utils

class DensityUtil {

    companion object {

        private val densityProvider: () -> Float = { DisplayHelper.getDensity() }

        private fun getDensity(): Float = densityProvider()

        /**
         * Adds 0.5 and then truncates. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28
         * px.
         */
        fun dpToPx(dp: Float): Int = (
            dp * getDensity() + 0.5f
            ).toInt()

        fun spToPx(spValue: Float): Float = spValue * DisplayHelper.getDisplayMetrics().scaledDensity + 0.5f

        fun pxToDp(pxValue: Float): Int = (
            pxValue / getDensity() + 0.5f
            ).toInt()
    }
}
