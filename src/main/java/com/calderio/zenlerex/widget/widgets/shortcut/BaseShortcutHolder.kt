/*
 * Builds and refreshes a shortcut widget's RemoteViews from ShortcutWidgetData, and tracks which
 * item is selected in an inflated view. onLoadWidget throttles remote calls and reads the data
 * from WidgetDataRegistry. It then asks WidgetImageBinder for every bitmap that buildImageLoaders
 * lists, binds the background, the frame and each shortcut's background, icon and launch click,
 * and passes the root id, the next refresh delay and the RemoteViews to onLoaded. onViewLoaded
 * must run before selection works, because it collects the border views that onItemSelected
 * toggles. Subclasses supply the layout and may replace the sizes and the per-slot id arrays,
 * which are indexed by shortcut position.
 */
package com.calderio.zenlerex.widget.widgets.shortcut

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.utils.LogUtils
import com.cf.zenlerex.widget.image.WidgetImageBinder
import com.cf.zenlerex.widget.image.WidgetImageLoader
import com.cf.zenlerex.widget.provider.WidgetType
import com.zenlerex.widget.utils.DensityUtil
import com.zenlerex.widget.utils.DpConverter
import com.zenlerex.widget.utils.WidgetDataRegistry
import com.calderio.zenlerex.widget.widgets.WidgetViewHolder
import com.cf.zenlerex.widget.widgets.shortcut.model.Shortcut1Config
import com.cf.zenlerex.widget.widgets.shortcut.model.ShortcutWidgetData
import com.wk.theme.R
import com.xm.ark.utils.PxUtils

abstract class BaseShortcutHolder(context: Context, dataKey: String) : WidgetViewHolder(context, dataKey) {

    /**
     * Created on the first load that finds shortcuts and reused by every later load. The bind
     * callback dereferences it, which relies on it being assigned before WidgetImageBinder.bind is
     * called.
     */
    var remoteViews: RemoteViews? = null
        private set
    /**
     * Filled by onViewLoaded. Index 0 is the whole-widget border and index n is shortcut slot n,
     * so selection positions run one ahead of positions in data.shortcuts.
     */
    private var selectBorderViews: List<View?>? = null
    /**
     * Used while no user selection exists, and replaced by data.defaultSelection on every load
     * that passes the data checks.
     */
    private var defaultSelection = 1
    private var selectedIndex = -1
    private var lastUpdateTime = 0L
    // Each refresh waits longer than the previous one until the last interval is reached
    private val refreshIntervals = arrayListOf(5000L, 10000L, 60000L, 600000L)
    /**
     * Position of the next entry in refreshIntervals; nextRefreshInterval advances it and holds it
     * at the last entry.
     */
    private var intervalIndex = 0
    /**
     * Each provider re-reads its resource or conversion on every access, so the properties built
     * on them are not cached.
     */
    private val cornerRadiusProvider: () -> Int = {
        context.resources.getDimensionPixelSize(R.dimen.cf_wallpaper_widget_radius)
    }
    private val fallbackIconSizeProvider: () -> Int = {
        DpConverter.dpToPx(Utils.getApp(), 72f)
    }
    private val iconWidthProvider: () -> Int = {
        context.resources.getDimensionPixelSize(R.dimen.short_app_icon_width)
    }
    private val noAdapterIconWidthProvider: () -> Int = {
        context.resources.getDimensionPixelSize(R.dimen.no_adapter_short_app_icon_width)
    }
    private val paddingProvider: () -> Int = {
        PxUtils.dip2px(14f)
    }

    /**
     * Both defaults read the middle-widget height dimension, so the base widget is sized square;
     * subclasses override both for other sizes.
     */
    open val widgetWidth: Int
        get() = context.resources.getDimensionPixelOffset(
            R.dimen.cf_wallpaper_common_middle_widget_height
        )

    open val widgetHeight: Int
        get() = context.resources.getDimensionPixelOffset(
            R.dimen.cf_wallpaper_common_middle_widget_height
        )

    val cornerRadius: Int
        get() = cornerRadiusProvider()

