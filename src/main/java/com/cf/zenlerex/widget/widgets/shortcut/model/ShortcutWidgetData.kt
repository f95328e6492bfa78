/*
 * A mutable holder for a widget's content; the shortcuts start empty, both image URLs null and the
 * selection at 1.
 */
package com.cf.zenlerex.widget.widgets.shortcut.model

/** A shortcut widget's content: background, frame, the shortcuts and the slot selected at first. */
class ShortcutWidgetData {
    var shortcuts: List<Shortcut1Config> = emptyList()
    var defaultSelection: Int = 1
    var bgUrl: String? = null
    var frameUrl: String? = null
    var placeholderRes: Int = 0
}
