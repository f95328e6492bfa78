/*
 * Shows one wallpaper category as a three-column staggered grid with pull-to-refresh, paged
 * loading, inline ad slots and scroll tracking. The companion factories supply the arguments.
 * initView reads them into the category fields and wires the list and refresh layout, then
 * initData observes the view model's list LiveData and starts the first load. Every result passes
 * through that observer. It wraps records as view type 2, mixes in view type 3 ad entries unless
 * ads are off or the category is charged, and then replaces or appends the adapter data. The
 * refreshing and loadingMore flags are shared by the refresh, footer and prefetch paths, and
 * clicks rebuild the record list that PreviewDataHolder hands to the preview pages.
 */
package com.quavetix.wallpaper.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentFakeHomeSecInnerBinding
import com.blankj.utilcode.util.TimeUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.PrefsUtils
import com.bumptech.glide.Glide
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.bean.HomePosterBean
import com.wk.wallpaper.bean.ScrollEvent
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.bean.WallPaperVipBannerBean
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.adapter.decoration.HomeItemDecoration
import com.wk.wallpaper.realpage.middlepage.adapter.manager.PaperStaggeredGridLayoutManager
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.middlepage.holder.ListItemHolder
import com.wk.wallpaper.utils.PreviewDataHolder
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wk.wallpaper.view.CusRefreshLayout
import com.xm.ark.base.services.IUserService
import com.xm.ark.base.services.ModuleService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdChecker
import unnamed.ItemClickListener

@Suppress("DEPRECATION")
class FakeHomeSecInnerFragment : AbstractFragment<FragmentFakeHomeSecInnerBinding>() {
    /**
     * Pauses Glide while the list moves. Once scrolling settles, it reports exposures, resumes
     * images and acts on the direction of the last scroll step. setupList adds this listener and
     * onDestroyView removes it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            //获取滚动的状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Idle callbacks can arrive after the fragment is detached or after the list
                // leaves the window; both cases return before touching the binding or tracking.
                if (activity == null) {
                    return
                }
                if (!binding.rvGridPaperList.isAttachedToWindow) {
                    return
                }

                trackExposure(recyclerView)
                Glide.with(this@FakeHomeSecInnerFragment).resumeRequests()
                // At the bottom edge, where the list cannot scroll further down, any remaining
                // fling is stopped.
                if (!binding.rvGridPaperList
                        .canScrollVertically(1)
                ) {
                    binding.rvGridPaperList.stopScroll()
                }
                // scrollOffset holds only the dy of the last onScrolled call, so the direction is
                // that of the final step before idling: positive means the content moved up,
                // negative means down, and zero reports nothing.
                if (scrollOffset > 0) {
                    LogUtils.d("wallpaper", "停止往上滑===$wallpaperType")
                    EventBus2.post("mainPacketGuide", 1)
                    if (!charged) {
                        EventStatsUtil.trackClick("首页", "上滑")
                    }
                } else if (scrollOffset < 0) {
                    //下滑
                    LogUtils.d("wallpaper", "停止往下拉===$wallpaperType")
                    if (!charged) {
                        EventStatsUtil.trackClick("首页", "下滑")
                    }
                }
                // At the very top, the back-to-top button is hidden and a second guide event is
                // posted; anywhere else, the button is shown if it is not already visible.
                if (!recyclerView.canScrollVertically(-1)) {
                    EventBus2.post("mainPacketGuide", 2)
                    binding.backTop.setVisibility(View.GONE)
                } else if (binding.backTop.getVisibility() != View.VISIBLE) {
                    binding.backTop.setVisibility(View.VISIBLE)
                }
            } else {
                Glide.with(this@FakeHomeSecInnerFragment).pauseRequests()
            }
        }

        //滚动时调用 dx 为X轴的偏移量
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //dy 为Y轴的偏移量
            scrollOffset = dy
        }
    }

    /**
     * Created in setupList with three vertical columns and bound to the list there.
     */
    private lateinit var staggeredGridLayoutManager: PaperStaggeredGridLayoutManager
    /**
     * Page size for a full reload; prefetch and footer loads use prefetchThreshold instead.
     */
    var pageSize = 17 //分页默认个数
    /**
     * Lazy, so it is built on first use in setupList, when requireActivity can succeed.
     */
    private val adapter by lazy { MiddlePaperAdapter(requireActivity(), 1) } //Adapter
    /**
     * Filled from the cached JSON in restoreCachedPosters; a null or empty parse leaves the
     * previous contents in place.
     */
    private var posterList = ArrayList<HomePosterBean>()
    var wallpaperType = 0 //壁纸类型
    var categoryId = 0 //分类id
    var categoryIndex = 0 //分类索引

