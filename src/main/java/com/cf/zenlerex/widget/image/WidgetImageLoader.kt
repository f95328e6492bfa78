package com.cf.zenlerex.widget.image

/** One shortcut image: drawn at width x height, clipped to cornerOrPadding, or with fit set, inset by it on each side. */
class WidgetImageLoader(
    val url: String?,
    val width: Int,
    val height: Int,
    val cornerOrPadding: Int = 0,
    val fit: Boolean = false
)
