/*
 * Shows a paged two-column grid of wallpapers for one category, set up entirely from bundle
 * arguments that newInstance writes and initView reads back into fields. initView must run before
 * initData, because the observer and loadData use the adapter and fields it sets. Refresh resets
 * the view model's page to 1 and then loads, while load-more loads the view model's current page.
 * Both set isLoadMore, which the LiveData observer in initData reads to decide whether to replace
 * or append the adapter's rows. Tapping a row stores the adapter list in PreviewDataHolder and
 * routes to the detail activity.
 */
package com.quavetix.wallpaper.chosen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentChosenDetailFakeBinding
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.utils.LogUtils
import com.bumptech.glide.Glide
import com.tools.base.utils.EventStatsUtil
import com.tools.base.utils.ImageOptions
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.chosen.vm.ChosenDetailViewModel
import com.wk.wallpaper.utils.LoadingDialogUtil
import com.wk.wallpaper.utils.PreviewDataHolder
import com.wk.wallpaper.view.CusLoadMoreLayout
import com.wk.wallpaper.view.CusRefreshLayout
import com.xm.ark.adcore.ad.view.RoundImageView

/**
 * 精选合辑和限时免费都用这个页面，区别在于参数
 */
class FakeChosenDetailFragment : AbstractFragment<FragmentChosenDetailFakeBinding>() {

    /**
     * Keyed by view id and filled lazily by getCachedView; it is emptied in onDestroyView so no
     * entry keeps a view from a destroyed layout.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Assigned in initRecycler; any use before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WallpaperAdapter
    private val viewModel: ChosenDetailViewModel by viewModels()
    companion object {
        // The bundle keys written here must match the ones read back in initView, or the fields
        // keep their defaults.
        fun newInstance(from: String, type: Int, categoryId: Int, categoryName: String, backGround:String, title:String,text : String): FakeChosenDetailFragment {
            val fragment = FakeChosenDetailFragment()
            val bundle = Bundle()
            bundle.putString("from", from)
            bundle.putInt("type", type)
            bundle.putInt("categoryId", categoryId)
            bundle.putString("categoryName", categoryName)
            bundle.putString("backGround", backGround)
            bundle.putString("title", title)
            bundle.putString("text", text)
            LogUtils.log("logChosen", "跳转默认专题页面参数= type$type  categoryId=$categoryId  categoryName=$categoryName")
            fragment.arguments = bundle
            return fragment
        }
    }
    private var from = ""
    //精选类型
    private var type = -1
    //ID
    private var categoryId = -1
    //精选名称
    private var categoryName = ""
    /**
     * Sent as pageFrom when loading and as pageType when routing. Because it is a constant 2, the
     * no-more-data branch in initData is taken every time a load-more returns an empty list.
     */
    private val loadMode = 2
    private var gridSpan = 2
    //背景色
    private var backGround = ""
    //详情标题
    private var title = ""
    //详情内容
    private var text = ""
    private var lastPosition = -1
    private var viewInitialized = false
    //是否加载更多
    private var isLoadMore = false


