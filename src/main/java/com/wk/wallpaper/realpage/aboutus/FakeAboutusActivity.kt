/*
 * Registers an AboutusActivity subclass under a route path and caches findViewById results by view
 * id.
 */
package com.wk.wallpaper.realpage.aboutus

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/SettingActivity")
class FakeAboutusActivity : AboutusActivity() {

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // A missing view returns null from the method without storing anything, so later calls
            // retry the lookup.
            findViewById<View>(viewId) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
