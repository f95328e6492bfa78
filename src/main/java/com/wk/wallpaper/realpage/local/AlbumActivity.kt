/*
 * Shows local wallpaper records in a four-column grid, lets the user tick at most one, previews it
 * full screen, and on confirm either posts the file path through EventBus2 and finishes, or routes
 * onward with ARouter. AlbumViewModel delivers title-keyed groups through LiveData, and the
 * observer copies them into groupedRecords so the title popup can switch groups later. Selection
 * is shared state, held in selectedRecord and in each record's isSelected flag, and the grid tick,
 * the preview tick and the confirm path all keep the two in step. The preview panel lies over the
 * grid; its VideoPlayView is created lazily, released on back or pause and rebuilt on resume.
 */
package com.wk.wallpaper.realpage.local

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.setbDrawablePadding
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.base.ui.GridSpaceDecoration
import com.tools.base.utils.AppConfig
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.ActivityAlbumBinding
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import com.wk.wallpaper.view.ErrorLogger
import com.wp.host.StringDecoder
import com.xm.ark.adcore.utils.graphics.PxUtils
import java.io.File
import kotlin.jvm.JvmField
import unnamed.BrandChecker

/**
 * ARouter registers this screen under this path; the three fields below are filled from intent
 * extras by AlbumActivityARouterAutowired, and each keeps its default when the extra is absent.
 */
@Route(path = "/wallpaper/album")
class AlbumActivity : AbstractActivity<ActivityAlbumBinding>() {
    /**
     * Created in setupRecyclerView, which initView calls; it must exist before any LiveData
     * emission reaches setList.
     */
    private lateinit var adapter: BaseQuickAdapter<WallPaperSourceBean.RecordsBean, BaseViewHolder>
    /**
     * Index into groupedRecords of the group on screen; starts at 0 and changes only through the
     * popup callback.
     */
    private var currentTabPosition = 0
    private var popupView: AlbumPopupView? = null
    private var videoPlayView: VideoPlayView? = null
    /**
     * The single ticked record, or null. Each toggle first clears the previous record's flag, so
     * at most one isSelected stays true while changes go through these handlers.
     */
    private var selectedRecord: WallPaperSourceBean.RecordsBean? = null
    /**
     * Last record opened in preview. It is never cleared, so onResume reopens it only while the
     * preview panel is still visible.
     */
    private var previewRecord: WallPaperSourceBean.RecordsBean? = null
    private val viewModel: AlbumViewModel by viewModels()

    /**
     * Value 2 treats records as still images (no duration badge, preview through Glide); any other
     * value treats them as videos.
     */
    @Autowired
    @JvmField
    var sourceType: Int = 1

    /**
     * When true, confirming posts the chosen path and finishes instead of navigating onward.
     */
    @Autowired
    @JvmField
    var returnResult: Boolean = false

    /**
     * Byte limit checked only on the returnResult path; the Long.MAX_VALUE default lets any file
     * length pass.
     */
    @Autowired
    @JvmField
    var maxFileSize: Long = Long.MAX_VALUE

    /**
     * Replaced wholesale on each emission; the popup receives this same list instance.
     */
    private var groupedRecords = mutableListOf<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>()

    /**
     * Both confirm buttons share this listener so that handleConfirm can tell them apart by the
     * view passed in.
     */
    private val confirmClickListener = View.OnClickListener { handleConfirm(it) }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAlbumBinding {
        return ActivityAlbumBinding.inflate(inflater)
    }

    /**
     * Applies skin-dependent icons and colors, wires the grid, title popup and buttons, then draws
     * the bottom bar in its unselected look, since nothing is ticked yet.
     */
    override fun initView() {
        StatusBarUtils.setStatusBarTextDark(this, false)
        if (!AppConfig.keepsDefaultBackIcon() && BrandChecker.useNatureBackIcon()) {
            binding.ivBack.setImageResource(R.drawable.ic_sys_back_nature)
            binding.ivPreviewBack.setImageResource(R.drawable.ic_sys_back_nature)
        }
        // These branches exclude each other, so only the first matching check applies; the last
        // one leaves albumContainer at its layout color.
        if (AppConfig.isSkin110735()) {
            binding.albumContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            binding.previewContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            binding.tvAlbumTitle.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.hasThemedAlbumBackground()) {
            binding.albumContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            binding.previewContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            binding.tvAlbumTitle.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.hasThemedPreviewBackground()) {
            binding.previewContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            binding.tvAlbumTitle.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
        binding.ivBack.setOnClickListener { onBackPressed() }
        setupRecyclerView()
        initPopup()
        binding.tvConfirm.setOnClickListener(confirmClickListener)
        // Preview needs a ticked record; without one only a toast is shown.
        binding.tvPreview.setOnClickListener {
            val record = selectedRecord
            if (record == null) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                showVideoPreview(record)
            }
        }
        setBottomBarState(false)
    }

