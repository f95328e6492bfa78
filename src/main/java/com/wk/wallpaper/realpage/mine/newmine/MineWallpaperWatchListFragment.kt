/*
 * Shows one Mine list in a two-column grid. Each resume reads the ids from MineWallpaperRecords
 * and fetches every id with its own request. Once all requests have answered, it shows the found
 * wallpapers of the page's type in id order. The shown list is stored in records, which feeds both
 * the empty-state event and the preview list a tap hands to the detail screen. Refresh and
 * load-more are off, so the list changes only by reloading on resume.
 */
package com.wk.wallpaper.realpage.mine.newmine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.databinding.FragmentWallpaperCommonListBinding
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.adapter.decoration.SearchItemDecoration
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wk.wallpaper.utils.PreviewDataHolder
import unnamed.ApiPaths
import unnamed.ItemClickListener

/**
 * One of the Mine tab's lists (liked, downloaded or used, as "from" names it) for one wallpaper type: the ids
 * MineWallpaperRecords gives, each fetched from the API server, reloaded each time the page shows. A shown page
 * posts "updateEmptyUI" (1 empty, 0 not) for its activity; a tap opens the detail screen on the list.
 */
class MineWallpaperWatchListFragment : AbstractFragment<FragmentWallpaperCommonListBinding>() {

    private lateinit var adapter: MiddlePaperAdapter
    /**
     * Null until the first load finishes, so a resume before that posts no empty state.
     */
    private var records: List<RecordsBean>? = null

    companion object {
        /**
         * from must be one of MineWallpaperRecords' labels; type filters the fetched wallpapers,
         * and sourceType goes to the adapter.
         */
        fun newInstance(from: String, type: Int, sourceType: Int): MineWallpaperWatchListFragment {
            val fragment = MineWallpaperWatchListFragment()
            fragment.arguments = Bundle().apply {
                putString("from", from)
                putInt("type", type)
                putInt("sourceType", sourceType)
            }
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallpaperCommonListBinding {
        return FragmentWallpaperCommonListBinding.inflate(inflater)
    }

    override fun initView() {
        adapter = MiddlePaperAdapter(requireContext(), requireArguments().getInt("sourceType"))
        // Every cell gets this fixed image height.
        adapter.setItemHeight(resources.getDimension(com.wk.wallpaper.R.dimen.base_dp_300).toInt())
        adapter.setItemClickListener(itemListener)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.addItemDecoration(SearchItemDecoration())
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
    }

    override fun onResume() {
        super.onResume()
        // A page shown again reports its last known state at once, before the reload answers.
        if (records != null) postEmpty()
        load()
    }

    private fun load() {
        val type = requireArguments().getInt("type")
        val ids = MineWallpaperRecords.ids(requireContext(), requireArguments().getString("from").orEmpty(), type)
        // Slots are indexed like ids, so results keep the id order whatever order the responses
        // arrive in.
        val found = arrayOfNulls<RecordsBean>(ids.size)
        var answered = 0
        // Counts answers, successes and failures alike, and shows the list once the last one
        // arrives. For example, ids 5,7,9 with 7 failing gives the records of 5 and 9, minus any
        // of another type.
        val done = { if (++answered == ids.size) show(found.filterNotNull().filter { it.type == type }) }
        // With no ids no request is sent and done never runs, so the empty list is shown here.
        if (ids.isEmpty()) show(emptyList())
        ids.forEachIndexed { index, id ->
            NetRequest.create(ApiPaths.WALLPAPER).param("id", id).execute(object : IResponse<WallPaperSourceBean> {
                override fun onSuccess(data: WallPaperSourceBean?) {
                    // Only the first record of a response is kept. A response without one leaves
                    // the slot null, and it is dropped later like a failure.
                    found[index] = data?.records?.firstOrNull()
                    done()
                }

                override fun onFailure(code: String?, msg: String?) {
                    done()
                }
            })
        }
    }

    private fun show(list: List<RecordsBean>) {
        // A response that arrives after the view is gone is dropped, and records keeps its old
        // value.
        if (view == null) return
        records = list
        adapter.setNewList(list.map { AdapterData<RecordsBean>().apply { setData(it); setViewType(2) } })
        // Posts only for a page on screen, so a hidden page in the pager does not overwrite the
        // visible page's empty state.
        if (isResumed) postEmpty()
    }

    private fun postEmpty() {
        EventBus2.post("updateEmptyUI", if (records.isNullOrEmpty()) 1 else 0)
    }

    private val itemListener = object : ItemClickListener {
        override fun onItemClick(position: Int, data: RecordsBean) {
            // The detail screen gets the whole shown list and the tapped position, so it can page
            // through the same list.
            PreviewDataHolder.setPreviewList(records.orEmpty())
            ARouter.getInstance().build("/wallpaper/detailActivity").withInt("lastPagePosition", position).navigation()
        }
    }
}
