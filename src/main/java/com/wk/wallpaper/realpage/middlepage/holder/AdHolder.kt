/*
 * Shows a wallpaper record in a list slot and can replace it with a native ad. bindData stores the
 * AdapterData and fills in the image, badges, title and click handling from its RecordsBean.
 * onShown shows a loading image and, 150 ms later, calls loadAd, which builds an AdWorker for
 * data.adPosition that renders into adContainer. When the ad loads, the wallpaper layout is hidden
 * and the ad is shown. If the load fails, the show fails or the ad is closed, notifyRecordBound
 * restores the wallpaper and tells the item listener. onShown must run after bindData, because
 * loadAd reads the lateinit data.
 */
package com.wk.wallpaper.realpage.middlepage.holder

import android.app.Activity
import android.os.Build
import android.view.View
import com.blizzard.tool.base.ext.DensityUtils
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.setThrottleClickListener
import com.blizzard.tool.base.ext.show
import com.blizzard.tool.utils.AppSettings
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tools.base.utils.AppConfig
import com.tools.base.utils.ImageResUtils
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.databinding.AdapterHolderMiddleAdBinding
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wp.host.StringDecoder
import com.xm.ark.adcore.ad.listener.AdEventListener
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.adcore.core.AdWorkerParams
import com.xm.ark.adcore.core.bean.ErrorInfo
import com.xm.ark.base.common.ad.SceneAdRequest
import unnamed.NativeAdRender

