/*
 * Restyles the rows of a horizontal category label list and handles taps on them. Each bind reads
 * the item's isSelect flag: a selected label gets a white rounded background and black text,
 * others get no background and translucent black text. A tap moves isSelect and the inherited
 * selectedPosition to the tapped item, tells the listener, then redraws every row.
 */
package com.quavetix.wallpaper.home

import android.content.Context
import android.graphics.Color
import com.noober.background.drawable.DrawableCreator
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wk.wallpaper.realpage.home.adapter.LazyLabelAdapter
import com.xm.ark.adcore.utils.graphics.PxUtils

/**
 * 样式调整：选中态白底黑字，未选中态无背景、半透明黑字
 */
class FakeLazyLabelAdapter(context: Context, list: List<WallPaperCategoryBean>?, layoutId: Int) : LazyLabelAdapter(context, list, layoutId) {
    override fun onBindViewHolder(holder: LazyLabelAdapter.LabelHorizonListViewHolder, position: Int) {
        // Returns without binding when items is null or its entry at this position is null.
        val wallPaperCategoryBean = items?.get(position)?:return
        holder.textView?.text = wallPaperCategoryBean.name
        val isSelect = wallPaperCategoryBean.isSelect

        // Both gradient colours are white, so this is a plain white fill with 4dp corners.
        var gradientDrawable = DrawableCreator.Builder()
            .setGradientColor(Color.parseColor("#FFFFFF"),Color.parseColor("#FFFFFF"))
            .setGradientAngle(90)
            .setCornersRadius(PxUtils.dip2px(4f),PxUtils.dip2px(4f), PxUtils.dip2px(4f),PxUtils.dip2px(4f))
            .build()

        if (isSelect) {
            holder.textView?.setTextColor(Color.parseColor("#000000"))
            holder.itemLayout?.background = gradientDrawable
        } else {
            // Alpha 0x66 is 102 of 255, about 40% opacity.
            holder.textView?.setTextColor(Color.parseColor("#66000000"))
            holder.itemLayout?.background = null
        }
        holder.itemLayout?.setOnClickListener { view ->
            if (selectedPosition != position) {
                items?.get(selectedPosition)?.isSelect = false
                selectedPosition = position
                items?.get(selectedPosition)?.isSelect = true
            }
            listener?.onLabelSelected(position, items!![position])
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