    /**
     * With 3 groups and currentTabPosition 2, groups[2] fills the grid and title; if a later load
     * returns only 2 groups, grid and title keep their old contents while groupedRecords is still
     * replaced.
     */
    override fun initData() {
        viewModel.getAlbumGroups().observe(this) { groups ->
            if (groups.size > currentTabPosition) {
                binding.tvAlbumTitle.text = groups[currentTabPosition].key
                adapter.setList(groups[currentTabPosition].value)
            }
            groupedRecords.clear()
            groupedRecords.addAll(groups)
        }
        viewModel.loadAlbums(sourceType)
    }

    /**
     * Builds the cell adapter and grid. Tapping a cell only previews; selection changes only
     * through the tick icon.
     */
    private fun setupRecyclerView() {
        adapter = object : BaseQuickAdapter<WallPaperSourceBean.RecordsBean, BaseViewHolder>(R.layout.adapter_lazy_location) {
            override fun convert(helper: BaseViewHolder, item: WallPaperSourceBean.RecordsBean) {
                // Images carry no duration, so their badge is hidden.
                if (sourceType == 2) {
                    helper.setGone(R.id.ll_video_duration, true)
                } else {
                    helper.setText(R.id.tv_duration, formatDuration(item.duration))
                }

                // 根据配置控制选择按钮的显示状态
                if (AppConfig.isSkin110724()) {
                    helper.setImageResource(
                            R.id.iv_select,
                            if (item.isSelected) R.drawable.selfmade_preview_sel_110724 else R.drawable.selfmade_preview_unsel_110724
                    )
                } else if (AppConfig.isSkin110735()) {
                    helper.setImageResource(
                            R.id.iv_select,
                            if (item.isSelected) R.drawable.selfmade_preview_sel_110735 else R.drawable.selfmade_preview_unsel_110735
                    )
                } else {
                    helper.setImageResource(
                            R.id.iv_select,
                            if (item.isSelected) R.drawable.selfmade_pic_sel else R.drawable.selfmade_pic_unsel
                    )
                }
                // Reattached on every bind and reads adapterPosition at click time, so a recycled
                // holder acts on its current item. Tapping the ticked item clears it and leaves
                // selectedRecord null; tapping another item clears the old one and ticks the new
                // one.
                helper.getView<View>(R.id.iv_select).setOnClickListener {
                    val position = helper.adapterPosition
                    val selectedItem = data[position]
                    val isSelected = !selectedItem.isSelected
                    selectedRecord?.isSelected = false
                    selectedItem.isSelected = isSelected
                    selectedRecord = if (isSelected) selectedItem else null
                    // Full refresh, because the previously ticked item may sit anywhere in the
                    // list.
                    adapter.notifyDataSetChanged()
                    setBottomBarState(selectedRecord?.isSelected == true)
                }
                // Thumbnail is center-cropped, then rounded by 16dp; the launcher icon is shown if
                // loading fails.
                Glide.with(this@AlbumActivity)
                        .load(item.sourceUrlSmall)
                        .error(R.mipmap.ic_launcher)
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(PxUtils.dip2px(16f))))
                        .into(helper.getView<ImageView>(R.id.iv_item_img))
            }