    /**
     * Acts only when widgetHeight equals the big-widget height, as it does in
     * LargeShortcut8Holder. In that case the root gets the big width and height and is drawn at
     * 80% scale on both axes; other sizes leave the view untouched.
     */
    private fun resizeRoot(view: View?) {
        if (view == null) return
        val currentHeight = widgetHeight
        val bigHeight = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_height)
        if (currentHeight != bigHeight) {
            return
        }
        view.findViewById<ViewGroup>(R.id.widget_root)?.run {
            val bigWidth = context.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_big_widget_width)
            layoutParams.apply {
                height = bigHeight
                width = bigWidth
            }
            scaleX = 0.8f
            scaleY = 0.8f
        }
    }

    override val usesPreload: Boolean get() = true

    override val selectedPosition: Int get() {
        return if (selectedIndex == -1) defaultSelection else selectedIndex
    }

    /**
     * Order matters: borders are collected before the first onItemSelected call, which returns
     * early while selectBorderViews is null. Each item view's click selects its own list index
     * with notification, so tapping the root selects index 0.
     */
    override fun onViewLoaded(view: View?) {
        view ?: return
        resizeRoot(view)
        selectBorderViews = findSelectBorders(view)
        findItemViews(view).forEachIndexed { index, itemView ->
            itemView?.setOnClickListener {
                selectShortcut(this, index, it)
            }
        }
        // No listener notification on first load; only user-driven selections notify.
        onItemSelected(selectedPosition, false)
    }

    /**
     * Returns without storing the index if no borders have been collected, so a selection made
     * before onViewLoaded is dropped. Otherwise it hides every border and shows only the one at
     * index; a null notifyListener counts as false.
     */
    override fun onItemSelected(index: Int, notifyListener: Boolean?) {
        val borders = selectBorderViews ?: return
        selectedIndex = index
        borders.forEach { it?.visibility = View.GONE }
        borders[index]?.visibility = View.VISIBLE
        if (notifyListener == true) notifySelection(index)
    }

    override fun onLoadWidget(
        dataKey: String,
        isWidgetRemote: Boolean,
        widgetId: Int?,
        widgetType: WidgetType,
        onLoaded: (Int, Long, RemoteViews?) -> Unit
    ) {
        // Remote updates are handled at most once per second
        if (isWidgetRemote && System.currentTimeMillis() - lastUpdateTime < 1000L) return
        // The timestamp is set before the data checks, so a call that then finds no data still
        // opens the one-second window. Non-remote calls are never throttled, but they also reset
        // the window. Example: a remote call 600 ms after the last stamp returns at once.
        lastUpdateTime = System.currentTimeMillis()

        // If the data is missing or has no shortcuts, nothing is bound and onLoaded is not called.
        val data = WidgetDataRegistry.getData(dataKey, ShortcutWidgetData::class.java) ?: return
        if (data.shortcuts.isNullOrEmpty()) return
        if (remoteViews == null) {
            remoteViews = RemoteViews(context.packageName, getLayoutId())
        }
        defaultSelection = data.defaultSelection
        // Bitmaps come back in a map keyed by URL, so each view looks up its own URL; a key with
        // no entry yields null.
        WidgetImageBinder.bind(context, buildImageLoaders(data)) { results ->
            setRemoteImageOrPlaceholder(
                remoteViews,
                R.id.iv_bg,
                results[data.bgUrl],
                data.placeholderRes,
                widgetWidth,
                widgetHeight,
                cornerRadius.toFloat(),
            )
            remoteViews!!.setImageViewBitmap(R.id.iv_frame, results[data.frameUrl])

            // Shortcut n binds to entry n of shortcutBgIds, appIconIds and itemIds, so those
            // arrays are read by the same position as data.shortcuts.
            data.shortcuts.forEachIndexed { index, shortcut ->
                bindShortcut(index, shortcut, data, results)
                bindIconBitmap(index, shortcut, results)

                LogUtils.logd("XMWidgetLog", "ShortcutHolder isWidgetRemote =$isWidgetRemote widgetId=$widgetId pkgName=${shortcut.packageName}")
                setOnClickLaunch(context, remoteViews!!, itemIds[index], index, shortcut.packageName, widgetId)
            }
            // Each completed load moves the refresh backoff forward one step.
            onLoaded(R.id.widget_root, nextRefreshInterval(), remoteViews)
        }
    }

    open fun buildImageLoaders(data: ShortcutWidgetData): List<WidgetImageLoader> = buildList {
        add(WidgetImageLoader(data.bgUrl, widgetWidth, widgetHeight, cornerRadius))
        add(WidgetImageLoader(data.frameUrl, widgetWidth, widgetHeight))
        data.shortcuts.forEach { shortcut ->
            add(
                WidgetImageLoader(
                    shortcut.iconUrl,
                    getConfigIconWidth(shortcut),
                    getConfigIconHeight(shortcut),
                    padding,
                    true
                )
            )
            if (shortcut.hasOverlay) {
                val overlaySize = pickIconSize(isFileUri(shortcut.overlayUrl))
                add(
                    WidgetImageLoader(
                        shortcut.overlayUrl,
                        overlaySize,
                        overlaySize
                    )
                )
            }
        }
    }

    open val appIconIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut1_app_icon,
            R.id.shortcut2_app_icon,
            R.id.shortcut3_app_icon,
            R.id.shortcut4_app_icon
        )

    open val itemIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut1_item,
            R.id.shortcut2_item,
            R.id.shortcut3_item,
            R.id.shortcut4_item
        )

    open val shortcutBgIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut1_bg,
            R.id.shortcut2_bg,
            R.id.shortcut3_bg,
            R.id.shortcut4_bg
        )

    open val fallbackIconSize: Int
        get() = fallbackIconSizeProvider()

    open val shortIconWidth: Int
        get() = iconWidthProvider()

    private val noAdapterIconWidth: Int
        get() = noAdapterIconWidthProvider()

    open val padding: Int
        get() = paddingProvider()

    open fun findSelectBorders(view: View): List<View?> = listOf(
        view.findViewById(R.id.widget_select_border),
        view.findViewById(R.id.shortcut1_select_border),
        view.findViewById(R.id.shortcut2_select_border),
        view.findViewById(R.id.shortcut3_select_border),
        view.findViewById(R.id.shortcut4_select_border)
    )

    open fun findItemViews(view: View): List<View?> = listOf(
        view.findViewById(R.id.widget_root),
        view.findViewById(R.id.shortcut1_item),
        view.findViewById(R.id.shortcut2_item),
        view.findViewById(R.id.shortcut3_item),
        view.findViewById(R.id.shortcut4_item)
    )

    /**
     * A widthDp that converts to 0 px falls back to fallbackIconSize (72 dp in this class), and a
     * zero height falls back to widgetHeight. Example: widthDp 0 and heightDp 48 give the pixel
     * sizes of 72 dp by 48 dp.
     */
    open fun getConfigIconWidth(shortcut: Shortcut1Config): Int {
        return DensityUtil.dpToPx(shortcut.widthDp).takeIf { it != 0 } ?: fallbackIconSize
    }

    open fun getConfigIconHeight(shortcut: Shortcut1Config): Int {
        return DensityUtil.dpToPx(shortcut.heightDp).takeIf { it != 0 } ?: widgetHeight
    }

    /**
     * Sets the slot's app icon to the overlay bitmap when hasOverlay is true and to null
     * otherwise, so an image from an earlier load on the reused RemoteViews is not kept.
     */
    open fun bindIconBitmap(
        index: Int,
        shortcut: Shortcut1Config,
        results: Map<String, Bitmap?>
    ) {
        remoteViews!!.setImageViewBitmap(
            appIconIds[index],
            results[shortcut.overlayUrl].takeIf { shortcut.hasOverlay }
        )
    }

    /**
     * Draws the shortcut's icon bitmap into the slot's background view at the same size used to
     * load it. Padding goes in the argument where the background call passes cornerRadius, and -1
     * goes where that call passes a placeholder resource.
     */
    open fun bindShortcut(
        index: Int,
        config: Shortcut1Config,
        data: ShortcutWidgetData,
        results: Map<String, Bitmap?>
    ) {
        setRemoteImageOrPlaceholder(
            remoteViews,
            shortcutBgIds[index],
            results[config.iconUrl],
            -1,
            getConfigIconWidth(data.shortcuts[index]),
            getConfigIconHeight(data.shortcuts[index]),
            padding.toFloat(),
        )
    }

    abstract fun getLayoutId(): Int

    open fun isFileUri(uri: String): Boolean {
        return uri.startsWith("file://")
    }

    private fun pickIconSize(isFileUri: Boolean): Int {
        return if (isFileUri) shortIconWidth else noAdapterIconWidth
    }

    /**
     * Returns 5 s, 10 s and 60 s, then 600 s for every later call, because an index past the end
     * is pulled back to the last entry before the read. Nothing here resets the sequence.
     */
    fun nextRefreshInterval(): Long {
        if (intervalIndex >= refreshIntervals.size) {
            intervalIndex = refreshIntervals.size - 1
        }
        return refreshIntervals[intervalIndex++]
    }

    companion object {
        private fun selectShortcut(holder: BaseShortcutHolder, index: Int, view: View) {
            holder.onItemSelected(index, true)
        }
    }
}
