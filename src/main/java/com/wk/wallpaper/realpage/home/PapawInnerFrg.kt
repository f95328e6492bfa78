/*
 * Supplies LazyHomeInnerFrg with its popup-label, page and label-item layouts, and receives
 * categoryType and selectedIndex through newInstance. It also keeps its own id-to-view cache,
 * which onDestroyView clears so that lookups after a view is recreated search the new view.
 */
package com.wk.wallpaper.realpage.home

import android.view.View
import com.wk.wallpaper.R

class PapawInnerFrg : LazyHomeInnerFrg() {
    companion object {
        fun newInstance(categoryType: Int,
            selectedIndex: Int = 1): PapawInnerFrg {
            return PapawInnerFrg().apply {
                this.categoryType = categoryType
                this.selectedIndex = selectedIndex
            }
        }
    }

    override fun getPopupLabelLayout(): Int {
        return R.layout.adapter_lazy_label_item_2_110714
    }

    override fun getPageLayout(): Int = R.layout.layout_all_label_110714

    override fun getLabelLayout(): Int {
        return R.layout.adapter_label_item_110714
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns null when there is no view or no match, and stores only views that were found.
     */
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }


}
