package com.zenlerex.widget.utils

/** The size of a widget snapshot and what it was drawn for. */
data class BitmapSpec(val width: Int, val height: Int, val tag: Any? = null)
