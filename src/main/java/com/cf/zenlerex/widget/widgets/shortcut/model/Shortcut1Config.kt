/*
 * A plain mutable holder for one shortcut's settings; every field starts empty, zero or false
 * until it is set.
 */
package com.cf.zenlerex.widget.widgets.shortcut.model

/** One app shortcut of a shortcut widget: its icon (and optional overlay), size in dp, and the app it opens. */
class Shortcut1Config {
    var iconUrl: String = ""
    var widthDp: Float = 0f
    var heightDp: Float = 0f
    var hasOverlay: Boolean = false
    var overlayUrl: String = ""
    var packageName: String = ""
}
