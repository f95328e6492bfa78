/*
 * Configures the base shortcut holder for the big widget size with fourteen shortcut slots
 * numbered from 0, using its own layout, icon sizes and 20 dp padding. Because widgetHeight now
 * equals the big-widget height, the base resizeRoot sizes the inflated root to the big dimensions
 * and scales it to 80%. The selection and item-view lists have fifteen entries with the whole
 * widget first, while the binding id arrays have fourteen. As in the base class, selection index n
 * corresponds to shortcut n minus one.
 */
package com.calderio.zenlerex.widget.widgets.shortcut

import android.content.Context
import android.view.View
import com.zenlerex.widget.utils.DensityUtil
import com.wk.theme.R

open class LargeShortcut8Holder(context: Context, dataKey: String) : BaseShortcutHolder(context, dataKey) {
    /**
     * Like the base providers, these re-read their value on every access. They are separate from
     * the base's private providers and reach the base only through the overridden properties
     * below.
     */
    private val iconBgWidthProvider: () -> Int = {
        context.resources.getDimensionPixelOffset(R.dimen.heart_shaped_short_app_icon_bg_width)
    }
    private val paddingProvider: () -> Int = {
        DensityUtil.dpToPx(20f)
    }
    private val iconWidthProvider: () -> Int = {
        context.resources.getDimensionPixelSize(R.dimen.heart_shaped_short_app_icon_width)
    }
    override val fallbackIconSize: Int get() = iconBgWidthProvider()
    override val padding: Int get() = paddingProvider()
    override val shortIconWidth: Int get() = iconWidthProvider()
    /**
     * The big dimensions also set the load size of the background and frame, and the fallback icon
     * height when heightDp is 0.
     */
    override val widgetWidth: Int
        get() = context.resources.getDimensionPixelOffset(
            R.dimen.cf_wallpaper_common_big_widget_width
        )

    override val widgetHeight: Int
        get() = context.resources.getDimensionPixelOffset(
            R.dimen.cf_wallpaper_common_big_widget_height
        )

    override fun getLayoutId(): Int = R.layout.cf_wallpaper_shortcut_large_8

    /**
     * Entry n is the launch target for data.shortcuts[n]. appIconIds and shortcutBgIds below
     * follow the same slot order, so a shortcut's click, icon and background land in one slot.
     */
    override val itemIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_item,
            R.id.shortcut1_item,
            R.id.shortcut2_item,
            R.id.shortcut3_item,
            R.id.shortcut4_item,
            R.id.shortcut5_item,
            R.id.shortcut6_item,
            R.id.shortcut7_item,
            R.id.shortcut8_item,
            R.id.shortcut9_item,
            R.id.shortcut10_item,
            R.id.shortcut11_item,
            R.id.shortcut12_item,
            R.id.shortcut13_item
        )

    /**
     * Index 0 is the whole-widget border, followed by shortcut0 through shortcut13. This matches
     * findItemViews position by position, so clicking an item shows its own border.
     */
    override fun findSelectBorders(view: View): List<View?> = listOf(
        view.findViewById(R.id.widget_select_border),
        view.findViewById(R.id.shortcut0_select_border),
        view.findViewById(R.id.shortcut1_select_border),
        view.findViewById(R.id.shortcut2_select_border),
        view.findViewById(R.id.shortcut3_select_border),
        view.findViewById(R.id.shortcut4_select_border),
        view.findViewById(R.id.shortcut5_select_border),
        view.findViewById(R.id.shortcut6_select_border),
        view.findViewById(R.id.shortcut7_select_border),
        view.findViewById(R.id.shortcut8_select_border),
        view.findViewById(R.id.shortcut9_select_border),
        view.findViewById(R.id.shortcut10_select_border),
        view.findViewById(R.id.shortcut11_select_border),
        view.findViewById(R.id.shortcut12_select_border),
        view.findViewById(R.id.shortcut13_select_border)
    )

    override fun findItemViews(view: View): List<View?> = listOf(
        view.findViewById(R.id.widget_root),
        view.findViewById(R.id.shortcut0_item),
        view.findViewById(R.id.shortcut1_item),
        view.findViewById(R.id.shortcut2_item),
        view.findViewById(R.id.shortcut3_item),
        view.findViewById(R.id.shortcut4_item),
        view.findViewById(R.id.shortcut5_item),
        view.findViewById(R.id.shortcut6_item),
        view.findViewById(R.id.shortcut7_item),
        view.findViewById(R.id.shortcut8_item),
        view.findViewById(R.id.shortcut9_item),
        view.findViewById(R.id.shortcut10_item),
        view.findViewById(R.id.shortcut11_item),
        view.findViewById(R.id.shortcut12_item),
        view.findViewById(R.id.shortcut13_item)
    )

    override val appIconIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_app_icon,
            R.id.shortcut1_app_icon,
            R.id.shortcut2_app_icon,
            R.id.shortcut3_app_icon,
            R.id.shortcut4_app_icon,
            R.id.shortcut5_app_icon,
            R.id.shortcut6_app_icon,
            R.id.shortcut7_app_icon,
            R.id.shortcut8_app_icon,
            R.id.shortcut9_app_icon,
            R.id.shortcut10_app_icon,
            R.id.shortcut11_app_icon,
            R.id.shortcut12_app_icon,
            R.id.shortcut13_app_icon
        )

    override val shortcutBgIds: Array<Int>
        get() = arrayOf(
            R.id.shortcut0_bg,
            R.id.shortcut1_bg,
            R.id.shortcut2_bg,
            R.id.shortcut3_bg,
            R.id.shortcut4_bg,
            R.id.shortcut5_bg,
            R.id.shortcut6_bg,
            R.id.shortcut7_bg,
            R.id.shortcut8_bg,
            R.id.shortcut9_bg,
            R.id.shortcut10_bg,
            R.id.shortcut11_bg,
            R.id.shortcut12_bg,
            R.id.shortcut13_bg
        )
}
