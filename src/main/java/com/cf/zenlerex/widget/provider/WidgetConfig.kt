package com.cf.zenlerex.widget.provider

/** One placed widget: its holder key, whether it is on screen, and its widget id. */
data class WidgetConfig(
    val key: String,
    val visible: Boolean,
    val enabled: Boolean? = null,
    val widgetId: Int? = null,
    val type: WidgetType = WidgetType.SMALL
)
