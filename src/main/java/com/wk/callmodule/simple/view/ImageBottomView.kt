/*
 * Switches an image view between a normal and a focused picture, each given either as a drawable
 * resource id or as a URL loaded through Glide. An id is used only when it is greater than 1;
 * otherwise showNormalImage and showFocusImage load the stored URL, or do nothing if it is empty.
 * Setting the normal id or either URL displays it at once, while setting the focus id only stores
 * it until showFocusImage is called.
 */
package com.wk.callmodule.simple.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.blizzard.tool.image.glide.GlideLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

class ImageBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * 0 means no id is set; values of 0 or 1 make the show methods fall back to the stored URL.
     */
    private var normalResId: Int = 0
    private var focusResId: Int = 0
    private var normalUrl: String = ""
    private var focusUrl: String = ""

    init {
        parseAttributes(context, attrs)
        initView(context)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
    }

    private fun initView(context: Context) {
    }

    /**
     * Loads url as a centre-cropped bitmap into this view with a cross-fade, keeping the
     * transformed result in Glide's disk cache.
     */
    private fun loadImage(url: String) {
        GlideLoader.with(context)
            .asBitmap()
            .load(url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(this)

    }

    @SuppressLint("CheckResult")
    fun showFocusImage() {
        // Example: focusResId 1 fails the check, so a non-empty focusUrl is loaded instead.
        if (focusResId != 0 && focusResId > 1) {
            setImageResource(focusResId)
        } else {
            if (focusUrl.isNotEmpty()) {
                loadImage(focusUrl)
            }
        }
    }

    fun showNormalImage() {
        if (normalResId != 0 && normalResId > 1) {
            setImageResource(normalResId)
        } else {
            if (normalUrl.isNotEmpty()) {
                loadImage(normalUrl)
            }
        }
    }

    /**
     * Only stores the id; the view keeps showing its current image until showFocusImage runs.
     */
    fun setFocusRes(endRes: Int){
        focusResId = endRes
    }

    fun setNormalRes(startRes: Int){
        normalResId = startRes
        setImageResource(normalResId)
    }

    @SuppressLint("CheckResult")
    fun setFocusRes(endRes: String){
        focusUrl= endRes
        loadImage(endRes)
    }

    @SuppressLint("CheckResult")
    fun setNormalRes(startRes: String){
        normalUrl= startRes
        loadImage(normalUrl)
    }
}
