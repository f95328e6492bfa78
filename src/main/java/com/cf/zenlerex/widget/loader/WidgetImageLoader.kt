package com.cf.zenlerex.widget.loader

/** One image of a widget: a URL or file path, drawn at width x height with rounded corners. */
class WidgetImageLoader(val url: String?, val width: Int, val height: Int, val cornerRadius: Int = 0)
