/*
 * Shows the wallpaper items of one wallpaper type on one screen, with the first four in a
 * horizontal strip and the rest in a three-column grid. loadData asks UnityViewModel for the list
 * and feeds every update to updateList, which splits it between the two adapters and keeps the
 * whole list in items. A tap on either list puts that whole list into PreviewItemsStore and opens
 * the preview route with the tapped item's index in the whole list. A scroll listener on the grid
 * pauses Glide loads during scrolling and shows a back-to-top button only when the grid is not at
 * its top.
 */
package com.telderel.father.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.base.BaseFragment
import com.telderel.father.model.UnityViewModel
import com.telderel.father.model.Wp3DItemData
import com.tools.base.ui.GridSpaceDecoration
import com.unity3d.player.R
import com.unity3d.player.databinding.FragmentUnity3dListBinding
import shared.preview.data.store.PreviewItemsStore
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A simple [Fragment] subclass.
 * Use the [Unity3dListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class Unity3dListFragment : BaseFragment<FragmentUnity3dListBinding>() {
    /**
     * Keeps 12 unless onCreate finds arguments; when arguments exist but lack the key,
     * Bundle.getInt returns 0 instead.
     */
    private var wallpaperType: Int = 12

    private val viewModel: UnityViewModel by viewModels()
    private lateinit var gridAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    private lateinit var horizontalAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>
    /**
     * Holds the whole list, not split, so that preview indices from both adapters point into the
     * same sequence.
     */
    private val items = ArrayList<Wp3DItemData>()

    companion object {
        @JvmStatic
        fun newInstance(wallpaperType: Int) = Unity3dListFragment().apply {
            arguments = Bundle().apply {
                putInt("wallpaperType", wallpaperType)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initRV() {
        // Each grid cell binds the title and loads preview_img, center-cropped with 16dp rounded
        // corners.
        gridAdapter =
            object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(R.layout.adapter_unity_list_item) {
                override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                    holder.setText(R.id.tv_title, item.name)

                    Glide.with(holder.itemView.context)
                        .load(item.preview_img)
                        .apply(RequestOptions().transform(CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(16f))))
                        .into(holder.getView<ImageView>(R.id.iv_item_img))

                }
            }

        binding.rvList.layoutManager = GridLayoutManager(requireContext(), 3)
        // The first argument, 3, matches the grid's span count.
        binding.rvList.addItemDecoration(GridSpaceDecoration(
            3,
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(12f)
        ))
        binding.rvList.adapter = gridAdapter
        // The same listener object is removed in onDestroyView, so it must stay a single field
        // instance.
        binding.rvList.addOnScrollListener(scrollListener)

        // Grid position 0 is index 4 of the whole list, because updateList puts the first four
        // items in the horizontal strip. For example, the third grid cell (position 2) opens the
        // preview at lastPosition 6. The grid only has items when the list has more than four, so
        // the offset is always 4.
        gridAdapter.setOnItemClickListener { _, _, position ->
            // 网格列表位于横向列表的前 4 项之后
            PreviewItemsStore.setItems(items)
            ARouter.getInstance().build("/unity3d/unityPreview")
                .withInt("lastPosition", position + 4)
                .withInt("wallpaperType", wallpaperType)
                .navigation()
        }
    }

    private fun initHorizontalList() {
        // 横向列表配置
        horizontalAdapter =
            object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(R.layout.fragment_inner) {
                override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                    holder.setText(R.id.tv_title, item.name)
                    // 加载缩略图
                    Glide.with(holder.itemView.context)
                        .load(item.preview_img)
                        .apply(RequestOptions().transform(CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(16f))))
                        .into(holder.getView<ImageView>(R.id.iv_item_img))
                }
            }

        binding.rvHorizontal.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvHorizontal.adapter = horizontalAdapter

        // Strip positions already equal indices in the whole list, so no offset is added.
        horizontalAdapter.setOnItemClickListener { _, _, position ->
            PreviewItemsStore.setItems(items)
            ARouter.getInstance().build("/unity3d/unityPreview")
                .withInt("lastPosition", position)
                .withInt("wallpaperType", wallpaperType)
                .navigation()
        }
    }

    override fun loadData() {
        // Each value the LiveData delivers goes through updateList, so a later reload replaces
        // both lists.
        viewModel.loadWallpaperList(wallpaperType)

        viewModel.getWallpaperLiveData().observe(this) { items ->
            // 更新 adapter 数据
            updateList(items)
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView() {
        // Pattern "MM月d日" gives a two-digit month and an unpadded day, such as 03月7日.
        binding.textview1.text = SimpleDateFormat("MM月d日").format(Date())

        initRV()
        initHorizontalList()

        // Hides itself and jumps the grid to the top; the scroll listener shows it again once the
        // grid is scrolled away from the top.
        binding.tvFloatBtn.setOnClickListener {
            binding.tvFloatBtn.visibility = View.GONE
            binding.rvList.scrollToPosition(0)
        }

        // 设置按钮
        binding.ivSetting.setOnClickListener {
            // The implicit action is limited to this app's own package. It starts from the
            // application context, which requires FLAG_ACTIVITY_NEW_TASK.
            Intent().also { intent ->
                intent.action = "mm.action.MAIN_SETTING"
                intent.setPackage(requireActivity().packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Utils.getApp().startActivity(intent)
            }
        }
    }

    /**
     * An empty list only shows the empty view: adapters and items keep their previous contents.
     * With 10 items the split gives 4 to the strip and 6 to the grid. With 3 items the strip gets
     * 3 and the grid gets an empty list.
     */
    private fun updateList(items: List<Wp3DItemData>) {
        if (items.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
        } else {
            binding.llEmpty.visibility = View.INVISIBLE
            // 前 4 项进入横向列表，其余进入网格列表
            val headCount = minOf(4, items.size)
            horizontalAdapter.setList(items.subList(0, headCount))
            gridAdapter.setList(items.subList(headCount, items.size))
            // this.items refers to the field; the parameter of the same name shadows it.
            this.items.clear()
            this.items.addAll(items)
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): FragmentUnity3dListBinding {
        return FragmentUnity3dListBinding.inflate(inflater, group, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Runs before initView and loadData use wallpaperType.
            wallpaperType = it.getInt("wallpaperType")
        }
    }

    // 在视图销毁时清理
    override fun onDestroyView() {
        super.onDestroyView()
        binding.rvList.removeOnScrollListener(scrollListener)
    }

    private var selectedPosition = -1


    /**
     * Handles state changes of the grid.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override
        fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            // When scrolling settles, Glide loads resume. The button is hidden at the top, where
            // the grid cannot scroll up, and shown anywhere else.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(this@Unity3dListFragment).resumeRequests()
                onListScrolled(recyclerView)
                // If the grid cannot scroll further down, any remaining motion is stopped.
                if (!binding.rvList.canScrollVertically(1)) {
                    binding.rvList.stopScroll()
                }
                if (!recyclerView.canScrollVertically(-1)) {
                    binding.tvFloatBtn.visibility = View.GONE
                } else {
                    if (binding.tvFloatBtn.visibility != View.VISIBLE)
                        binding.tvFloatBtn.visibility = View.VISIBLE
                }

            } else {
                // Dragging or settling pauses Glide requests, so images do not load mid-scroll.
                Glide.with(this@Unity3dListFragment).pauseRequests()
            }

        }

        override
        fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int,
        ) {
            super.onScrolled(recyclerView, dx, dy)

        }
    }

    private
    /**
     * Called with the grid each time its scroll state becomes idle.
     */
    fun onListScrolled(view: RecyclerView) {
    }
}
