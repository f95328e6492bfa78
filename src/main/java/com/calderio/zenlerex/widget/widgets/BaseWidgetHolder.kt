/*
 * Renders a configurable widget into RemoteViews. loadAsync parses the JSON config and inflates
 * the layout through WidgetViewFactory. loadAndBind then either reuses the stored bitmaps or
 * fetches them through onConfigReady, ConfigLoader and WidgetImageBinder. ViewBinder fills the
 * background, the frame and the subclass images from the shared bitmaps map. WidgetRenderer then
 * draws the laid-out view into one bitmap and hands it to the caller's callback. Each stage ends
 * by calling the next stage's callback, so the steps always run in that order.
 */
package com.calderio.zenlerex.widget.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.cf.zenlerex.widget.loader.WidgetImageBinder
import com.cf.zenlerex.widget.loader.WidgetImageLoader
import com.cf.zenlerex.widget.loader.WidgetViewArgs
import com.cf.zenlerex.widget.loader.WidgetViewFactory
import com.zenlerex.widget.utils.BitmapSpec
import com.wk.theme.R
import java.util.concurrent.TimeUnit

abstract class BaseWidgetHolder<T : BaseWidgetConfig>(
    context: Context,
    key: String
) : WidgetViewHolder(context, key) {

    /**
     * Kept across loadAsync calls; it is parsed again only when it is null or when isEnabled is
     * false.
     */
    var config: T? = null
    /**
     * The lambda reads the resource on every call, so the radius is never cached.
     */
    private val cornerRadius: () -> Int = {
        context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)
    }

    /**
     * ConfigLoader copies this from the config before any image is loaded.
     */
    open var fontColor: Int? = null
    /**
     * Images keyed by the config's image strings. ViewBinder reads it with !!, so it must be set
     * before bindViews runs.
     */
    var bitmaps: Map<String, Bitmap>? = null
    open var font: Typeface = Typeface.DEFAULT

    /**
     * Sent to the callback with every render; the default is one minute, or 60,000 ms.
     */
    open val refreshInterval: Long get() = TimeUnit.MINUTES.toMillis(1)

    abstract fun getLayoutResId(): Int

    abstract fun parseConfig(json: String?): T

    /**
     * Yields "small" for any key, so the width and height lookups resolve to the little widget
     * dimensions unless a subclass overrides them.
     */
    private fun getSizeLabel(): String = if (key.isEmpty()) "small" else "small"

    open fun getWidgetWidth(): Int {
        return when (getSizeLabel()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)
            "medium" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_width)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)
            else -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)
        }
    }

    open fun getWidgetHeight(): Int {
        return when (getSizeLabel()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_height)
            "medium" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_middle_widget_height)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)
            else -> context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_height)
        }
    }

    fun getCornerRadius() = cornerRadius()

    open fun onPrepare() {}
    /**
     * Runs before images load. Loading and rendering continue only if an override invokes
     * callback; the base version never calls it.
     */
    open fun onConfigReady(config: T, callback: () -> Unit) {}

    /**
     * Called after the background and frame are set, with the full bitmaps map.
     */
    abstract fun bindBitmaps(config: T, view: View, bitmaps: Map<String, Bitmap>)

    private class ConfigLoader<T : BaseWidgetConfig>(
        private val holder: BaseWidgetHolder<T>,
        private val config: T,
        private val callback: () -> Unit
    ) {
        // Copies the font settings onto the holder, then loads every image asynchronously. The
        // callback fires only after bitmaps has been stored.
        fun applyConfigAndLoad() {
            holder.fontColor = config.getFontColorOrNull()
            holder.font = config.getFont()

            val loaders = holder.createImageLoaders(config)
            WidgetImageBinder.loadImages(holder.context, loaders) { result ->
                onImagesLoaded(result)
            }
        }

        private fun onImagesLoaded(result: Map<String, Bitmap>) {
            holder.bitmaps = result
            callback()
        }
    }

    private class WidgetRenderer<T : BaseWidgetConfig>(
        private val holder: BaseWidgetHolder<T>,
        private val view: View,
        private val callback: (viewId: Int, refreshInterval: Long, remoteViews: RemoteViews) -> Unit
    ) {
        /**
         * Puts the drawn view into the bitmap container layout and reports it under widget_root.
         */
        fun pushToRemoteViews() {
            val remoteViews = RemoteViews(holder.context.packageName, R.layout.cf_wallpaper_common_widget_bitmap_container)
            remoteViews.setImageViewBitmap(
                R.id.iv_widget,
                getBitmap(holder.getWidgetWidth(), holder.getWidgetHeight(), view, holder.key)
            )
            callback(R.id.widget_root, holder.refreshInterval, remoteViews)
        }

        // Lays the view out at the given size and draws it into a new bitmap;
        // a negative size is measured as unspecified.
        private fun getBitmap(width: Int, height: Int, view: View, key: Any?): Bitmap {
            var measureWidth = width
            var widthMode = View.MeasureSpec.EXACTLY
            // Example: width 300 and height -1 give an exact 300 px width and an unspecified
            // height, so the view's own measured height sizes the bitmap.
            if (measureWidth < 0) {
                measureWidth = 0
                widthMode = View.MeasureSpec.UNSPECIFIED
            }
            var measureHeight = height
            var heightMode = View.MeasureSpec.EXACTLY
            if (measureHeight < 0) {
                measureHeight = 0
                heightMode = View.MeasureSpec.UNSPECIFIED
            }
            view.measure(
                View.MeasureSpec.makeMeasureSpec(measureWidth, widthMode),
                View.MeasureSpec.makeMeasureSpec(measureHeight, heightMode)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            BitmapSpec(view.measuredWidth, view.measuredHeight, tag = key)
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Clears the new bitmap so that any area the view does not paint stays transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            view.draw(canvas)
            canvas.setBitmap(null)
            return bitmap
        }
    }

    /**
     * Builds one loader per image; background and GIF frames get the corner radius, but the border
     * does not. When isVisible is true every GIF frame is loaded. Otherwise only the first frame
     * is loaded, and none when the list is null or empty.
     */
    open fun createImageLoaders(config: T): List<WidgetImageLoader> {
        val width = getWidgetWidth()
        val height = getWidgetHeight()
        val loaders = mutableListOf<WidgetImageLoader>()
        loaders += WidgetImageLoader(config.backgroundImage, width, height, getCornerRadius())
        loaders += WidgetImageLoader(config.borderImage, width, height)

        if (isVisible) {
            config.bgGifImages?.forEach {
                loaders += WidgetImageLoader(it, width, height, getCornerRadius())
            }
        } else if (!config.bgGifImages.isNullOrEmpty()) {
            loaders += WidgetImageLoader(config.bgGifImages[0], width, height, getCornerRadius())
        }
        return loaders
    }

    private class ViewBinder<T : BaseWidgetConfig>(
        private val holder: BaseWidgetHolder<T>,
        private val view: View,
        private val config: T,
        private val callback: () -> Unit
    ) {
        /**
         * Must run after bitmaps is set. It then hands control to the render step through
         * callback.
         */
        fun bindViews() {
            holder.setImageOrRoundedBackground(
                view.findViewById<ImageView>(R.id.iv_bg),
                holder.bitmaps!![config.backgroundImage],
                config.bgColor,
                holder.getCornerRadius().toFloat()
            )
            holder.applyBitmap(view.findViewById<ImageView>(R.id.iv_frame), holder.bitmaps!![config.borderImage])
            holder.bindBitmaps(config, view, holder.bitmaps!!)
            callback()
        }
    }

    private fun loadAndBind(config: T?, view: View, bindCallback: () -> Unit) {
        // With no config nothing is rendered, and bindCallback is never called.
        config ?: return
        val binder = ViewBinder(this, view, config, bindCallback)
        // Stored bitmaps are reused only when they exist and isEnabled holds; otherwise the images
        // are loaded again.
        if (!(bitmaps != null && isEnabled)) {
            onConfigReady(config) {
                val loader = ConfigLoader(this, config, binder::bindViews)
                loader.applyConfigAndLoad()
            }
        } else {
            binder.bindViews()
        }
    }

    override fun loadAsync(
        jsonConfig: String,
        callback: (viewId: Int, refreshInterval: Long, remoteViews: RemoteViews?) -> Unit
    ) {
        if (config == null || !isEnabled) {
            config = parseConfig(jsonConfig)
        }

        // Runs before the view is created, so its effects are in place when the layout is
        // inflated.
        onPrepare()

        val view = WidgetViewFactory.createView(
            context,
            WidgetViewArgs(getLayoutResId(), getWidgetWidth(), getWidgetHeight(), key)
        )
        // The renderer's push step becomes the last callback in the bind chain.
        val renderer = WidgetRenderer(this, view, callback)
        loadAndBind(config, view, renderer::pushToRemoteViews)
    }
}