    /**
     * 绑定标题
     */
    private fun bindTitle(){
        binding.tvTitle.text = title
    }
    /**
     * 初始化 RecyclerView
     */
    private fun initRecycler() {
        // Starts with an empty list; rows arrive only through the wallpaperList observer set up in
        // initData.
        adapter = WallpaperAdapter(requireContext(), mutableListOf())

        val padding = resources.getDimensionPixelSize(R.dimen.base_dp_12)
        binding.recyclerView.run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@FakeChosenDetailFragment.adapter
            // The column is picked from position parity. With padding 36px, even items get left 36
            // and right 18, and odd items get left 18 and right 36. The two inner halves add up to
            // a 36px gap, which matches the outer edges. A detached view reports position -1, and
            // -1 % 2 is -1 in Kotlin, so it gets the odd-column offsets.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 两列网格的间距
                    val position = parent.getChildAdapterPosition(view)
                    outRect.top = padding
                    if (position % 2 == 0) {
                        outRect.left = padding
                        outRect.right = padding / 2
                    } else {
                        outRect.left = padding / 2
                        outRect.right = padding
                    }
                }
            })
            // Only the transition to the idle state is forwarded, to onScrollIdle.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onScrollIdle(recyclerView)
                    }
                }
            })
        }

        // 设置点击事件
        adapter.setOnItemClickListener { item, position ->
            var pushType =
                when (from) {
                    "精选合辑详情页" -> {
                        // from is matched against these exact literal strings; any other value
                        // gives a pushType of -1.
                        24
                    }

                    "限时免费" -> {
                        25
                    }

                    else -> {
                        -1
                    }
                }
            // paperId carries the category id as a string, and pageNumber is one less than the
            // view model's current page. lastPagePosition is the adapter position captured when
            // the row was bound.
            ARouter.getInstance()
                .build("/wallpaper/detailActivity")
                .withString("paperId", categoryId.toString()) // 精选分类ID
                .withInt("pageNumber", viewModel.currentPage() - 1) // 当前页数
                .withInt("lastPagePosition", position) //返回到上一页的位置
                .withInt("listType", 1)
                .withInt("wallpaperType", type)
                .withInt("style", 1)
                .withInt("pageType", loadMode)
                .withInt("pushType", pushType)
                .withString("openEntrance", from)
                .navigation()
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Always requests 20 items for the page the view model currently holds. The result is not
        // returned here; it comes back through the wallpaperList LiveData observed in initData.
        viewModel.loadWallpapers(
            categoryId = categoryId,
            page = viewModel.currentPage(),
            size = 20,
            chosenType = type,
            sourceCategory = categoryName,
            pageFrom = loadMode
        )
    }

    /**
     * 初始化 RefreshLayout
     */
    private fun initRefreshLayout() {
        binding.refreshLayout.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setRefreshHeader(CusRefreshLayout(this@FakeChosenDetailFragment.context))
            setRefreshFooter(CusLoadMoreLayout(this@FakeChosenDetailFragment.context))
            // isLoadMore is set before loadData so that the observer appends the result instead of
            // replacing the list.
            setOnLoadMoreListener {
                isLoadMore = true
                loadData()
            }
            setOnRefreshListener {
                isLoadMore = false
                // The page is reset before loadData because loadData reads viewModel.currentPage()
                // for the request.
                viewModel.updatePage(1)
                loadData()
            }
        }
    }

    override fun initView() {
        // The fallbacks apply only when arguments is null. With a bundle present, Bundle.getInt
        // returns 0 for a missing key, so -1 is not used in that case.
        from = arguments?.getString("from") ?: ""
        type = arguments?.getInt("type") ?: -1
        categoryId = arguments?.getInt("categoryId") ?: -1
        categoryName = arguments?.getString("categoryName") ?: ""
        backGround = arguments?.getString("backGround") ?: ""
        title = arguments?.getString("title") ?: ""
        text = arguments?.getString("text") ?: ""
        viewInitialized = true
        bindTitle()
        // Must come before initData, whose observer calls adapter.setData and adapter.appendData.
        initRecycler()
        initRefreshLayout()
        initClicks()
    }

    /**
     * 初始化点击事件
     */
    private fun initClicks() {
        // Closes the whole host activity rather than popping this fragment.
        binding.ivBack.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     *  监听数据
     */
    override fun initData() {
        // On null, both refresh and load-more indicators are stopped and nothing changes. A
        // load-more result is appended, or an empty one marks no more data. Any other result
        // replaces the list.
        viewModel.wallpaperList().observe(viewLifecycleOwner) { data ->
            LoadingDialogUtil.dismiss()
            if (data == null) {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.finishRefresh()
                return@observe
            }
            if (isLoadMore) {
                binding.refreshLayout.finishLoadMore()
                if (data.isNotEmpty()) {
                    adapter.appendData(data)
                } else {
                    if (loadMode == 2) {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                binding.refreshLayout.finishRefresh()
                adapter.setData(data)
            }
        }
        // isLoadMore is still false here, so the first result goes through setData and replaces
        // the empty list.
        LoadingDialogUtil.show(context)
        loadData()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChosenDetailFakeBinding {
        // Inflated without the container, so the root's layout params come from the fragment host
        // rather than the parent.
        return FragmentChosenDetailFakeBinding.inflate(inflater)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun onScrollIdle(recyclerView: RecyclerView) {
    }
    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
    override fun onBackPressed(): Boolean {
        return false
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the view is gone so cached views are not kept past the view
        // lifecycle.
        clearViewCache()
    }

    /**
     * 先从缓存获取视图
     */
    fun getCachedView(viewId: Int): View? {
        // Returns a cached view if present; otherwise it searches the current view tree. If the
        // fragment has no view or the id is not found, it returns null and caches nothing.
        viewCache[viewId]?.let { return it }
        // 然后再查找视图树
        val view = view?.findViewById<View>(viewId) ?: return null
        // 存入缓存
        viewCache[viewId] = view
        return view
    }


    // --------------------- 内部类 Adapter ---------------------
    private class WallpaperAdapter(
        private val context: Context,
        mData: MutableList<RecordsBean>
    ) : RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {

        /**
         * toMutableList makes a new list, so later appendData calls do not change the caller's
         * list.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(data: List<RecordsBean>) {
            // 复制新列表
            items = data.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * The constructor list is used as is, without copying, until the first setData.
         */
        public var items: MutableList<RecordsBean> = mData
        override fun getItemCount(): Int = items.size

        private var itemClickListener: ((RecordsBean, Int) -> Unit)? = null

        fun setOnItemClickListener(listener: (RecordsBean, Int) -> Unit) {
            this.itemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
            return WallpaperViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_collection_detail, parent, false)
            )
        }

        /**
         * For example, with 20 rows present and 20 new ones, the adapter notifies an insertion of
         * 20 items starting at index 20, so the existing rows are not rebound.
         */
        fun appendData(data: List<RecordsBean>) {
            if (data.isEmpty()) return
            val start = items.size
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
        }

        override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
            val item = items[position]
            // Runs on every bind, so scrolling a row out of view and back reports the same item
            // again.
            EventStatsUtil.reportEvent("壁纸曝光", item.sourceId, item.id)

            // Type 1 shows one badge and type 10 shows the other; every other type hides both,
            // because recycled holders may still show a badge from an earlier row.
            when (item.type) {
                1 -> {
                    holder.smallIcon.visibility = View.VISIBLE
                    holder.smallIcon4d.visibility = View.GONE
                }
                10 -> {
                    holder.smallIcon4d.visibility = View.VISIBLE
                    holder.smallIcon.visibility = View.GONE
                }
                else -> {
                    holder.smallIcon4d.visibility = View.GONE
                    holder.smallIcon.visibility = View.GONE
                }
            }
            holder.titleView.text = item.title

            Glide.with(context)
                .load(item.sourceUrlSmall)
                .error(ImageOptions.defaultPlaceholder())
                .placeholder(ImageOptions.defaultPlaceholder())
                .into(holder.thumbnail)

            // The whole current list is saved before the listener navigates. The position is the
            // value captured at bind time, not a lookup made at click time.
            holder.itemView.setOnClickListener {
                PreviewDataHolder.saveList(this.items)
                itemClickListener?.invoke(item, position)
            }
        }

        /**
         * Views are looked up once per holder and reused for every row bound to it.
         */
        class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbnail: RoundImageView = itemView.findViewById(R.id.iv_item_img)
            val smallIcon: ImageView = itemView.findViewById(R.id.iv_small_icon)
            val smallIcon4d: ImageView = itemView.findViewById(R.id.iv_small_icon_4d)
            val titleView: TextView = itemView.findViewById(R.id.tv_title)
        }
    }
}
