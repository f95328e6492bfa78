/*
 * Reads the metrics from the system Resources rather than from an app context, so app-level
 * configuration overrides are not reflected here.
 */
package com.zenlerex.widget.utils

import android.content.res.Resources
import android.util.DisplayMetrics

/** The display's metrics, for DensityUtil. */
object DisplayHelper {

    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    fun getDensity(): Float = getDisplayMetrics().density
}
