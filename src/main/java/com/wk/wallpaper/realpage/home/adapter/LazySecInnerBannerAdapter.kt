/*
 * Shows banner images from a list of image address strings, each loaded through Glide with one
 * placeholder used both while loading and on error. Tapping an image builds a link from a decoded
 * string and navigates to it, and each bind also records a stats event.
 */
package com.wk.wallpaper.realpage.home.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.R
import com.wk.wallpaper.utils.NavigationUtil
import com.wp.host.StringDecoder
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import unnamed.LinkBuilder

class LazySecInnerBannerAdapter(private val context: Context, mData: List<String>) :
    BannerImageAdapter<String>(mData) {
    /**
     * Built once for the adapter and applied as default options to every load.
     */
    private val requestOptions: RequestOptions =
        RequestOptions().error(R.drawable.home_banner_loading_placeholder)
            .placeholder(R.drawable.home_banner_loading_placeholder)

    override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
        Glide.with(context)
            .applyDefaultRequestOptions(requestOptions)
            .load(data)
            .into(holder!!.imageView)
        holder.imageView.setOnClickListener { v ->
            // 跳转的地址
            val link = LinkBuilder.build(StringDecoder.decode(""), null)
            NavigationUtil.navigate(context, link, true)
        }
        // Runs on every bind, so an image bound again is counted again.
        EventStatsUtil.trackEvent(StringDecoder.decode(""))
    }
}
