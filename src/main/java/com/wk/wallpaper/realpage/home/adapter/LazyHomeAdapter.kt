/*
 * Supplies a ViewPager2 with fragments that callers append in page order, and the page count
 * always equals the list size.
 */
package com.wk.wallpaper.realpage.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class LazyHomeAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    var fragments: ArrayList<Fragment> = ArrayList()
    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself, so a fragment must be added before the pager asks
        // for its position.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }
}
