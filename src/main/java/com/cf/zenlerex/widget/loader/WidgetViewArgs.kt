package com.cf.zenlerex.widget.loader

/** What to inflate for a widget snapshot, and at which size. */
data class WidgetViewArgs(val layoutResId: Int, val width: Int, val height: Int, val key: String)
