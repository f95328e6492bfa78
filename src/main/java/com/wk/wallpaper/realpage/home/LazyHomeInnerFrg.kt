/*
 * Shows one home tab: a horizontal row of category labels above a ViewPager2 with one page per
 * category, plus an optional banner and a drop-down popup that lists the same categories.
 * Categories come from LazyHomeViewModel; each non-null result refills the shared categories list,
 * marks the selected entry, refreshes the labels and rebuilds the pager. selectedIndex ties the
 * parts together: label and popup taps write it and move the pager, and the pager's idle callback
 * writes it back, resets the isSelect flags and scrolls the label row. Subclasses can swap
 * adapters, layouts and the arrow through the open methods.
 */
package com.wk.wallpaper.realpage.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blizzard.tool.base.fragment.AbstractFragment
import com.quavetix.wallpaper.home.FakeLazyLabelAdapter
import com.blizzard.tool.utils.LogUtils
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wk.wallpaper.databinding.FragmentLazyHomeInnerBinding
import com.wk.wallpaper.realpage.dialog.LabelPopup
import com.wk.wallpaper.realpage.home.adapter.LazyHomeInnerAdapter
import com.wk.wallpaper.realpage.home.adapter.LazyLabelAdapter
import com.wk.wallpaper.realpage.home.vm.LazyHomeViewModel
import com.wp.host.StringDecoder
import unnamed.AppConfigManager

/**
 * 首页内部Fragment
 */
open class LazyHomeInnerFrg : AbstractFragment<FragmentLazyHomeInnerBinding>() {
    /**
     * Read only in initView, so it must be set before the view is created to have any effect.
     */
    var showBanner = false
    private lateinit var viewModel: LazyHomeViewModel
    var labelAdapter: LazyLabelAdapter? = null
    var pagerAdapter: FragmentStateAdapter? = null
    /**
     * Passed to the view model load and to the pager adapter; the value 11 picks the start page by
     * name, and 1 and 2 choose which tracking event selectCategory sends.
     */
    var categoryType = 1
    /**
     * Refilled in place rather than replaced, so the label, popup and pager adapters keep holding
     * this same list object.
     */
    open var categories: ArrayList<WallPaperCategoryBean> = ArrayList<WallPaperCategoryBean>()
    /**
     * Zero-based index into categories, defaulting to 1, which is the second category; it is
     * clamped once data arrives and saved in onSaveInstanceState.
     */
    var selectedIndex = 1
    var loaded = false
    var firstLoad = false
    var initialized = false
    /**
     * Built in initView; the popup's own click listener reads this field to dismiss it.
     */
    var popup: LabelPopup? = null

    override fun initData() {
        // 加载分类数据
        loadCategories()
    }

    // newInstance's parameters are fields: kept in the saved state so that a recreated fragment has them
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only non-null on recreation; a missing key gives 0 from Bundle.getInt.
        savedInstanceState?.let {
            categoryType = it.getInt("categoryType")
            selectedIndex = it.getInt("selectedIndex")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("categoryType", categoryType)
        outState.putInt("selectedIndex", selectedIndex)
    }

