/*
 * Turns a category list into ViewPager2 pages, building each fragment on demand from the
 * category's id and name, the shared type and the page position.
 */
package com.wk.wallpaper.realpage.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.quavetix.wallpaper.home.FakeHomeSecInnerFragment

class LazyHomeInnerAdapter(
    private val type: Int,
    private val categories: List<WallPaperCategoryBean>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    /**
     * The position indexes straight into categories, so the list must stay unchanged while the
     * pager shows it.
     */
    override fun createFragment(position: Int): Fragment {
        val id = categories[position].id
        val name = categories[position].name
        return FakeHomeSecInnerFragment.newInstance(id, type, position, name)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Returns the type given to the constructor, which never changes.
     */
    fun getType(): Int {
        return type
    }
}
