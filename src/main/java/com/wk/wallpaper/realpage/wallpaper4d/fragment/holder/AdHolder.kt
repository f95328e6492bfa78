/*
 * A RecyclerView holder that shows a native ad in adContainer, using the bound AdapterData's value
 * as the ad position. bindData must run before startAdLoad, because loadAd reads the lateinit
 * adapterData. startAdLoad shows a placeholder image, clears the recycled flag and schedules
 * loadAd 150 ms later. loadAd builds an AdWorker whose listener shows the ad once it has loaded
 * and collapses adRootView to height 0 if loading or showing fails. After a successful show, it
 * restores the root height and sizes the container and placeholder to the clamped ad height.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.blizzard.tool.utils.AppSettings
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.bumptech.glide.Glide
import com.tools.base.utils.ImageOptions
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.AdapterHolder4dMiddleAdBinding
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import com.wp.host.StringDecoder
import com.xm.ark.adcore.ad.data.result.NativeAd
import com.xm.ark.adcore.ad.listener.SimpleAdEventListener
import com.xm.ark.adcore.ad.view.style.INativeAdRender
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.adcore.core.AdWorkerParams
import com.xm.ark.adcore.core.bean.ErrorInfo
import com.xm.ark.base.common.ad.SceneAdRequest
import unnamed.NativeAdRender
import java.util.ArrayList

class AdHolder(private val binding: AdapterHolder4dMiddleAdBinding) : BasePaperHolder(binding.root) {
    private lateinit var adapterData: AdapterData<*>

    companion object {
        private fun loadAd(holder: AdHolder) {
            // Checked when the delayed call fires, so a holder recycled within the 150 ms window
            // skips loading.
            if (holder.recycled) {
                return
            }
            // A container that already holds views is left as it is, so starting the load again on
            // the same holder does not request a second ad.
            if (holder.binding.adContainer.childCount > 0) {
                return
            }
            holder.binding.adContainer.removeAllViews()
            val adWorkerParams = AdWorkerParams().apply {
                setBannerContainer(holder.binding.adContainer)
                // Every native ad goes through createAdRender, which ignores its other arguments
                // and builds the renderer on this holder's adContainer.
                setCusStyleRenderFactory { i, context, group, ad ->
                    createAdRender(holder, i, context, group, ad)
                }
            }
            // The bound data's value, as a string, is both the request's ad position and the
            // suffix of the log tags.
            val adPosition = holder.adapterData.data.toString()
            val adWorker = AdWorker(holder.binding.adContainer.context, SceneAdRequest(adPosition), adWorkerParams)
            adWorker.setAdListener(object : SimpleAdEventListener() {
                override fun onAdLoaded() {
                    // The ad is shown only if the container is still empty. Because adContainer's
                    // context is cast to Activity, the views must be inflated with an Activity
                    // context.
                    if (holder.getBinding().adContainer.childCount == 0) {
                        adWorker.show(holder.getBinding().adContainer.context as Activity)
                    }
                }

                override fun onAdFailed(msg: String?) {
                    LogUtils.log(StringDecoder.decode("") + adPosition, msg)
                    // Height 0 hides the empty ad slot; onAdShowed sets it back to WRAP_CONTENT.
                    val params = holder.getBinding().adRootView.layoutParams
                    params.height = 0
                    holder.getBinding().adRootView.layoutParams = params
                }

                override fun onAdShowFailed(errorInfo: ErrorInfo?) {
                    LogUtils.log(StringDecoder.decode("") + adPosition, StringDecoder.decode("") + errorInfo)
                    val params = holder.getBinding().adRootView.layoutParams
                    params.height = 0
                    holder.getBinding().adRootView.layoutParams = params
                }

                override fun onAdShowed() {
                    LogUtils.log(StringDecoder.decode("") + adPosition, StringDecoder.decode(""))
                    // a failed ad before in this holder left its root at height 0
                    val rootParams = holder.getBinding().adRootView.layoutParams
                    rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    holder.getBinding().adRootView.layoutParams = rootParams
                    try {
                        val advancedViewContainer = holder.getBinding().adRootView.findViewById<FrameLayout>(R.id.advanced_view_container)
                        // The rendered ad's height is known only after layout, so it is read in a
                        // one-shot listener that removes itself before doing anything else.
                        advancedViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                advancedViewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                var height = advancedViewContainer.height
                                LogUtils.log(StringDecoder.decode(""),StringDecoder.decode("") + holder.adapterPosition + StringDecoder.decode("") + advancedViewContainer.height)
                                // Heights of 1200 px or more become base_dp_300, and heights under
                                // 230 px become base_dp_270. For example, 1500 becomes
                                // base_dp_300, 200 becomes base_dp_270, and 600 stays 600.
                                if (height >= 1200) {
                                    height = holder.itemView.resources.getDimension(R.dimen.base_dp_300).toInt()
                                } else if (height < 230) {
                                    height = holder.itemView.resources.getDimension(R.dimen.base_dp_270).toInt()
                                }
                                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + holder.adapterPosition + StringDecoder.decode("") + height)
                                // The container and the placeholder image get the same height, so
                                // the image covers exactly the ad area.
                                val adLayoutParams = holder.getBinding().adContainer.layoutParams
                                adLayoutParams.height = height
                                holder.getBinding().adContainer.layoutParams = adLayoutParams

                                val layoutParams = holder.getBinding().adImage.layoutParams
                                layoutParams.height = height
                                holder.getBinding().adImage.layoutParams = layoutParams
                            }
                        })
                    } catch (e: Exception) {
                        LogUtils.logError(StringDecoder.decode("") + e.message)
                    }
                }

            })
            // Starts the request; the listener above handles every outcome.
            adWorker.load()
        }

        private fun createAdRender(holder: AdHolder, i: Int, context: Context, group: ViewGroup, ad: NativeAd<*>): INativeAdRender {
            return NativeAdRender(holder.binding.adContainer.context, holder.binding.adContainer)
        }
    }

    /**
     * Set by onRecycled, cleared by startAdLoad, and read only by loadAd.
     */
    private var recycled = false
    private var loadStartTime = 0L

    /**
     * Ad items bind a single AdapterData, so the list form does nothing here.
     */
    override fun bindDataList(list: ArrayList<AdapterData<*>>) {
    }

    override fun onRecycled() {
        super.onRecycled()
        recycled = true
    }

    override fun bindData(data: AdapterData<*>) {
        adapterData = data
        // Debug builds show the adapter position on the item.
        if (AppSettings.isDebug()) {
            binding.positionText.visibility = View.VISIBLE
            binding.positionText.text = "" + adapterPosition
        }
    }

    fun getBinding() = binding

    fun startAdLoad() {
        binding.adImage.visibility = View.VISIBLE
        // The placeholder from ImageOptions.getOptions() stays visible in adImage while the ad is
        // being fetched.
        Glide.with(context)
            .load(ImageOptions.getOptions())
            .into(binding.adImage)
        recycled = false
        loadStartTime = System.currentTimeMillis()
        // If onRecycled is called during the 150 ms delay, loadAd returns without making a
        // request.
        DelayUtils.postDelayed({ loadAd(this) }, 150L)
    }
}
