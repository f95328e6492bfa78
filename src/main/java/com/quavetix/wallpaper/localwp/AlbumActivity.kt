/*
 * Shows local media in a four-column grid, grouped into albums, and lets the user select one item,
 * preview it full screen and pass it on. The view model delivers the album groups, and
 * onAlbumsLoaded fills the grid with the group at currentIndex. The album popup switches groups
 * through that same index. Selection is kept both in each record's isSelected flag and in
 * selectedRecord, and the grid checkbox and the preview checkbox run the same toggle so the two
 * stay consistent. The preview creates a VideoPlayView on demand and releases it on close, back
 * press and onPause; onResume rebuilds it from previewRecord.
 */
package com.quavetix.wallpaper.localwp

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.ActivityAlbumFakeBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tools.base.ui.GridSpaceDecoration
import com.tools.base.utils.AppConfig
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.realpage.details.view.VideoPlayView
import com.wk.wallpaper.view.ErrorLogger
import com.xm.ark.adcore.utils.graphics.PxUtils
import kotlin.jvm.JvmField
import unnamed.BrandChecker
import java.io.File

/**
 * The three public fields below keep their defaults unless the routing extras set them.
 */
@Route(path = "/fake/album")
class AlbumActivity : AbstractActivity<ActivityAlbumFakeBinding>() {

    private lateinit var adapter: BaseQuickAdapter<WallPaperSourceBean.RecordsBean, BaseViewHolder>
    private val viewModel: AlbumViewModel by viewModels()
    private var popupView: AlbumPopupView? = null
    private var videoPlayView: VideoPlayView? = null
    /**
     * Index into albumGroups of the album in the grid. It is kept across reloads and used only
     * when the new list is long enough.
     */
    private var currentIndex = 0
    /**
     * At most one record is selected at a time. Both toggles clear this record's flag before
     * setting a new one.
     */
    private var selectedRecord: WallPaperSourceBean.RecordsBean? = null
    /**
     * The record last opened in the preview, which may differ from the selected one. onResume uses
     * it to rebuild the preview.
     */
    private var previewRecord: WallPaperSourceBean.RecordsBean? = null

    @Autowired
    @JvmField
    var selectFile = false

    // 2 is the image album; any other type shows videos with their duration
    @Autowired
    @JvmField
    var albumType = 1

    /**
     * A byte limit compared with File.length. The default never rejects a file.
     */
    @Autowired
    @JvmField
    var maxFileSize = Long.MAX_VALUE

    /**
     * The stored copy of the latest groups. Each key is an album name and each value is that
     * album's records.
     */
    private val albumGroups = mutableListOf<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>()

    override fun inflateBinding(inflater: LayoutInflater): ActivityAlbumFakeBinding {
        return ActivityAlbumFakeBinding.inflate(
            inflater,
        )
    }

    override fun initViews() {
        StatusBarUtils.setStatusBarStyle(this, false)
        // The alternate back icons apply only outside review mode.
        if (!AppConfig.isReviewMode() && BrandChecker.isNatureStyle()) {
            binding.ivBack.setImageResource(R.drawable.ic_sys_back_nature)
            binding.ivPreviewBack.setImageResource(R.drawable.ic_sys_back_nature)
        }
        binding.ivBack.setOnClickListener { v: View -> this.onBackClick(v) }
        setupAdapter()
        bindAlbumSwitch()
        binding.tvNext.setOnClickListener(uploadClickListener)
        binding.tvPreview.setOnClickListener { v: View -> this.onPreviewClick(v) }
        // The next button starts with the unselected label, because nothing is selected on entry.
        updateNextButton(false)
    }

    override fun initObservers() {
        viewModel.getAlbumList().observe(this) { groups ->
            this@AlbumActivity.onAlbumsLoaded(groups)
        }
        // The observer is registered before the load, so the result goes to onAlbumsLoaded.
        viewModel.loadAlbums(albumType)
    }

