/*
 * Shows wallpapers loaded through UnityViewModel for one fixed type, splitting each loaded list
 * between a horizontal top row and a three-column grid. initData starts the load and observes the
 * result. Each non-empty emission refills both adapters and the full copy in wallpaperList, which
 * both click handlers store before opening the preview route at the item's index in that whole
 * list. The observer writes to the lateinit adapters, so initView must have built them before the
 * first emission arrives. A scroll listener on the grid pauses image loading while the grid moves
 * and shows or hides a back-to-top button when it settles.
 */
package com.quavetix.wallpaper.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentFakeHomeBinding
import com.blankj.utilcode.util.SizeUtils
import com.blizzard.tool.base.fragment.AbstractFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.base.ui.GridSpaceDecoration
import com.wk.wallpaper.realpage.wallpaper4d.fragment.vm.UnityViewModel
import com.xm.interaction.model.Wp3DItemData
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.UnityPreviewData

@Route(path = "/fake/homeFragment")
class FakeHomeFragment : AbstractFragment<FragmentFakeHomeBinding>() {

    /**
     * Passed unchanged both to the list load and to every preview navigation; nothing in this
     * class reassigns it.
     */
    private var wallpaperType: Int = 12
    private val viewModel by viewModels<UnityViewModel>()
    private lateinit var mListAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    private lateinit var mTopAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    /**
     * Holds the last non-empty list in full order. An empty emission only shows emptyView, so the
     * previous items stay in both adapters and here.
     */
    private val wallpaperList = mutableListOf<Wp3DItemData>()
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        viewModel.loadWallpaperList(wallpaperType)
        viewModel.getWallpaperLiveData().observe(this) { wallpapers ->
            if (wallpapers.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.INVISIBLE
                // The first four wallpapers fill the horizontal top row and the rest fill the
                // grid. For example, 10 wallpapers give 4 in the row and 6 in the grid; 3 give 3
                // in the row and none in the grid.
                mTopAdapter.setList(wallpapers.take(4))
                mListAdapter.setList(wallpapers.drop(4))
                wallpaperList.clear()
                wallpaperList.addAll(wallpapers)
            }
        }
    }

    override fun initView() {
        // Formats the current date in the default locale each time the view is built, so it does
        // not update if the view stays open past midnight.
        binding.tvDate.setText(SimpleDateFormat("MM月d日").format(Date()))
        initRV()
        initTopRV()

        // The button is hidden directly because the jump does not pass through the idle branch
        // below. The listener shows it again only when a later scroll settles away from the top.
        binding.backToTop.setOnClickListener {
            binding.backToTop.visibility = View.GONE
            binding.rvUnityList.scrollToPosition(0)
        }

        binding.btnAbout.setOnClickListener {
            ARouter.getInstance().build("/main/AboutusPage").navigation()
        }
    }

    private fun initTopRV() {
        // Binds the same title and image views as the grid, cropping each image to fill and
        // rounding its corners by 16dp.
        mTopAdapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(R.layout.fragment_inner_unity) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                holder.setText(R.id.tv_title, item.name)

                Glide.with(holder.itemView.context)
                    .load(item.preview_img)
                    .apply(RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(16f))
                    ))
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
            }
        }
        binding.rvUnityTop.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))
        binding.rvUnityTop.setAdapter(mTopAdapter)
        // The row holds the first four items, so its position is already the index into
        // wallpaperList.
        mTopAdapter.setOnItemClickListener { adapter, view, position ->
            UnityPreviewData.setWallpaperList(wallpaperList)
            ARouter.getInstance().build("/wallpaper/unityPreview")
                .withInt("lastPosition", position)
                .withInt("wallpaperType", wallpaperType)
                .navigation()
        }
    }

    private fun initRV() {
        mListAdapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(R.layout.fake_adapter_unity_list_item) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                holder.setText(R.id.tv_title, item.name)

                Glide.with(holder.itemView.context)
                    .load(item.preview_img)
                    .apply(RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(SizeUtils.dp2px(16f))
                    ))
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
            }
        }
        // The decoration below is also given 3, so its spacing matches this span count.
        binding.rvUnityList.setLayoutManager(GridLayoutManager(requireContext(), 3))
        binding.rvUnityList.addItemDecoration(GridSpaceDecoration(3, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f),  SizeUtils.dp2px(12f)))
        binding.rvUnityList.setAdapter(mListAdapter)
        // Removed again in onDestroyView so the grid does not keep a listener from an old view.
        binding.rvUnityList.addOnScrollListener(scrollListener)
        // Grid positions start after the four row items. For example, tapping grid position 2
        // opens index 6 of wallpaperList.
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            UnityPreviewData.setWallpaperList(wallpaperList)
            ARouter.getInstance().build("/wallpaper/unityPreview")
                .withInt("lastPosition", position + 4)
                .withInt("wallpaperType", wallpaperType)
                .navigation()
        }
    }

    /**
     * Image loading is paused while the grid is dragged or settling and resumed once it stops,
     * which avoids fetching images for cells that only scroll past.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Both branches return early once the fragment is detached or being removed, so
                // Glide is not called for a fragment that is going away.
                if (isDetached || isRemoving) {
                    return
                }
                Glide.with(this@FakeHomeFragment).resumeRequests()
                handleScroll(recyclerView)

                if (!binding.rvUnityList.canScrollVertically(1)) {
                    binding.rvUnityList.stopScroll() // 停止任何正在进行的滚动
                }
                // canScrollVertically(-1) is false only when the grid is at its very top. That is
                // the one case where the back-to-top button is hidden.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 已滑动到顶部
                    binding.backToTop.visibility = View.GONE
                } else {
                    if (binding.backToTop.visibility != View.VISIBLE) {
                    // 未滑动到顶部
                    binding.backToTop.visibility = View.VISIBLE
                    }
                }
            } else {
                if (isDetached || isRemoving) {
                    return
                }
                // Any non-idle state, whether dragging or settling, lands here.
                Glide.with(this@FakeHomeFragment).pauseRequests()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    private fun handleScroll(view: RecyclerView) {

    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFakeHomeBinding {
        // Passing false leaves attaching the view to the fragment machinery instead of inflating
        // it straight into container.
        return FragmentFakeHomeBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.rvUnityList.removeOnScrollListener(scrollListener)
    }
}