    var categoryName = "" //分类名称
    /**
     * Set by loadWallpapers and cleared by the observer on success or failure, which also finishes
     * the refresh header.
     */
    var refreshing = false //是否正在刷新
    /**
     * Guards against overlapping load-more requests. checkLoadMore or the footer listener sets it,
     * and only a result or failure reaching the observer clears it.
     */
    var loadingMore = false //是否正在加载更多
    private var vipBanner: WallPaperVipBannerBean? = null
    var userVisible = false //页面是否显示
    var autoScrollTop = false //是否允许滚动到顶部
    var charged = false //是否收费分类
    /**
     * Serves both as the prefetch distance in checkLoadMore and as the request size for prefetch
     * and footer loads.
     */
    var prefetchThreshold = 21
    /**
     * Mode 2 applies while no pull-to-refresh has been recorded and the cold-launch count is at
     * most 1; otherwise mode 1 applies. initView forces mode 2 for wallpaper type 10, and the
     * refresh listener resets it to 1.
     */
    var loadMode = if (!PrefsUtils.getBoolean("HAS_WALLPAPER_REFRESH_COMPLETED")
        && PrefsUtils.getInt("wukong_cold_launch_times") <= 1) 2 else 1
    /**
     * The last layout position sent as an exposure; a position is skipped only when it equals this
     * value.
     */
    private var lastExposedPosition = -1
    private val viewModel: WallPaperCommonViewModel by viewModels() //ViewModel
    /**
     * The dy of the most recent scroll step, read when scrolling goes idle.
     */
    var scrollOffset = 0
    /**
     * The last position passed to checkLoadMore, re-checked after each result so that a short page
     * can trigger the next prefetch at once.
     */
    var lastPosition = 0
    var userInfoRequested = false
    private var loadRequested = true

    /**
     * 获取接口数据
     */
    private fun loadWallpapers() {
        // Marks a refresh, resets the view model to page 1 and requests pageSize items. The offset
        // passed is the number of wallpaper entries (view type 2) now in the adapter, so ads are
        // not counted.
        refreshing = true
        viewModel.setPage(1)
        loadRequested = true
        viewModel
            .loadWallpaperList(categoryId, adapter.getDataList().filter { it.getViewType() == 2 }.size, pageSize, wallpaperType, categoryName, loadMode)
    }

    private fun checkUserLoginToday() {
        if (userInfoRequested) {
            return
        }
        userInfoRequested = true
        val userService = ModuleService.getService(IUserService::class.java)
        val userInfo = userService.getWxUserInfo()
        if (userInfo != null) {
            TimeUtils.isToday(userInfo.getCtime())
        }
    }