class AdHolder(val binding: AdapterHolderMiddleAdBinding, val adapter: MiddlePaperAdapter) :
    BasePaperHolder(binding.root) {

    /**
     * Set in bindData and read by loadAd and notifyRecordBound, so bindData must run before either
     * of them or they throw.
     */
    private lateinit var data: AdapterData<*>

    /**
     * loadAd returns early while this is true; onShown clears it before each delayed load.
     */
    private var adLoaded: Boolean = false

    private var lastAdTime: Long = 0

    private var adWorker: AdWorker? = null

    /**
     * 广告是否被关闭
     */
    private var adClosed: Boolean = false

    /**
     * 上一次展示的广告位置
     */
    private var lastPosition = -1

    /**
     * Falls back from the ad to the record: it hides adLayout, shows wallpaperLayout and, if the
     * bound item is a RecordsBean, reports it through onAdRemoved with the current adapter
     * position.
     */
    private fun notifyRecordBound() {
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
        binding.adLayout.gone()
        binding.wallpaperLayout.show()
        val data = this.data.data
        if (data is WallPaperSourceBean.RecordsBean) {
            getItemListener()?.onAdRemoved(adapterPosition, data)
        }
    }

    /**
     * The first override sizes the decode to the root view's current width and height. Below API
     * 26 it is replaced by a fixed 164x260 dp size, and the memory cache is skipped.
     */
    private fun loadImage(bean: WallPaperSourceBean.RecordsBean) {
        val options = RequestOptions()
        // Quality 80 applies when Glide encodes the transformed image into its cache.
        options.encodeQuality(80)
        var request = Glide.with(itemView)
            .load(bean.sourceUrlSmall)
            .centerCrop()
            .override(binding.root.width, binding.root.height)
            .apply(options)
        if (Build.VERSION.SDK_INT < 26) {
            request = request.override(DensityUtils.dp2px(164f), DensityUtils.dp2px(260f))
                .skipMemoryCache(true)
        }

        request.into(binding.wallpaperImage)
    }

    /**
     * Both badges are hidden first so a recycled holder does not keep the last item's badges. Type
     * 10 shows the VIP badge only for non-VIP users, type 20 shows the tag badge, and any other
     * type leaves both hidden.
     */
    private fun updateBadges(bean: WallPaperSourceBean.RecordsBean) {
        binding.tagBadge.visibility = View.GONE
        binding.vipBadge.visibility = View.GONE
        when (bean.type) {
            10 -> {
                if (!AppConfig.isVip()) {
                    binding.vipBadge.visibility = View.VISIBLE
                }
            }
            20 -> {
                binding.tagBadge.visibility = View.VISIBLE
            }
        }
    }

    private fun bindTitle(bean: WallPaperSourceBean.RecordsBean) {
        binding.tvTitle.text = bean.title ?: ""
        binding.payTag.visibility = if (bean.isPayEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener captures this bean but reads adapterPosition at click time.
        binding.wallpaperImage.setThrottleClickListener({
            if (getSourceType() != 2 && getSourceType() != 1) {
                getSourceType()
            }
            getItemListener()?.onItemClick(adapterPosition, bean)
        })
    }

    override fun bindData(data: AdapterData<*>) {
        this.data = data

        // adClosed is reset only when the holder is bound at a new position, so rebinding the same
        // position keeps its closed state.
        if (adapterPosition != lastPosition) {
            lastPosition = adapterPosition
            adClosed = false
        }

        // The position label is made visible only in debug builds.
        if (AppSettings.isDebug()) {
            binding.tvPosition.visibility = View.VISIBLE
            binding.tvPosition.text = "$adapterPosition"
        }
        // A null item leaves the previous image, badges and title in place.
        val dataItem = data.data as WallPaperSourceBean.RecordsBean?
        if (dataItem != null) {
            loadImage(dataItem)
            updateBadges(dataItem)
            bindTitle(dataItem)
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Skips loading when adLoaded is set or when the container already holds a child view.
     */
    private fun loadAd() {
        if (adLoaded) {
            return
        }
        // skip when an ad view is still attached to the container
        if (binding.adContainer.childCount > 0) {
            return
        }
        binding.adContainer.removeAllViews()
        val params = AdWorkerParams()
        params.setBannerContainer(binding.adContainer)
        // Custom-style ads are drawn by NativeAdRender into the same container; the factory's
        // arguments are ignored.
        params.setCusStyleRenderFactory { _, _, _, _ ->
            NativeAdRender(binding.adContainer.context, binding.adContainer)
        }
        val adPosition = data.adPosition
        adWorker = AdWorker(binding.adContainer.context, SceneAdRequest(adPosition), params)
        adWorker?.setAdListener(object : AdEventListener() {
            override fun onAdShowed() {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            override fun onAdFailed(msg: String?) {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + msg)
                notifyRecordBound()
            }

            override fun onAdLoaded() {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                // The ad is shown only while the container is still empty, so a repeated load
                // callback adds no second ad view. The context is cast to Activity, so the
                // container must sit in an Activity context.
                if (binding.adContainer.childCount == 0) {
                    binding.wallpaperLayout.gone()
                    adWorker?.show(binding.adContainer.context as Activity)
                    binding.loadingImage.show()
                }
            }

            override fun onAdShowFailed(error: ErrorInfo?) {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + error?.message)
                notifyRecordBound()
            }

            override fun onAdClosed() {
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""))
                // The closed state is recorded before falling back to the wallpaper.
                adClosed = true
                notifyRecordBound()
            }
        })
        adWorker?.load()
    }

    /**
     * Called when the slot becomes visible. The resource from ImageResUtils is shown as a loading
     * image until the delayed loadAd runs.
     */
    fun onShown() {
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + adClosed)
        binding.loadingImage.visibility = View.VISIBLE
        Glide.with(getContext())
            .load(ImageResUtils.getLoadingRes())
            .into(binding.loadingImage)
        adLoaded = false
        lastAdTime = System.currentTimeMillis()
        DelayUtils.postDelayed(Runnable {
            loadAd()
        }, 150)
    }

    /**
     * Writes only the height of imageLayout and keeps its other layout params.
     */
    fun setImageHeight(height: Int) {
        val lp = binding.imageLayout.layoutParams
        lp.height = height
        binding.imageLayout.layoutParams = lp
    }
}
