package com.cf.zenlerex.widget.provider

/** The size class of a placed widget. */
enum class WidgetType { SMALL, MEDIUM, LARGE }
