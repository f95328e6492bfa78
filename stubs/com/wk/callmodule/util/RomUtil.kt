// Stand-in for the call-show module's ROM check.
package com.wk.callmodule.util

import com.test.rommatch.util.RomChecks

object RomUtil {
    fun isOppo(): Boolean = RomChecks.isOppo()
}
