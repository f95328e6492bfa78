/*
 * Shows a home screen with a search bar and a child fragment that holds the category pages, and
 * cycles the search bar text through loaded keywords every five seconds. newInstance sets
 * tabPosition, startPosition and layoutMode, and onSaveInstanceState and onCreate carry them
 * across recreation. initView then shows one of two layouts and calls lazyFetchData, which adds
 * the inner fragment and wires up search. Each keyword update restarts carouselTask on a
 * main-thread handler, and onDestroyView stops it and clears the view cache. Tapping the search
 * icon or the text logs an event and navigates through ARouter.
 */
package com.wk.wallpaper.realpage.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blizzard.tool.base.ext.onClick
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.base.live.observeValue
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.FragmentHomeNewPapawBinding
import com.wk.wallpaper.realpage.search.vm.SearchViewModel
import com.wp.host.StringDecoder

class PapawHomeFragment : AbstractFragment<FragmentHomeNewPapawBinding>() {
    var tabPosition = 0
    var startPosition = 1
    var layoutMode: Int = 1
    private val searchViewModel = SearchViewModel()
    /**
     * The handler is bound to the main looper, so carouselTask always runs on the UI thread where
     * it may write to binding.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Points to the next keyword to show and keeps its value across keyword updates, so a new list
     * continues from the same position.
     */
    private var index: Int = 0
    var searchKw = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeNewPapawBinding {
        return FragmentHomeNewPapawBinding.inflate(inflater)
    }
    override fun initData() {
    }

    // newInstance's parameters are fields: kept in the saved state so that a recreated fragment has them
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            tabPosition = it.getInt("tabPosition")
            startPosition = it.getInt("startPosition")
            layoutMode = it.getInt("layoutMode")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tabPosition", tabPosition)
        outState.putInt("startPosition", startPosition)
        outState.putInt("layoutMode", layoutMode)
    }


    /**
     * Set only in initView, so setUserVisibleHint logs a page view only after the view has been
     * built.
     */
    private var hasInit = false


    fun lazyFetchData() {
        addInnerFragment()
        setupEmptyHook()
        initSearch()
    }

    private fun initSearch() {
        // 关键词列表更新后开始轮播 (one round at a time: a recreated view observes again)
        searchViewModel.searchKeywords().observeValue {
            // Removing the task before posting keeps a single pending task; without it, each
            // emission would start another five-second chain alongside the first.
            handler.removeCallbacks(carouselTask)
            handler.post(carouselTask)
        }


        searchViewModel.loadSearchKeywords()

        //搜索图标 - 跳转到搜索页面
        binding.searchIcon.onClick {
            val searchDefKw = resources.getString(R.string.search_wallpaper)
            val searchKw = binding.searchText.text.toString()
            // If the text still equals the default search_wallpaper string, an empty keyword is
            // sent instead of that label.
            val finalKw = if (searchDefKw == searchKw) "" else searchKw
            EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            ARouter.getInstance().build(StringDecoder.decode("")).withString(StringDecoder.decode(""), finalKw).navigation()
            activity?.overridePendingTransition(R.anim.activity_fade_enter, R.anim.activity_fade_exit)
        }

        //搜索框 - 跳转到搜索页面
        binding.searchText.onClick {
            EventStatsUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            ARouter.getInstance().build(StringDecoder.decode("")).navigation()
            activity?.overridePendingTransition(R.anim.activity_fade_enter, R.anim.activity_fade_exit)
        }
    }


    override fun initView() {
        hasInit = true
        EventStatsUtil.trackPageView(StringDecoder.decode(""))
        lazyFetchData()
        // Only a value of 1 shows primaryLayout, and any other value shows secondaryLayout.
        if (layoutMode == 1) {
            binding.secondaryLayout.visibility = View.GONE
            binding.primaryLayout.visibility = View.VISIBLE
        } else {
            binding.secondaryLayout.visibility = View.VISIBLE
            binding.primaryLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The task writes to binding, so it must not fire after the view is gone.
        handler.removeCallbacks(carouselTask)
        clearViewCache()
    }

    private val carouselTask = object : Runnable {
        override fun run() {
            // The expression is true for both a null list and an empty list, so the chain stops
            // without rescheduling until the next emission posts the task again.
            if (searchViewModel.searchKeywords().value?.isEmpty() != false ) return
            val size = searchViewModel.searchKeywords().value!!.size
            if (size == 0) return
            // For example, with size 3 and index 3 the index resets to 0, and a list that shrinks
            // below index also restarts at 0.
            if (index >= size) index = 0
            binding.searchText.text = searchViewModel.searchKeywords().value!![index]
            index++
            // 继续轮播
            handler.postDelayed(this, 5000) // 每 5 秒轮播一次
        }
    }

    companion object {
        fun newInstance(
            tabPosition: Int = 0,
            startPosition: Int = 1,
            layoutMode: Int
        ): PapawHomeFragment {
            val fragment = PapawHomeFragment()
            fragment.tabPosition = tabPosition
            fragment.startPosition = startPosition
            fragment.layoutMode = layoutMode
            return fragment
        }
    }

    private fun setupEmptyHook() {
    }

    private fun addInnerFragment() {
        // Any value above 1 becomes 0, so tabPosition 0 or 5 passes startPosition to the inner
        // fragment, while tabPosition 1 passes 1.
        if (tabPosition > 1) tabPosition = 0
        // a recreated view finds the inner fragment its child manager kept
        if (childFragmentManager.findFragmentById(R.id.home_new_papaw_frame) != null) return

        // 创建父Fragment的事务管理器
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(
            R.id.home_new_papaw_frame,
            PapawInnerFrg.newInstance(layoutMode,if (tabPosition == 0) startPosition else 1)
        ).commit()
    }


    /**
     * Only logs a page view when the fragment becomes visible after initView has run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && hasInit) EventStatsUtil.trackPageView(StringDecoder.decode(""))
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null while there is no view or the id is not found, and caches only hits;
     * onDestroyView clears the map so views from an old layout are never returned.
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
