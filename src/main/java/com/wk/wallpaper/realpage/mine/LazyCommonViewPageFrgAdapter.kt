/*
 * Serves a fixed list of fragments to a ViewPager2 by index: position n gets fragments[n], and the
 * page count is the list's size.
 */
package com.wk.wallpaper.realpage.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A pager of the given fragments, one page each, in order. */
class LazyCommonViewPageFrgAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size
}
