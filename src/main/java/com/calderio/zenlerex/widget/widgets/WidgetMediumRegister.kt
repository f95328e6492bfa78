/*
 * Looks up the factories for medium widget holders by key. Each private object implements the
 * (Context, String) function type and builds one holder. The map ties clock_digital2, calendar14,
 * photo and shortcut1 to these factories.
 */
package com.calderio.zenlerex.widget.widgets

import android.content.Context
import com.cf.zenlerex.widget.widgets.calendar.CalendarWidgetHolder
import com.cf.zenlerex.widget.widgets.clock.ClockWidgetHolder
import com.cf.zenlerex.widget.widgets.photo.PhotoWidgetHolder
import com.calderio.zenlerex.widget.widgets.shortcut.ShortcutWidgetHolder

object WidgetMediumRegister {

    private object ClockDigital2Factory : (Context, String) -> WidgetViewHolder {
        override fun invoke(context: Context, key: String) = ClockWidgetHolder(context, key)
    }

    private object Calendar14Factory : (Context, String) -> WidgetViewHolder {
        override fun invoke(context: Context, key: String) = CalendarWidgetHolder(context, key)
    }

    private object PhotoFactory : (Context, String) -> WidgetViewHolder {
        override fun invoke(context: Context, key: String) = PhotoWidgetHolder(context, key)
    }

    private object Shortcut1Factory : (Context, String) -> WidgetViewHolder {
        override fun invoke(context: Context, key: String) = ShortcutWidgetHolder(context, key)
    }

    /**
     * Filled once, when the object is initialised. If a key were put twice, only the last factory
     * would remain.
     */
    private val factories = hashMapOf<String, (Context, String) -> WidgetViewHolder>().apply {
        put("clock_digital2", ClockDigital2Factory)
        put("calendar14", Calendar14Factory)
        put("photo", PhotoFactory)
        put("shortcut1", Shortcut1Factory)
    }

    @JvmStatic
    fun hasFactory(key: String): Boolean = factories.containsKey(key)

    /**
     * Returns the backing HashMap under a read-only type, not a copy. A missing key yields null,
     * so callers should test hasFactory first.
     */
    fun getFactories(): Map<String, (Context, String) -> WidgetViewHolder> = factories
}
