/*
 * Passes the Oppo check straight through to RomChecks, adding nothing.
 */
package com.wk.callmodule.util

import com.test.rommatch.util.RomChecks

/** The ROM check. */
object RomUtil {
    fun isOppo(): Boolean = RomChecks.isOppo()
}
