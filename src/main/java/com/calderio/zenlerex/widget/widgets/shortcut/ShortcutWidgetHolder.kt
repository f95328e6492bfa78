package com.calderio.zenlerex.widget.widgets.shortcut

import android.content.Context
import com.wk.theme.R

/** The four-slot shortcut widget at the medium size. */
class ShortcutWidgetHolder(context: Context, dataKey: String) : BaseShortcutHolder(context, dataKey) {
    override fun getLayoutId(): Int = R.layout.cf_wallpaper_shortcut_medium_4
}
