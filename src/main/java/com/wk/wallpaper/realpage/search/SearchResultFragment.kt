/*
 * Shows search results as a two-column grid of wallpaper records with paged loading. A search
 * starts when an event posted for the hosting activity arrives. startSearch resets paging and asks
 * the view model for the first page, and loadMore asks for later pages by offset. One observer
 * handles every delivered list: it wraps each record as adapter data and marks some entries as ad
 * slots. It then replaces or appends the adapter contents according to the isSearching and
 * isLoading flags. Item clicks hand all loaded records, plus a recomputed position, to a preview
 * screen.
 */
package com.wk.wallpaper.realpage.search

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.ActivityHelper
import com.blizzard.tool.utils.LogUtils
import com.bumptech.glide.Glide
import com.tools.base.utils.AppConfig
import com.wk.wallpaper.bean.HomePosterBean
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.FragmentWallpaperCommonListBinding
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.adapter.decoration.SearchItemDecoration
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.realpage.search.vm.SearchResultViewModel
import com.wk.wallpaper.utils.LoadingDialogUtil
import com.wk.wallpaper.utils.PreviewDataHolder
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wp.host.StringDecoder
import unnamed.AdChecker
import unnamed.BrandChecker
import unnamed.ItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SearchResultFragment : AbstractFragment<FragmentWallpaperCommonListBinding>() {

    /**
     * Filled lazily by findCachedView and emptied in onDestroyView, so views from a destroyed
     * hierarchy are not handed out again.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Taken from the arguments in initData and passed unchanged to every search request and to the
     * non-type-10 preview route.
     */
    private var page: Int = 1
    private var keyword: String = ""
    /**
     * 1 for the first page of a search and incremented by each loadMore; the ad-slot rule treats
     * page 1 differently from later pages.
     */
    private var pageIndex = 1
    /**
     * Size requested for the first page of a search; a first page of exactly this size also gets
     * an ad slot on its last item.
     */
    private var firstPageSize = 12
    /**
     * Size requested for each later page; a delivered page smaller than this tells the footer that
     * no more data exists.
     */
    private var pageSize = 16

    /**
     * These flags tell the observer whether a result replaces the list (search) or is appended
     * (load more); startSearch refuses to run while either is set.
     */
    private var isLoading = false
    private var isSearching = false

    private lateinit var adapter: MiddlePaperAdapter
    private val viewModel = SearchResultViewModel()

    companion object Factory {
        // Stores the page value in the arguments bundle so it survives fragment re-creation;
        // initData reads it back.
        fun newInstance(page: Int): SearchResultFragment {
            val fragment = SearchResultFragment()
            val args = Bundle()
            args.putInt(StringDecoder.decode(""), page)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentWallpaperCommonListBinding {
        return FragmentWallpaperCommonListBinding.inflate(inflater)
    }

    override fun initData() {
        // The !! throws if the fragment was created without arguments, so instances are expected
        // to come from newInstance.
        page = arguments?.getInt(StringDecoder.decode(""))!!
        // Runs for every result the view model publishes, both first pages and later pages.
        viewModel.getSearchResult().observe(listener = { mergeData ->

            LoadingDialogUtil.dismiss()
            if (mergeData.isEmpty() && isSearching) {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                if (AppConfig.hideTipOnEmptyResult()) {
                    binding.tvTip.visibility = View.GONE
                }
            } else {
                binding.emptyLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }

            val adapterDataList = mutableListOf<AdapterData<*>>()
            mergeData.forEach {
                val data = AdapterData<WallPaperSourceBean.RecordsBean>()
                data.setData(it.getData() as WallPaperSourceBean.RecordsBean)
                data.setViewType(2)
                adapterDataList.add(data)
            }

            // Turn selected items into ad slots unless ads are disabled
            if (AdChecker.isAdDisabled() || BrandChecker.isNatureMode()) {
            } else {
                // addAll copies references, so setViewType on an entry here also changes the same
                // entry in adapterDataList, which is the list given to the adapter.
                val adList = mutableListOf<AdapterData<*>>()
                adList.addAll(adapterDataList)
                adList.forEachIndexed { index, adapterData ->
                    val realIndex = index + 1
                    // Example with firstPageSize 12 and pageSize 16: on page 1 index 3 is an ad
                    // slot, and index 11 as well if exactly 12 items came back. On later pages
                    // indices 7 and 15 qualify, and 15 also qualifies as the last item of a full
                    // page.
                    if ((pageIndex == 1 && index == 3)
                        || (pageIndex > 1 && (realIndex) % 8 == 0) || (pageIndex == 1 && index == (adList.size - 1) && adList.size == firstPageSize)
                        || (pageIndex > 1 && index == (adList.size - 1) && adList.size == getPageSize())
                    ) {
                        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + index)
                        val temp = adList[index]
                        temp.setViewType(3)
                        // Index 3 gets its own ad position value; every other slot shares the
                        // second value.
                        if (index == 3) {
                            temp.setAdPosition(StringDecoder.decode(""))
                        } else {
                            temp.setAdPosition(StringDecoder.decode(""))
                        }
                    }
                }
            }

            if (isSearching) {
                adapter.setNewList(adapterDataList)
                binding.refreshLayout.resetNoMoreData()
                binding.recyclerView.scrollToPosition(0)
                isSearching = false
            } else if (isLoading) {
                // An empty page ends paging and returns early, skipping the top-activity update
                // below.
                if (mergeData.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    isLoading = false
                    return@observe
                }
                adapter.addList(adapterDataList)
                // Example: with pageSize 16, a page of 10 records marks the end of the data, while
                // 16 records keeps load more active.
                if (mergeData.size < pageSize) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
                isLoading = false
            }
            ActivityHelper.update(ActivityUtils.getTopActivity())
        })

        // The key carries the activity's hash code, so only fragments in the same activity react
        // to a search event; with no activity the suffix is 0.
        EventBus2.observe(StringDecoder.decode("") + (activity?.hashCode() ?: 0), this) {
            startSearch(it)
        }

        EventBus2.observe(StringDecoder.decode(""), this) {
            clearResults(it)
        }
    }

    override fun initView() {
        if (!AppConfig.useDefaultEmptyImage() && BrandChecker.isNatureMode()) {
            binding.ivEmpty.setImageResource(com.wk.wallpaper.R.drawable.img_no_record_nature)
        }

        when {
            AppConfig.useColoredBackgroundWithoutTip() -> {
                binding.tvTip.visibility = View.GONE
                binding.rootLayout.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }

            AppConfig.hideEmptyTip() -> {
                binding.tvTip.visibility = View.GONE
            }

            AppConfig.useCustomEmptyTip() -> {
                binding.tvTip.text = StringDecoder.decode("")
            }

            AppConfig.useReplacedEmptyTip() -> {
                binding.tvTip.text = ""
                binding.tvTip.text = StringDecoder.decode("")
            }

            AppConfig.hideSearchTip() -> {
                binding.tvTip.visibility = View.GONE
            }

            AppConfig.useColoredBackgroundWithTip() -> {
                binding.rootLayout.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
                binding.tvTip.text = StringDecoder.decode("")
                binding.tvTip.visibility = View.VISIBLE
            }

            else -> {}
        }

        adapter = MiddlePaperAdapter(requireContext(), 4)
        adapter.setItemHeight(resources.getDimension(com.wk.wallpaper.R.dimen.base_dp_300).toInt())
        adapter.setItemClickListener(itemListener)
        // Two columns; the item decoration and adapter item height set the cell spacing and size.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(SearchItemDecoration())
        binding.recyclerView.setItemViewCacheSize(500)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        binding.refreshLayout.setRefreshFooter(CusLoadMoreLayout(this.context))
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        // Sets the list's height to the refresh layout's height, either at once if layout is done
        // or after the next layout pass.
        if (ViewCompat.isLaidOut(binding.recyclerView) && !binding.recyclerView.isLayoutRequested) {
            val params = binding.recyclerView.layoutParams
            params.height = binding.refreshLayout.height
        } else {
            binding.recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so the height is copied only once.
                    v?.removeOnLayoutChangeListener(this)
                    val params = binding.recyclerView.layoutParams
                    params.height = binding.refreshLayout.height
                }
            })
        }

        binding.refreshLayout.setOnLoadMoreListener {
            loadMore(it)
        }
        binding.backToTop.setOnClickListener {
            binding.backToTop.visibility = View.GONE
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Pauses Glide image requests while the list moves and resumes them when it settles, so
     * scrolling is not slowed by image loading.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Guards against callbacks arriving after the fragment has left its activity
                    // or the list was detached.
                    if (activity == null || !binding.recyclerView.isAttachedToWindow) return
                    Glide.with(this@SearchResultFragment).resumeRequests()
                    // At the very top it posts an event with value 2 and hides the back-to-top
                    // button; anywhere else the button is shown.
                    if (!recyclerView.canScrollVertically(-1)) {
                        EventBus2.post(StringDecoder.decode(""), 2)
                        binding.backToTop.visibility = View.GONE
                    } else {
                        if (binding.backToTop.visibility != View.VISIBLE) {
                            binding.backToTop.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    Glide.with(this@SearchResultFragment).pauseRequests()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * The offset for the next page is the number of record entries (types 2 and 3) already in the
     * adapter. For example, 12 loaded records request the next pageSize records starting at 12.
     */
    private fun loadMore(refreshLayout: RefreshLayout) {
        isLoading = true
        pageIndex++
        val result = mutableListOf<AdapterData<*>>()
        adapter.getDataList().forEach {
            if (it.getViewType() == 2 || it.getViewType() == 3) {
                result.add(it)
            }
        }

        viewModel.search(keyword, page, result.size, pageSize)
    }

    /**
     * Empties both the view model's results and the adapter's list, then redraws; the keyword
     * argument does not affect what is cleared.
     */
    private fun clearResults(keyword: String) {
        viewModel.getResultList().clear()
        adapter.getDataList().clear()
        adapter.notifyDataSetChanged()
    }

    private fun startSearch(keyword: String) {
        // A search arriving while another request is in flight is dropped, not queued.
        if (isSearching || isLoading || activity == null) {
            return
        }

        isSearching = true
        this.keyword = keyword
        LoadingDialogUtil.show(requireActivity())
        // Previous results are cleared before the first page is requested at offset 0 with
        // firstPageSize.
        viewModel.getResultList().clear()
        pageIndex = 1
        viewModel.search(keyword, page, 0, firstPageSize)
    }

    fun setFirstPageSize(size: Int) {
        firstPageSize = size
    }

    fun setPageSize(size: Int) {
        pageSize = size
    }

    fun getFirstPageSize(): Int = firstPageSize

    fun getPageSize(): Int = pageSize

    /**
     * Returns a cached view for the id, or looks it up in the current root view and caches it; a
     * null lookup is not cached, so it is retried next time.
     */
    fun findCachedView(id: Int): View? {

        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val itemListener = object : ItemClickListener {
        override fun onItemClick(
            position: Int, data: WallPaperSourceBean.RecordsBean
        ) {
            // Counts down the clicked position once for each entry at or before it that is not a
            // record (neither type 2 nor 3). For example, with one other entry at index 0 and a
            // click at 5, the preview opens at 4.
            var newPosition = position
            val previewList = ArrayList<WallPaperSourceBean.RecordsBean>()
            adapter.getDataList().forEachIndexed { index, adapterData ->
                if (position >= index && adapterData.getViewType() != 3 && adapterData.getViewType() != 2) {
                    newPosition--
                }

                if (adapterData.getViewType() == 2 || adapterData.getViewType() == 3) {
                    previewList.add(adapterData.getData() as WallPaperSourceBean.RecordsBean)
                }
            }
            // The preview receives every record entry in adapter order, ad slots included,
            // matching the recomputed position.
            PreviewDataHolder.setPreviewList(previewList)
            // Type 10 records open one route with the record id and new-user flag; all other types
            // open another route that also carries page and passes 21 for type 1, else 22.
            if (data.getType() == 10) {
                ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), data.getId().toString())
                    .withString(StringDecoder.decode(""), data.getCategoryId()).withInt(StringDecoder.decode(""), data.getType())
                    .withInt(StringDecoder.decode(""), 1).withInt(StringDecoder.decode(""), newPosition).withInt(StringDecoder.decode(""), 3)
                    .withBoolean(StringDecoder.decode(""), data.isNewUser()).navigation()
            } else {
                ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), data.getCategoryId()).withInt(StringDecoder.decode(""), 1).withInt(StringDecoder.decode(""), newPosition)
                    .withInt(StringDecoder.decode(""), 2).withInt(StringDecoder.decode(""), page).withInt(StringDecoder.decode(""), 1)
                    .withInt(StringDecoder.decode(""), 1)
                    .withInt(StringDecoder.decode(""), if ((data.getType() == 1)) 21 else 22).navigation()
            }
        }

        override fun onMoreClick() {
        }

        override fun onEmptyClick() {
        }

        override fun onLoadFinish() {
        }

        // Poster clicks navigate straight to the route parsed from the poster's protocol string.
        override fun onPosterClick(
            position: Int, data: HomePosterBean
        ) {
            ARouter.getInstance().build(Uri.parse(data.getProtocol())).navigation()
        }
    }
}
