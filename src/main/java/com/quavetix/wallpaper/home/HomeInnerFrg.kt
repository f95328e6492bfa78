/*
 * Plugs this package's pager and label adapters into the lazy home fragment base, builds both from
 * its categoryType and categories, and hides the arrow.
 */
package com.quavetix.wallpaper.home

import androidx.viewpager2.adapter.FragmentStateAdapter
import com.beckonandroid.server.ctseligib.a.R
import com.wk.wallpaper.realpage.home.LazyHomeInnerFrg
import com.wk.wallpaper.realpage.home.adapter.LazyLabelAdapter

class HomeInnerFrg : LazyHomeInnerFrg() {

    override fun createPagerAdapter(): FragmentStateAdapter = FakeHomeInnerAdapter(
        categoryType,
        categories,
        requireActivity()
    )

    override fun createLabelAdapter(): LazyLabelAdapter {
        return FakeLazyLabelAdapter(
            requireContext(),
            categories,
            R.layout.adapter_lazy_label_item_fake
        )
    }

    override fun isArrowVisible(): Boolean = false

    companion object {
        /**
         * Sets categoryType and selectedIndex directly on the new instance; FakeStaticFragment
         * calls it with type 2 and index 0.
         */
        fun createFragment(clsType: Int, selectedIndex: Int = 0): LazyHomeInnerFrg {
            val fragment = HomeInnerFrg()
            fragment.categoryType = clsType
            fragment.selectedIndex = selectedIndex
            return fragment
        }
    }
}