    /**
     * Sets viewModel, which loadCategories reads, so this must run before initData.
     */
    override fun initView() {
        // 初始化ViewModel
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())
        ).get<LazyHomeViewModel>(LazyHomeViewModel::class.java)

        // 按需显示横幅区域
        if (showBanner) {
            binding.bannerContainer.visibility = View.VISIBLE
            binding.bannerContent.visibility = View.VISIBLE
            val bannerBinder = AppConfigManager.getInstance().getBannerBinder()
            bannerBinder?.bind(binding)
        }

        // 满足配置条件时显示该视图
        if (AppConfig.isEnabled()) {
            binding.optionalView.visibility = View.VISIBLE
        }

        // 初始化标签列表但不立即设置PagerAdapter
        setupLabels()

        // The popup gets its own adapter over the same categories list, using the popup item
        // layout instead of the row layout.
        popup = LabelPopup(requireContext(), getPageLayout(), FakeLazyLabelAdapter(
            requireContext(), categories, getPopupLabelLayout()
        ).apply {
            setOnLabelClickListener(object : LazyLabelAdapter.OnLabelClickListener {
                override fun onLabelSelected(position: Int, label: WallPaperCategoryBean) {
                    selectCategory(position)
                    // Mirrors the row's label click, so a popup pick moves the pager and records
                    // the index the same way before closing the popup.
                    binding.viewPager.currentItem = position
                    selectedIndex = position
                    popup?.dismiss()
                }

            })
        })
        // Subclasses that return false get no popup trigger; the popup is still constructed.
        if (isArrowVisible()) {
            binding.arrowView.setOnClickListener {
                EventStatsUtil.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                popup?.showAsDropDown(binding.popupAnchor)
            }
        } else {
            binding.arrowView.visibility = View.GONE
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLazyHomeInnerBinding {
        return FragmentLazyHomeInnerBinding.inflate(inflater)
    }

    /**
     * 加载分类数据
     */
    fun loadCategories() {

        // Null emissions are ignored; for a non-null one the pager adapter is recreated through
        // setupPager after the labels are refreshed.
        viewModel.wallPaperCategory.observe(this, Observer { categories ->
            if (categories != null) {
                this.categories.clear()
                this.categories.addAll(categories)
                if (!this.categories.isEmpty()) {
                    // The loop does not break, so if several names match, the last match becomes
                    // the start page.
                    if (categoryType == 11) {
                        for (i in 0 until this.categories.size) {
                            if (StringDecoder.decode("") == this.categories[i].getName()) {
                                this.selectedIndex = i
                            }
                        }
                    }
                    // Example: with 3 categories and a saved index of 5, the index becomes 2, so
                    // the isSelect write on the next line stays in range.
                    if (selectedIndex >= this.categories.size) selectedIndex = this.categories.size - 1
                    this.categories[selectedIndex].isSelect = true
                }
                // 刷新标签列表并初始化ViewPager2
                labelAdapter?.notifyDataSetChanged()

                setupPager()
            }
        })

        // Runs after the observer is attached, so the result of this request reaches the callback
        // above.
        viewModel.loadWallPaperCategory(categoryType)
    }

    /**
     * 设置标签列表
     */
    fun setupLabels() {
        setupLabelList()
    }

    /**
     * Open so subclasses can supply another row adapter; it receives the shared list and the row
     * item layout.
     */
    open fun createLabelAdapter(): LazyLabelAdapter {
        return FakeLazyLabelAdapter(requireContext(), categories, getLabelLayout())
    }

    open fun isArrowVisible() = true

    open fun getPageLayout() = R.layout.layout_all_label

    open fun getLabelLayout() = R.layout.adapter_lazy_label_item

    open fun getPopupLabelLayout() = R.layout.adapter_lazy_label_item_2

    /**
     * 设置ViewPager2
     */
    private fun setupPager() {
        // 设置ViewPager2适配器
        pagerAdapter = createPagerAdapter()
        binding.viewPager.adapter = pagerAdapter

        // 预加载相邻页面
        binding.viewPager.offscreenPageLimit = 1

        // 注册页面切换回调
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Guards the index below, which would throw on an empty list.
                if (categories.isEmpty()) {
                    return
                }
                // Only settled states sync the selection, so a swipe updates the labels once
                // rather than on every drag or settle step.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    selectedIndex = binding.viewPager.currentItem

                    for (i in 0 until categories.size) {
                        categories[i].isSelect = false
                    }
                    categories[selectedIndex].isSelect = true
                    labelAdapter?.notifyDataSetChanged()
                    // Keeps the newly selected label visible in the horizontal row.
                    binding.rvLabel.scrollToPosition(selectedIndex)
                }
            }
        })

        // Example: with 4 categories and selectedIndex 6, the pager opens on page 1.
        if (selectedIndex >= categories.size) {
            selectedIndex = 1
        }

        // 设置默认展示的页面
        binding.viewPager.currentItem = selectedIndex

        // 通过反射把 ViewPager2 内部 RecyclerView 的一个整型字段放大 8 倍
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField(StringDecoder.decode(""))
            recyclerViewField.setAccessible(true)
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView
            val intField = RecyclerView::class.java.getDeclaredField(StringDecoder.decode(""))
            intField.setAccessible(true)
            // The field is multiplied in place, e.g. a stored 100 becomes 800.
            val fieldValue = intField.get(recyclerView) as Int
            intField.set(recyclerView, fieldValue * 8)
        } catch (e: Exception) {
            // Any failure of the reflective lookup or cast is only logged, and the pager keeps
            // working with its default value.
            LogUtils.log(StringDecoder.decode("") + e.message)
        }
    }

    /**
     * The pager adapter gets the category type, the shared list and this fragment as its host.
     */
    open fun createPagerAdapter(): FragmentStateAdapter = LazyHomeInnerAdapter(categoryType, categories, this)

    /**
     * 设置标签列表
     */
    private fun setupLabelList() {
        // The adapter is created once and reused when the view is rebuilt, since this field is
        // kept after onDestroyView.
        if (labelAdapter == null) {
            labelAdapter = createLabelAdapter()
        }

        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding.rvLabel.setLayoutManager(layoutManager)
        binding.rvLabel.setAdapter(labelAdapter)


        // 设置标签点击事件
        labelAdapter?.setOnLabelClickListener(object : LazyLabelAdapter.OnLabelClickListener {
            override fun onLabelSelected(position: Int, label: WallPaperCategoryBean) {
                // The isSelect flags are not changed here; the page-change callback in setupPager
                // sets them when the pager reports an idle scroll state.
                binding.viewPager.currentItem = position
                selectedIndex = position
                selectCategory(position)
            }
        })

        labelAdapter?.notifyDataSetChanged()
    }

    /**
     * 统计分类切换事件
     */
    private fun selectCategory(position: Int) {
        // Any error, such as a position outside the list, is swallowed so a tap never fails
        // because of tracking; category types other than 1 and 2 send nothing.
        try {
            if (categoryType == 2) {
                EventStatsUtil.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + stripControlChars(categories[position].getName())
                )
            } else if (categoryType == 1) {
                EventStatsUtil.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + stripControlChars(categories[position].getName())
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 过滤掉不在允许范围内的字符（包括代理项和大部分控制字符）
     */
    fun stripControlChars(s: String): String {
        val sb = StringBuilder(s.length)
        var i = 0
        val len = s.length
        while (i < len) {
            val c = s[i]
            if (isPrintable(c)) {
                sb.append(c)
            }
            i++
        }
        return sb.toString()
    }

    private fun isPrintable(c: Char): Boolean {
        // Kept: 0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD;
        // surrogates, other control characters and 0xFFFE and 0xFFFF are removed.
        val codePoint = c.code

        // 单个 UTF-16 码元不会大于 0xFFFF，最后一段范围不会命中
        return codePoint == 0 || codePoint == 9 || codePoint == 10 || codePoint == 13 ||
            codePoint in 0x20 until 0xD800 ||
            codePoint in 0xE000 until 0xFFFE ||
            codePoint in 0x10000 until 0x110000
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed() = false

    companion object {
        /**
         * Arguments are stored straight into fields rather than a Bundle; an out-of-range
         * selectedIndex is tolerated because loadCategories clamps it.
         */
        fun newInstance(categoryType: Int, selectedIndex: Int = 1): LazyHomeInnerFrg {
            val fragment = LazyHomeInnerFrg()
            fragment.categoryType = categoryType
            fragment.selectedIndex = selectedIndex
            return fragment
        }
    }
}
