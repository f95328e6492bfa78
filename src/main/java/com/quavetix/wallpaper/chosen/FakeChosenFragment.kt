/*
 * Shows a vertical, pull-to-refresh list of CollectionBean items from ChosenViewModel and opens
 * FakeChosenDetailActivity for a tapped item. initView builds the adapter and the refresh layout.
 * initData then calls autoRefresh, whose refresh listener asks the view model to load. The
 * observed chosenList hands each result to onItemsLoaded, which ends the refresh and replaces the
 * list. initView has to run before initData, since onItemsLoaded and the click handler use the
 * lateinit adapter.
 */
package com.quavetix.wallpaper.chosen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentFakeChosenBinding
import com.blizzard.tool.base.fragment.AbstractFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wk.wallpaper.bean.CollectionBean
import com.wk.wallpaper.realpage.chosen.vm.ChosenViewModel
import com.wk.wallpaper.view.CusRefreshLayout
import com.xm.ark.adcore.utils.graphics.PxUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Route(path = "/fake/chosenFragment")
class FakeChosenFragment : AbstractFragment<FragmentFakeChosenBinding>() {
    /**
     * Built directly and lazily on first access rather than through a provider, so this fragment
     * instance owns its own copy.
     */
    private val viewModel by lazy { ChosenViewModel() }
    private lateinit var adapter: BaseQuickAdapter<CollectionBean, BaseViewHolder>

    /**
     * Reads the item from the adapter field by position, not from the callback's parameter, and
     * opens the detail with type 4. The item's title is passed both as the category name and as
     * the title.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val item = this.adapter.getItem(position)
        FakeChosenDetailActivity.start(
            4,
            item.title,
            item.categoryId,
            item.backGround,
            item.title,
            item.text
        )
    }

    private fun onRefresh(refreshView: RefreshLayout) {
        viewModel.loadData()
    }

    private fun setupRefresh() {
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        // Load-more stays enabled but does not fire automatically when the list is scrolled to its
        // end.
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setRefreshHeader(CusRefreshLayout(requireActivity()))
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
    }

    /**
     * finishRefresh runs first so the header closes even when the list is empty. The result is
     * then copied into a new ArrayList, so the adapter gets its own mutable list instead of the
     * observed one.
     */
    private fun onItemsLoaded(list: List<CollectionBean>) {
        binding.refreshLayout.finishRefresh()
        val items: MutableList<CollectionBean> = ArrayList<CollectionBean>()
        items.addAll(list)
        adapter.setList(items)

    }

    override fun initData() {
        binding.refreshLayout.autoRefresh()
        viewModel.chosenList.observe(viewLifecycleOwner) { list ->
            onItemsLoaded(list)
        }
    }

    override fun initView() {
        adapter =
            object : BaseQuickAdapter<CollectionBean, BaseViewHolder>(R.layout.fake_item_chosen) {
                override fun convert(holder: BaseViewHolder, item: CollectionBean) {
                    holder.setText(R.id.tv_name, item.title)
                    holder.setText(R.id.tv_message, item.text)
                    // Only the first wallpaper's small image is shown, with 8dp corners converted
                    // to pixels. An item with no wallpapers skips the image load entirely.
                    if (item.wallpaperInfoDtos.isNotEmpty())
                        Glide.with(holder.itemView.context)
                            .load(item.wallpaperInfoDtos[0].sourceUrlSmall)
                            .apply(
                                RequestOptions().transform(
                                    RoundedCorners(
                                        PxUtils.dip2px(8f)
                                    ), CenterCrop()
                                )
                            )
                            .into(holder.getView<ImageView>(R.id.iv_1))
                }

            }
        adapter.setOnItemClickListener { clickedAdapter, view, position -> onItemClick(clickedAdapter, view, position) }
        binding.recyclerView.let {

            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        setupRefresh()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFakeChosenBinding {
        return FragmentFakeChosenBinding.inflate(inflater, container, false)
    }
}