    private fun setupAdapter() {
        adapter =
            object : BaseQuickAdapter<WallPaperSourceBean.RecordsBean, BaseViewHolder>(R.layout.adapter_lazy_location) {
                override fun convert(holder: BaseViewHolder, entity: WallPaperSourceBean.RecordsBean) {
                    // Image albums hide the duration badge. Every other type shows the duration,
                    // which formatDuration treats as milliseconds.
                    if (albumType == 2) {
                        holder.setGone(R.id.ll_video_duration, true)
                    } else {
                        holder.setText(R.id.tv_duration, formatDuration(entity.duration))
                    }
                    holder.setImageResource(
                        R.id.iv_select,
                        if (entity.isSelected) R.drawable.fake_selfmade_pic_sel else R.drawable.selfmade_pic_unsel
                    )
                    // The record is read by adapter position at click time, not from the bound
                    // entity. selected is read before the old selection is cleared, because the
                    // old selection may be this record. Tapping B while A is selected gives A
                    // false, B true and selectedRecord B. Tapping B again clears it and leaves
                    // selectedRecord null.
                    holder.getView<View>(R.id.iv_select).setOnClickListener { v: View? ->
                        val record = adapter.data[holder.getAdapterPosition()]
                        val selected = record.isSelected
                        selectedRecord?.isSelected = false
                        record.isSelected = !selected
                        if (record.isSelected) {
                            selectedRecord = record
                        } else {
                            selectedRecord = null
                        }
                        // A full refresh is needed, because the previously selected item can sit
                        // in any other row.
                        adapter.notifyDataSetChanged()
                        this@AlbumActivity.updateNextButton(selectedRecord?.isSelected == true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    // The thumbnail is center-cropped first, then given 16dp rounded corners, so
                    // the corners match the cell shape.
                    Glide.with(this@AlbumActivity).load(entity.sourceUrlSmall)
                        .error(R.mipmap.ic_launcher)
                        .apply(
                            RequestOptions()
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(PxUtils.dip2px(16f))
                                )
                        )
                        .into(holder.getView<ImageView>(R.id.iv_item_img))
                }

                // Converts to whole seconds, then splits into fields with two-digit padding. The
                // hours field appears only when it is nonzero. For example, 3,725,000 ms gives
                // 3725 s, which is "01:02:05", and 65,000 ms gives "01:05".
                private fun formatDuration(duration: Long): String {
                    val totalSeconds = duration.toInt() / 1000
                    val hours = totalSeconds / 3600
                    val minutes = (totalSeconds % 3600) / 60
                    val seconds = totalSeconds % 60
                    val sb = StringBuilder("")
                    if (hours > 0) {
                        sb.append(if (hours < 10) "0$hours" else hours)
                        sb.append(':')
                    }
                    sb.append(if (minutes < 10) "0$minutes" else minutes)
                    sb.append(':')
                    sb.append(if (seconds < 10) "0$seconds" else seconds)
                    return sb.toString()
                }
            }
        // Four columns, matching the 4 passed to GridSpaceDecoration.
        binding.rvAlbum?.run {
            layoutManager = GridLayoutManager(this@AlbumActivity, 4)
            addItemDecoration(
                GridSpaceDecoration(
                    4,
                    context.resources.getDimension(R.dimen.base_dp_4).toInt(),
                    context.resources.getDimension(R.dimen.base_dp_6).toInt(),
                    context.resources.getDimension(R.dimen.base_dp_12).toInt()
                )
            )
            adapter = this@AlbumActivity.adapter
        }
        adapter.setOnItemClickListener { clickedAdapter, view, position ->
            this@AlbumActivity.onItemClick(clickedAdapter, view, position)
        }
    }

    private fun bindAlbumSwitch() {
        binding.tvAlbumName.setOnClickListener { view: View ->
            this.onAlbumSwitchClick(view)
        }
    }

    /**
     * If currentIndex is out of range, the grid and the title keep their old content, but the
     * groups are still stored for the popup.
     */
    private fun onAlbumsLoaded(groups: List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>) {
        if (groups.size > currentIndex) {
            binding.tvAlbumName.text = groups[currentIndex].key
            adapter.setList(groups[currentIndex].value)
        }
        albumGroups.clear()
        albumGroups.addAll(groups)
    }

    /**
     * Serves both the grid's next button and the preview's upload button. With no selection it
     * shows the prompt. For the upload button it returns early when the label still holds the
     * unselected text, a check that depends on updateUploadButton's strings. With a selected
     * record, file mode checks the size and posts the path, and any other mode routes to the
     * local-set screen with the record.
     */
    private fun onUploadClick(view: View) {
        if (selectedRecord == null) {
            ToastUtils.showShort("请选择素材")
        }
        if (view == binding.tvUpload && binding.tvUpload.text.startsWith("请选择素材")) {
            ToastUtils.showShort("请选择素材")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val record = selectedRecord
        if (record != null) {
            if (!record.isSelected) {
                ToastUtils.showShort("请选择素材")
            } else {
                if (selectFile) {
                    val file = File(record.sourceUrl)
                    if (file.exists()) {
                        if (file.length() > maxFileSize) {
                            // Integer division gives whole megabytes. For example, a limit of
                            // 5,242,880 bytes reads as 5.
                            ToastUtils.showShort("图片超过" + maxFileSize / 1024 / 1024 + "M无法上传")
                        } else {
                            // Posts the path under the "filePath" key, then closes this screen.
                            EventBus2.post("filePath", record.sourceUrl)
                            finish()
                        }
                    }
                } else {
                    ARouter.getInstance().build("/fake/localSet").withInt("albumType", albumType)
                        .withSerializable("entity", record).navigation()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Built once during construction, before initViews runs, so both buttons share this single
     * instance.
     */
    private val uploadClickListener = View.OnClickListener { view: View -> this.onUploadClick(view) }

    /**
     * Hides the preview and frees the player. A later showPreview creates a new one.
     */
    private fun onVideoCloseClick(view: View) {
        binding.clPreview.visibility = View.GONE
        binding.clAlbumContent.visibility = View.VISIBLE
        videoPlayView?.release()
        videoPlayView = null
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onAlbumSwitchClick(view: View) {
        if (albumGroups.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // A new popup is built from the current albumGroups only when none is showing. Picking an
        // entry updates currentIndex, the grid and the title together.
        if (popupView?.isShowing != true) {
            popupView = AlbumPopupView(this, albumGroups) { position: Int ->
                currentIndex = position
                adapter.setList(albumGroups[position].value)
                binding.tvAlbumName.text = albumGroups[position].key
            }
            popupView?.showAsDropDown(binding.rlToolbar)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Drives the preview's checkbox icon and upload label. onUploadClick compares the unselected
     * label text with startsWith, so the two strings must stay the same.
     */
    private fun updateUploadButton(isSelected: Boolean) {
        if (isSelected) {
            binding.ivPreviewSelect.setImageResource(R.drawable.fake_selfmade_preview_sel)
            binding.tvUpload.text = "下一步"
        } else {
            binding.ivPreviewSelect.setImageResource(R.drawable.fake_selfmade_preview_unsel)
            binding.tvUpload.text = "请选择素材"
        }
    }

    private fun updateNextButton(isSelected: Boolean) {
        if (isSelected) {
            binding.tvNext.text = "下一步"
        } else {
            binding.tvNext.text = "请选择素材"
        }
    }

    /**
     * Previews the selected record, not the last previewed one.
     */
    private fun onPreviewClick(view: View) {
        val record = selectedRecord
        if (record == null) {
            ToastUtils.showShort("请选择素材")
        } else {
            showPreview(record)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showPreview(entity: WallPaperSourceBean.RecordsBean) {
        // The player is created on demand, because close, back press and onPause all set it to
        // null.
        if (videoPlayView == null) {
            videoPlayView = VideoPlayView(this)
        }

        binding.clPreview.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the grid keeps its layout under the preview.
        binding.clAlbumContent.visibility = View.INVISIBLE
        previewRecord = entity
        binding.tvPreviewTitle.text = entity.title
        updateUploadButton(entity.isSelected)
        // These listeners are rebound on every call, so they always refer to the entity being
        // shown.
        binding.ivPreviewBack.setOnClickListener { view: View -> onVideoCloseClick(view) }
        binding.ivPreviewSelect.setOnClickListener { view: View -> onItemSelectClick(entity, view) }
        binding.tvUpload.setOnClickListener(uploadClickListener)

        showMedia(entity)
    }

    /**
     * The same toggle as the grid checkbox, plus a refresh of both button labels and the grid.
     */
    private fun onItemSelectClick(entity: WallPaperSourceBean.RecordsBean, view: View) {
        val selected = entity.isSelected
        selectedRecord?.isSelected = false
        entity.isSelected = !selected
        if (entity.isSelected) {
            selectedRecord = entity
        } else {
            selectedRecord = null
        }
        updateUploadButton(entity.isSelected)
        updateNextButton(selectedRecord?.isSelected == true)
        adapter.notifyDataSetChanged()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * While the preview is visible, back closes only the preview and releases the player, without
     * leaving the screen.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (binding.clPreview.visibility == View.VISIBLE) {
            binding.clPreview.visibility = View.GONE
            binding.clAlbumContent.visibility = View.VISIBLE
            videoPlayView?.release()
            videoPlayView = null
            return
        }
        super.onBackPressed()
    }

    /**
     * Releasing here frees the player while the screen is in the background. onResume rebuilds it
     * if the preview was open.
     */
    override fun onPause() {
        super.onPause()
        videoPlayView?.release()
        videoPlayView = null
    }

    override fun onResume() {
        super.onResume()
        val record = previewRecord
        // The previewed record is rebuilt, whether or not it is the selected one.
        if (record != null && binding.clPreview.visibility == View.VISIBLE) {
            showPreview(record)
        }
    }

    /**
     * Reads from the activity's own adapter. The adapter parameter is not used.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val record = this.adapter.data[position]
        showPreview(record)
    }

    /**
     * Image albums load the full-size source into the image view. Other albums show the small
     * source as a cover until rendering starts. In both cases the player, if one exists, is set up
     * and bound to the entity.
     */
    fun showMedia(entity: WallPaperSourceBean.RecordsBean) {
        if (albumType == 2) {
            binding.ivPreviewImage.visibility = View.VISIBLE
            binding.flVideoContainer.visibility = View.GONE
            Glide.with(this).load(entity.sourceUrl)
                .placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading)
                .into(binding.ivPreviewImage)
        } else {
            binding.flVideoContainer.visibility = View.VISIBLE
            binding.ivPreviewImage.visibility = View.GONE
            binding.ivVideoCover.visibility = View.VISIBLE
            Glide.with(this@AlbumActivity).load(entity.sourceUrlSmall)
                .placeholder(R.drawable.bg_detail_loading).error(R.drawable.bg_detail_loading)
                .into(binding.ivVideoCover)
        }
        // Inside run, this is the player, so addView(this) attaches it and the load-complete
        // callback starts it.
        videoPlayView?.run {

            // The loading view shows on open and during buffering, and hides on decode start,
            // error or play start. The cover hides once rendering or playback begins.
            setOnVideoStateListener(object : VideoPlayView.OnVideoStateListener {
                override fun onOpenInput(prepareState: Int) {
                    LogUtils.log("devtag", "onOpenInput")
                    binding.viewLoading.visibility = View.VISIBLE
                }

                override fun onVideoDecodeStart(prepareState: Int) {
                    LogUtils.log("devtag", "onVideoDecodeStart")
                    binding.viewLoading.visibility = View.GONE
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    LogUtils.log("devtag", "onError : code = $errorCode" )
                    // The error is reported with its message and code joined by a colon.
                    ErrorLogger.report("$errorMsg:$errorCode")
                    binding.viewLoading.visibility = View.GONE
                }

                override fun onBuffering(prepareState: Int) {
                    binding.viewLoading.visibility = View.VISIBLE
                }

                override fun onRenderingStart(renderingState: Int) {
                    LogUtils.log("devtag", "onRenderingStart")
                    binding.ivVideoCover.visibility = View.GONE
                }

                override fun onPlayStart(playState: Int) {
                    binding.ivVideoCover.visibility = View.GONE
                    binding.viewLoading.visibility = View.GONE
                }

                override fun onUserPause() {
                    LogUtils.log("devtag", "onUserPause")

                }

                override fun onUserResume() {
                    LogUtils.log("devtag", "onUserResume")
                }
            })
            val container = binding.viewVideoItemVideoParent
            // Removes any earlier player view, so the container holds only the current one.
            container.removeAllViews()
            container.addView(this)
            setLoadCompleteListener { startVideo(this) }
            bindData(entity, 0)
        }
    }

    private fun startVideo(view: VideoPlayView) {
        view.start()
    }
}