    /**
     * Reads the poster list cached as JSON under a preference key and replaces posterList with it;
     * this runs at startup and again whenever a first page arrives.
     */
    private fun restoreCachedPosters() {
        val json = PrefsUtils.getString("KEY_CACHE_CHOSEN_DATA")
        val posters = JSON.parseArray(json, HomePosterBean::class.java)
        if (posters.isNullOrEmpty()) {
            return
        }
        posterList.clear()
        posterList.addAll(posters)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFakeHomeSecInnerBinding {
        return FragmentFakeHomeSecInnerBinding.inflate(inflater)
    }

    /**
     * The !! fails only when no Bundle was set. Missing ints read as 0, while a missing
     * categoryName throws at the string read. isCharge defaults to false, which newInstance relies
     * on.
     */
    override fun initView() {
        wallpaperType = arguments?.getInt("type")!!
        categoryId = arguments?.getInt("id")!!
        categoryIndex = arguments?.getInt("categoryIndex")!!
        categoryName = arguments?.getString("categoryName")!!
        charged = arguments?.getBoolean("isCharge", false)!!
        if (wallpaperType == 10) {
            loadMode = 2
        }
        // Lets a posted ScrollEvent jump this list to the top.
        autoScrollTop = true
        setupList()
        setupRefresh()
    }

    override fun initData() {
        //解析本地记录的首页海报
        restoreCachedPosters()

        //监听壁纸数据
        val vm = viewModel
        // The observer is bound to the view lifecycle, so it stops with the view and is re-added
        // when the view is rebuilt.
        vm.getWallpaperListLiveData().observe(viewLifecycleOwner, Observer {

            // A null value means the request failed: stop the refresh and load-more animations and
            // show the error view, keeping the current items.
            if (it == null) {
                refreshing = false
                binding.refreshLayout.finishRefresh()
                if (loadingMore) {
                    loadingMore = false
                    binding.refreshLayout.finishLoadMore()
                }
                binding.errorView.setVisibility(View.VISIBLE)
                return@Observer
            }
            binding.errorView.setVisibility(View.GONE)
            // The observer treats page 2 as a fresh first page, since the view model was reset to
            // 1 before the request. For such a page, posters are re-read and the adapter data is
            // replaced; any higher page is appended.
            if (vm.getPage() == 2) {
                restoreCachedPosters()
            }
            // Each record becomes a view type 2 entry; an empty result yields no entries.
            val datas = ArrayList<AdapterData<Any>>()
            for (item in it) {
                val data = AdapterData<Any>()
                data.setData(item)
                data.setViewType(2)
                datas.add(data)
            }
            // Ads are skipped entirely when AdChecker disables them or the category is charged.
            // The loop walks a copy, so inserting into datas does not disturb the iteration.
            if (!AdChecker.isAdDisabled() && !charged) {
                val adDataList = ArrayList<AdapterData<Any>>()
                adDataList.addAll(datas)
                var pageIndex = 0
                for (data in adDataList) {
                    val nextIndex = pageIndex + 1
                    // Slot rule: on the first page, at index 3 and every 8 after (3, 11, 19…); on
                    // later pages, where index + 1 is a multiple of 8 (7, 15, 23…); and always at
                    // the last record. Indices count original records but insert into datas, which
                    // already holds earlier ads. For example, a 20-item first page gets ads before
                    // records 3 and 10, plus one at the end.
                    if ((vm.getPage() == 2 && (pageIndex == 3 || (pageIndex > 3 && (pageIndex - 3) % 8 == 0))) || (vm.getPage() > 2 && nextIndex % 8 == 0) || pageIndex == adDataList.size - 1) {
                        LogUtils.i("insertIndex", "insertIndex=$pageIndex")
                        val adData = AdapterData<Any>()
                        adData.setViewType(3)
                        // Index 3 takes the first-slot code for its wallpaper type, and every
                        // other slot takes the second code; types other than 1, 2, 10 and 11 leave
                        // the position unset.
                        if (pageIndex == 3) {
                            if (wallpaperType == 1) {
                                adData.setAdPosition("20010")
                            } else if (wallpaperType == 2) {
                                adData.setAdPosition("20016")
                            } else if (wallpaperType == 10) {
                                adData.setAdPosition("23")
                            } else if (wallpaperType == 11) {
                                adData.setAdPosition("210")
                            }
                        } else {
                            if (wallpaperType == 1) {
                                adData.setAdPosition("20011")
                            } else if (wallpaperType == 2) {
                                adData.setAdPosition("20017")
                            } else if (wallpaperType == 10) {
                                adData.setAdPosition("42")
                            } else if (wallpaperType == 11) {
                                adData.setAdPosition("43")
                            }
                        }
                        // The last record's slot is appended after it rather than inserted before
                        // it.
                        if (pageIndex == adDataList.size - 1) {
                            datas.add(adData)
                        } else {
                            datas.add(pageIndex, adData)
                        }
                    }
                    pageIndex = nextIndex
                }
            }

            if (vm.getPage() == 2) {
                adapter.setNewData(datas)
            } else {
                adapter.addData(datas)
            }
            if (refreshing) {
                refreshing = false
                binding.refreshLayout.finishRefresh()
            }
            // An empty load-more result marks the footer as having no more data and returns before
            // checkLoadMore, so no further prefetch starts from here.
            if (loadingMore) {
                loadingMore = false
                if (it.size == 0) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    return@Observer
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
            }
            // Re-runs the prefetch check with the last shown position against the new item count.
            checkLoadMore(lastPosition)
        })
        // Wallpaper type 11 categories at index 2 or 3 that are not named 推荐 wait 2 seconds before
        // the first load; all other categories load at once.
        if (categoryIndex != 1 && categoryName != "推荐" && categoryIndex in 1..3 && wallpaperType == 11) {
            DelayUtils.postDelayed({
                reload()
            }, 2000L)
            return
        }
        reload()
    }

    override fun onDestroyView() {
        // Pairs with the addOnScrollListener call in setupList, which runs for each new view.
        binding.rvGridPaperList.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Registration is checked because onStart can run again after onStop; onStop always
        // unregisters, so events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScrollEvent(event: ScrollEvent) {
        // Delivered on the main thread and ignored unless autoScrollTop is set, which initView
        // does.
        if (autoScrollTop) {
            binding.rvGridPaperList.scrollToPosition(0)
        }
    }

    private fun reload() {
        loadWallpapers()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.userVisible = isVisibleToUser
    }

    /**
     * 刷新列表
     */
    private fun setupRefresh() {
        // Refresh calls loadWallpapers; load-more, which also fires automatically near the end,
        // requests prefetchThreshold items.
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setRefreshHeader(CusRefreshLayout(getContext()))
        binding.refreshLayout.setRefreshFooter(CusLoadMoreLayout(getContext()))
        // Uses the same size and offset rules as checkLoadMore. Setting loadingMore here keeps
        // checkLoadMore from firing a second request meanwhile; a prefetch already in flight
        // serves this load-more too, and its result finishes the footer.
        binding.refreshLayout.setOnLoadMoreListener {
            if (loadingMore) return@setOnLoadMoreListener
            loadingMore = true
            viewModel.loadWallpaperList(
                categoryId,
                adapter.getDataList().filter { it.getViewType() == 2 }.size,
                prefetchThreshold,
                wallpaperType,
                categoryName,
                loadMode
            )
        }
        binding.refreshLayout.setOnRefreshListener {
            // A manual refresh records that one has completed, so later launches start in load
            // mode 1, and it switches this instance to mode 1 before reloading.
            PrefsUtils.putBoolean("HAS_WALLPAPER_REFRESH_COMPLETED", true)
            loadMode = 1
            loadWallpapers()
        }
    }

    /**
     * 初始化列表
     */
    private fun setupList() {
        // Item height in pixels, taken from the base_dp_196 dimension.
        adapter.setItemHeight(getResources().getDimension(R.dimen.base_dp_196).toInt())
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemShow(i: Int, recordsBean: WallPaperSourceBean.RecordsBean) {
                super.onItemShow(i, recordsBean)
                // Each shown item runs the prefetch check with its adapter position.
                checkLoadMore(i)
            }

            override fun onItemClick(i: Int, recordsBean: WallPaperSourceBean.RecordsBean) {
                //跳转预览页
                //计算真正选中的位置
                var pos = i
                var index = 0
                val records = arrayListOf<WallPaperSourceBean.RecordsBean>()
                for (data in adapter.getDataList()) {
                    if (i >= index && data.getViewType() != 2) {
                        pos--
                    }
                    if (data.getViewType() == 2) {
                        val bean = data.getData() as WallPaperSourceBean.RecordsBean
                        records.add(bean)
                    }
                    index++
                }
                // The full record list goes to the preview holder first; the branches below may
                // narrow it.
                PreviewDataHolder.setPreviewList(records)
                if (wallpaperType != 10) {

                    // A clicked type 10 record opens the 4D preview alone, with a one-item preview
                    // list and page values of 0; local records supply their own category id and
                    // type.
                    if (recordsBean.getType() == 10) {
                        PreviewDataHolder.setPreviewList(arrayListOf(recordsBean))
                        ARouter.getInstance().build("/wallpaper/preview4dActivity")
                            .withString("id", recordsBean.getId().toString())
                            .withString(
                                "categoryId", if (recordsBean.isLocalData()) recordsBean.getCategoryId() else categoryId.toString()
                            )
                            .withInt(
                                "wallpaperType", if (recordsBean.isLocalData()) recordsBean.getType() else wallpaperType
                            )
                            .withInt("pageNumber", 0)
                            .withInt("lastPagePosition", 0)
                            .withInt("style", 3).withBoolean("newUser", recordsBean.isNewUser()).navigation()
                        return
                    } else {

                        // For other records, the first type 10 record is dropped from the preview
                        // list, and pos shifts down if that record lay before the click, so pos
                        // still points at the clicked record.
                        var index = 0
                        for (item in records) {
                            if (item.getType() == 10) {
                                val newData = ArrayList<WallPaperSourceBean.RecordsBean>()
                                newData.addAll(records)
                                newData.removeAt(index)
                                if (pos > index) {
                                    pos--
                                }
                                PreviewDataHolder.setPreviewList(newData)
                                break
                            }
                            index++
                        }
                    }
                    // pageNumber passes the view model page minus one; pushType is 21 for
                    // wallpaper type 1 and 22 otherwise.
                    ARouter.getInstance().build("/wallpaper/detailActivity")
                        .withString("paperId", categoryId.toString())
                        .withInt("pageNumber", viewModel.getPage() - 1)
                        .withInt("lastPagePosition", pos)
                        .withInt("listType", 1)
                        .withInt("wallpaperType", wallpaperType)
                        .withInt("pageType", 1)
                        .withInt("style", 1)
                        .withInt("pushType", if (wallpaperType == 1) 21 else 22)
                        .withBoolean("isCharge", charged)
                        .navigation()
                } else {
                    // Type 10 categories open every item in the 4D preview with the computed pos.
                    ARouter.getInstance().build("/wallpaper/preview4dActivity")
                        .withString("id", recordsBean.getId().toString())
                        .withString("categoryId", categoryId.toString())
                        .withInt("wallpaperType", wallpaperType)
                        .withInt("pageNumber", viewModel.getPage() - 1)
                        .withInt("lastPagePosition", pos)
                        .withInt("style", 3).withBoolean("newUser", recordsBean.isNewUser())
                        .navigation()
                }
                // Reached by the detail and 4D-list paths but not by the single-record branch,
                // which returns early.
                PreviewDataHolder.setSourceList(records)
            }

            override fun onItemUpdate(data: WallPaperSourceBean.RecordsBean) {
                super.onItemUpdate(data)
            }

            override fun onLandscapeClick() {
            }

            override fun onPortraitClick() {
            }

            override fun onEditClick() {
            }

            override fun onPosterClick(i: Int, bean: HomePosterBean) {
                // The poster's protocol string is parsed as a URI and routed directly.
                ARouter.getInstance().build(Uri.parse(bean.getProtocol())).navigation()
            }
        })
        // A staggered grid with three vertical columns; the decoration and the 500-view cache
        // apply to this list.
        staggeredGridLayoutManager = PaperStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL, binding.rvGridPaperList)
        binding.rvGridPaperList.setItemViewCacheSize(500)
        binding.rvGridPaperList.addItemDecoration(HomeItemDecoration())
        binding.rvGridPaperList.setLayoutManager(staggeredGridLayoutManager)
        binding.rvGridPaperList.setAdapter(adapter)
        // Back-to-top hides itself, jumps to position 0 and counts a click only for non-charged
        // categories.
        binding.backTop.setOnClickListener {
            binding.backTop.setVisibility(View.GONE)
            binding.rvGridPaperList.scrollToPosition(0)
            if (!charged) {
                EventStatsUtil.trackClick("首页", "回顶部")
            }
        }
        binding.rvGridPaperList.addOnScrollListener(scrollListener)
    }

    /**
     * 是否要加载更多
     */
    fun checkLoadMore(position: Int) {
        // Stores the position for reuse after results. A prefetch fires when fewer than
        // prefetchThreshold wallpaper entries remain past it: with 40 wallpapers and position 20,
        // 40 − 20 = 20 < 21, so more are requested from offset 40. The position counts ads, while
        // the size counts wallpapers only.
        lastPosition = position
        if (adapter.getDataList().filter { it.getViewType() == 2 }.size - position < prefetchThreshold) {
            // Returns while any load-more is pending, so at most one is outstanding until the
            // observer clears the flag.
            if (loadingMore) {
                return
            }
            loadingMore = true
            viewModel
                .loadWallpaperList(categoryId, adapter.getDataList().filter { it.getViewType() == 2 }.size, prefetchThreshold, wallpaperType, categoryName, loadMode)
        }
    }

    companion object {
        /**
         * Builds a fragment without isCharge, so it reads as not charged.
         */
        fun newInstance(
            id: Int,
            type: Int,
            categoryIndex: Int,
            categoryName: String
        ): FakeHomeSecInnerFragment {
            val args = Bundle()
            args.putInt("id", id)
            args.putInt("type", type)
            args.putInt("categoryIndex", categoryIndex)
            args.putString("categoryName", categoryName)
            val fragment = FakeHomeSecInnerFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Takes the same arguments plus isCharge, which here disables ads and click tracking.
         */
        fun newInstanceCharged(
            id: Int,
            type: Int,
            categoryIndex: Int,
            categoryName: String,
            charged: Boolean
        ): FakeHomeSecInnerFragment {
            val args = Bundle()
            args.putInt("id", id)
            args.putInt("type", type)
            args.putInt("categoryIndex", categoryIndex)
            args.putString("categoryName", categoryName)
            args.putBoolean("isCharge", charged)
            val fragment = FakeHomeSecInnerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * 列表壁纸埋点统计
     */
    private fun trackExposure(recyclerView: RecyclerView) {
        // Exceptions, such as a failed cast for a non-record entry, are logged and end the pass.
        try {
            val staggeredGridLayoutManager =
                recyclerView.layoutManager as PaperStaggeredGridLayoutManager?
            val visibleItemPositions =
                staggeredGridLayoutManager?.findFirstCompletelyVisibleItemPositions(null)
            // Checks the first completely visible position in each column; NO_POSITION entries and
            // a repeat of the last reported position are skipped.
            if (visibleItemPositions?.isNotEmpty() == true) {
                for (visibleItemPosition in visibleItemPositions) {
                    if (visibleItemPosition == RecyclerView.NO_POSITION || lastExposedPosition == visibleItemPosition) {
                        continue
                    }
                    lastExposedPosition = visibleItemPosition
                    //使用recyclerView的findViewHolderForLayoutPosition()方法获取当前可见项目的视图
                    val holder =
                        recyclerView.findViewHolderForLayoutPosition(visibleItemPosition)
                    // Only ListItemHolder rows are reported, using the record's source id and id.
                    if (holder is ListItemHolder) {
                        //处理当前可见项目的曝光统计逻辑
                        "数据：${JSON.toJSONString(adapter.getDataList()[visibleItemPosition].getData())}"
                        val bean =
                            adapter.getDataList()[visibleItemPosition].getData() as WallPaperSourceBean.RecordsBean
                        EventStatsUtil.trackWallpaperExposure("壁纸曝光", bean.getSourceId(), bean.getId())
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.i("萝莉", "曝光埋点崩溃=${e.message}")
        }
    }

}