            // Turns milliseconds into clock text. For 3,725,000 ms: 3725 s gives hh 1, rest 125,
            // mm 2, ss 5, so the hour form is used, and each part below 10 gets the decoded
            // prefix. For 65,000 ms, hh is 0, so only minutes 1 and seconds 5 are shown.
            private fun formatDuration(ms: Long): String {
                val totalSeconds = ms.toInt() / 1000
                val hh = totalSeconds / 3600
                val rest = totalSeconds % 3600
                val mm = rest / 60
                val ss = rest % 60
                return if (hh > 0) {
                    val h = if (hh < 10) "${StringDecoder.decode("")}$hh" else "$hh"
                    val m = if (mm < 10) "${StringDecoder.decode("")}$mm" else "$mm"
                    val s = if (ss < 10) "${StringDecoder.decode("")}$ss" else "$ss"
                    "$h:$m:$s"
                } else {
                    val m = if (mm < 10) "${StringDecoder.decode("")}$mm" else "$mm"
                    val s = if (ss < 10) "${StringDecoder.decode("")}$ss" else "$ss"
                    "$m:$s"
                }
            }
        }
        binding.rvAlbum.apply {
            // Four columns; the spacing decoration is also given span count 4, so both must change
            // together.
            layoutManager = GridLayoutManager(this@AlbumActivity, 4)
            addItemDecoration(
                    GridSpaceDecoration(
                            4,
                            context.resources.getDimension(R.dimen.base_dp_4).toInt(),
                            context.resources.getDimension(R.dimen.base_dp_6).toInt(),
                            context.resources.getDimension(R.dimen.base_dp_12).toInt()
                    )
            )
            this.adapter = this@AlbumActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            showVideoPreview(adapter.data[position])
        }
    }

    /**
     * Ignored until groups have arrived or while a popup is showing. A new popup is built on each
     * open; choosing a group updates currentTabPosition so later emissions keep showing that
     * group.
     */
    private fun initPopup() {
        binding.tvAlbumTitle.setOnClickListener {
            if (groupedRecords.isEmpty()) return@setOnClickListener
            if (popupView?.isShowing == true) return@setOnClickListener

            popupView = AlbumPopupView(this@AlbumActivity, groupedRecords) { position ->
                currentTabPosition = position
                adapter.setList(groupedRecords[position].value)
                binding.tvAlbumTitle.text = groupedRecords[position].key
            }
            popupView?.showAsDropDown(binding.rlTitleBar)
        }
    }

    /**
     * Styles the preview confirm button and tick for whether the previewed record is ticked. The
     * label text set here is checked later by handleConfirm.
     */
    private fun setConfirmButtonState(isSelected: Boolean) {
        if (isSelected) {
            // The first matching flag wins. The color list below checks its flags in a different
            // order, so a device matching several flags can take its drawable and its color from
            // different branches.
            when {
                AppConfig.isSkin110726() -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

                AppConfig.isSkin110735() -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

                AppConfig.hasThemedAlbumBackground() -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

                AppConfig.hasThemedPreviewBackground() -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

                else -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            val textColor = when {
                AppConfig.isSkin110724() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.isSkin110726() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.hasThemedAlbumBackground() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.isSkin110735() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.hasThemedPreviewBackground() -> Color.parseColor(StringDecoder.decode(""))
                else -> Color.parseColor(StringDecoder.decode(""))
            }
            binding.tvPreviewConfirm.setTextColor(textColor)
            binding.ivPreviewSelect.setImageResource(
                    when {
                        AppConfig.isSkin110724() -> R.drawable.selfmade_preview_sel_110724
                        AppConfig.isSkin110726() -> R.drawable.selfmade_preview_sel_110726
                        AppConfig.isSkin110735() -> R.drawable.selfmade_preview_sel_110735
                        else -> R.drawable.selfmade_pic_sel
                    }
            )
            binding.tvPreviewConfirm.text = StringDecoder.decode("")
        } else {
            // Default color first; three skins override it below.
            binding.tvPreviewConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))

            when {
                AppConfig.isSkin110726() -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                AppConfig.isSkin110735() -> {
                    binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.tvPreviewConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                AppConfig.hasThemedAlbumBackground() -> {
                    binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.tvPreviewConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                AppConfig.hasThemedPreviewBackground() -> {
                    binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.tvPreviewConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                else -> binding.tvPreviewConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            binding.ivPreviewSelect.setImageResource(
                    when {
                        AppConfig.isSkin110724() -> R.drawable.selfmade_preview_unsel_110724
                        AppConfig.isSkin110726() -> R.drawable.selfmade_preview_unsel_110726
                        AppConfig.isSkin110735() -> R.drawable.selfmade_preview_unsel_110735
                        else -> R.drawable.selfmade_preview_unsel
                    }
            )
            binding.tvPreviewConfirm.text = StringDecoder.decode("")
        }
    }

    /**
     * Styles the grid's Preview and Confirm buttons as active or inactive; the tick handlers call
     * it after each toggle.
     */
    private fun setBottomBarState(enabled: Boolean) {
        if (enabled) {
            binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))

            val textColor = when {
                AppConfig.isSkin110724() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.isSkin110726() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.isSkin110735() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.hasThemedAlbumBackground() -> Color.parseColor(StringDecoder.decode(""))
                AppConfig.hasThemedPreviewBackground() -> Color.parseColor(StringDecoder.decode(""))
                else -> Color.parseColor(StringDecoder.decode(""))
            }
            binding.tvConfirm.setTextColor(textColor)
            // Overrides the preview color set at the top of this branch.
            if (AppConfig.isSkin110735()) {
                binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            binding.tvConfirm.text = StringDecoder.decode("")
            when {
                AppConfig.isSkin110726() -> {
                    binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
                AppConfig.isSkin110735() -> {
                    binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
                AppConfig.hasThemedAlbumBackground() -> {
                    binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
                AppConfig.hasThemedPreviewBackground() -> {
                    binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
                else -> {
                    binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
            }
        } else {
            if (AppConfig.isSkin110735()) {
                binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))
                binding.tvConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else if (AppConfig.hasThemedAlbumBackground()) {
                binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))
                binding.tvConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else if (AppConfig.hasThemedPreviewBackground()) {
                binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))
                binding.tvConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                binding.tvPreview.setTextColor(Color.parseColor(StringDecoder.decode("")))
                binding.tvConfirm.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            when {
                AppConfig.isSkin110726() -> binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                AppConfig.hasThemedAlbumBackground() -> binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                AppConfig.isSkin110735() -> binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                else -> binding.tvConfirm.setbDrawablePadding(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
            binding.tvConfirm.text = StringDecoder.decode("")
        }
    }

    /**
     * Swaps the grid for the preview panel and rebinds its listeners each time, because they
     * capture this record. INVISIBLE keeps the grid laid out behind the panel.
     */
    private fun showVideoPreview(record: WallPaperSourceBean.RecordsBean) {
        // Reused when already present; onPause and back release it and set it to null.
        if (videoPlayView == null)
            videoPlayView = VideoPlayView(this)
        previewRecord = record
        binding.previewContainer.visibility = View.VISIBLE
        binding.albumContainer.visibility = View.INVISIBLE
        binding.tvPreviewTitle.text = record.title
        setConfirmButtonState(record.isSelected)
        binding.ivPreviewBack.setOnClickListener {
            binding.previewContainer.visibility = View.GONE
            binding.albumContainer.visibility = View.VISIBLE
            videoPlayView?.release()
            videoPlayView = null
        }
        // Same toggle as the grid tick, but it also redraws the preview button and then refreshes
        // the grid.
        binding.ivPreviewSelect.setOnClickListener {
            val isSelected = !record.isSelected
            selectedRecord?.isSelected = false
            record.isSelected = isSelected
            selectedRecord = if (isSelected) record else null
            setConfirmButtonState(record.isSelected)
            setBottomBarState(selectedRecord?.isSelected == true)
            adapter.notifyDataSetChanged()
        }
        binding.tvPreviewConfirm.setOnClickListener(confirmClickListener)
        loadPreview(record)
    }

    /**
     * Confirms the ticked record, used by both confirm buttons.
     */
    private fun handleConfirm(view: View) {
        if (selectedRecord == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        // On the preview button, a label containing the decoded marker set by
        // setConfirmButtonState only shows a toast.
        if (view == binding.tvPreviewConfirm && binding.tvPreviewConfirm.text.contains(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        selectedRecord?.let { record ->
            if (!record.isSelected) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (returnResult) {
                // sourceUrl is taken as a local file path; when no file exists there, nothing
                // happens.
                val file = File(record.sourceUrl)
                if (file.exists()) {
                    if (file.length() > maxFileSize) {
                        // The limit is shown in whole megabytes by integer division: 10,485,760
                        // bytes shows 10.
                        ToastUtils.showShort(StringDecoder.decode("") + maxFileSize / 1024 / 1024 + StringDecoder.decode(""))
                    } else {
                        EventBus2.post(StringDecoder.decode(""), record.sourceUrl)
                        finish()
                    }
                }
            } else {
                // Navigates with sourceType and the record as a Serializable; this screen stays
                // open.
                ARouter.getInstance()
                        .build(StringDecoder.decode(""))
                        .withInt(StringDecoder.decode(""), sourceType)
                        .withSerializable(StringDecoder.decode(""), record)
                        .navigation()
            }
        }
    }

    /**
     * Image mode loads the full image; video mode shows the small cover until playback hides it.
     */
    fun loadPreview(record: WallPaperSourceBean.RecordsBean) {
        if (sourceType == 2) {
            binding.ivPreviewImage.visibility = View.VISIBLE
            binding.videoLayout.visibility = View.GONE
            Glide.with(this@AlbumActivity)
                    .load(record.sourceUrl)
                    .placeholder(R.drawable.bg_detail_loading)
                    .error(R.drawable.bg_detail_loading)
                    .into(binding.ivPreviewImage)
        } else {
            binding.videoLayout.visibility = View.VISIBLE
            binding.ivPreviewImage.visibility = View.GONE
            binding.ivVideoCover.visibility = View.VISIBLE
            Glide.with(this@AlbumActivity)
                    .load(record.sourceUrlSmall)
                    .placeholder(R.drawable.bg_detail_loading)
                    .error(R.drawable.bg_detail_loading)
                    .into(binding.ivVideoCover)
        }
        // Runs only when a player exists; showVideoPreview creates it first.
        videoPlayView?.let { player ->
            player.setOnVideoStateListener(object : VideoPlayView.OnVideoStateListener {
                // The first rendered frame replaces the cover and the spinner.
                override fun onRenderStart(width: Int) {
                    binding.ivVideoCover.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                }

                override fun onBufferingStart(percent: Int) {
                    binding.loadingView.visibility = View.VISIBLE
                }

                override fun onPlayStart(percent: Int) {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.loadingView.visibility = View.GONE
                }

                override fun onBuffering(percent: Int) {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.loadingView.visibility = View.VISIBLE
                }

                // Playback errors go to ErrorLogger as the message with its code appended.
                override fun onError(errCode: Int, errMsg: String) {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + errCode)
                    ErrorLogger.log(errMsg + ":" + errCode)
                    binding.loadingView.visibility = View.GONE
                }

                override fun onPause2() {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                override fun onComplete() {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                override fun onPrepared(duration: Int) {
                    LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                    binding.ivVideoCover.visibility = View.GONE
                }
            })
            // Cleared first so that only one player view is attached.
            binding.videoPlayerContainer.apply {
                removeAllViews()
                addView(player)
            }
            // Listeners are set before bindData, so any callback raised while binding already has
            // a receiver; playback starts only after load completes.
            player.setLoadCompleteListener {
                startPlayback(player)
            }
            player.bindData(record, 0)
        }
    }

    /**
     * Frees the player when leaving the foreground; onResume builds a new one if the preview is
     * still open.
     */
    override fun onPause() {
        super.onPause()
        videoPlayView?.release()
        videoPlayView = null
    }

    override fun onResume() {
        super.onResume()
        // Reopens the preview only if its panel is still visible, creating a fresh player.
        previewRecord?.let {
            if (binding.previewContainer.visibility == View.VISIBLE) {
                showVideoPreview(it)
            }
        }
    }

    /**
     * Back closes an open preview and frees the player before it leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.previewContainer.visibility == View.VISIBLE) {
            binding.previewContainer.visibility = View.GONE
            binding.albumContainer.visibility = View.VISIBLE
            videoPlayView?.release()
            videoPlayView = null
        } else {
            super.onBackPressed()
        }
    }

    private fun startPlayback(view: VideoPlayView) {
        view.startPlay()
    }

}
