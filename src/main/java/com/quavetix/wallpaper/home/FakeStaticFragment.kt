package com.quavetix.wallpaper.home

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentFakeStaticBinding
import com.blizzard.tool.base.ext.onClick
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.base.live.observeData
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.realpage.search.vm.SearchViewModel

@Route(path = "/fake/staticFragment")
class FakeStaticFragment : AbstractFragment<FragmentFakeStaticBinding>() {

    var labelIndex = 0

    private val searchViewModel = SearchViewModel()

    private val mainHandler = Handler(Looper.getMainLooper())


    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The rotation touches the view; initSearch starts it again when the view is recreated.
        mainHandler.removeCallbacks(sloganRunnable)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFakeStaticBinding {
        return FragmentFakeStaticBinding.inflate(inflater, container, false)
    }

    var initialIndex = 1
    override fun initView() {
        val currentFragment = childFragmentManager.findFragmentByTag("fakeHome")
        // Reuses the child already stored under the "fakeHome" tag (the child manager shows it in
        // the new view). Otherwise it adds a new HomeInnerFrg with category type 2 and
        // selectedIndex 0.
        val fragment = currentFragment?: HomeInnerFrg.createFragment(2, 0)
        if (currentFragment == null) childFragmentManager
            .beginTransaction()
            .add(R.id.fl_content, fragment, "fakeHome")
            .commitNowAllowingStateLoss()

        initSearch()
    }

    /**
     * 动态设置当前页面轮播文案
     */
    private var sloganIndex = 0
    private val sloganRunnable = object : Runnable {
        override fun run() {
            val slogans = searchViewModel.getHotWords().value
            // A null or empty list ends the rotation. It only restarts when hot words are emitted
            // again.
            if (slogans.isNullOrEmpty()) return

            // The index wraps when it passes the end. For example, 3 words show 0, 1, 2, 0,
            // changing every 5000 ms.
            if (sloganIndex >= slogans.size) sloganIndex = 0
            binding.searchText.text = searchViewModel.getHotWords().value!![sloganIndex++]
            mainHandler.postDelayed(this, 5000)
        }
    }

    /** 点击搜索跳转搜索页，热词显示 */
    private fun initSearch() {
        searchViewModel.getHotWords().observeData {
            // Rotation starts only after hot words arrive from loadHotWords below. A recreated view
            // adds one more observer, so a pending turn is dropped first to keep a single rotation.
            mainHandler.removeCallbacks(sloganRunnable)
            mainHandler.post(sloganRunnable)
        }
        searchViewModel.loadHotWords()

        // 搜索图标点击
        binding.searchIcon.onClick {
            val defaultHint = resources.getString(R.string.search_wallpaper)
            val rawKeyword = binding.searchText.text.toString()

            // 如果是默认提示词，则置空
            val keyword = if (defaultHint == rawKeyword) "" else rawKeyword
            EventStatsUtil.trackEvent("首页", "搜索_图标")
            ARouter.getInstance().build("/fake/searchActivity")
                .withString("keyword", keyword)
                .navigation()
            activity?.overridePendingTransition(R.anim.activity_fade_enter, R.anim.activity_fade_exit)
        }

        // 文字点击
        binding.searchText.onClick {
            EventStatsUtil.trackEvent("首页", "搜索_图标")
            ARouter.getInstance().build("/fake/searchActivity")
                .navigation()
            activity?.overridePendingTransition(R.anim.activity_fade_enter, R.anim.activity_fade_exit)
        }
    }
}
