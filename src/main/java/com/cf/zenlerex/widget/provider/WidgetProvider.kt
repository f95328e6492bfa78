package com.cf.zenlerex.widget.provider

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.calderio.zenlerex.widget.widgets.WidgetLargeRegister
import com.calderio.zenlerex.widget.widgets.WidgetViewHolder
import com.calderio.zenlerex.widget.widgets.WidgetMediumRegister

/**
 * A home-screen widget kind: each update has the kind's holder build the RemoteViews of every placed
 * widget, then asks for the next update after the holder's refresh interval.
 */
abstract class WidgetProvider : AppWidgetProvider() {

    /** The holder key of this kind, also its config key: placed widgets have no stored style, so they get the default one. */
    abstract val key: String

    /** A new holder of this kind from the medium widget register, or the large one for a key the medium lacks. */
    private fun createHolder(context: Context): WidgetViewHolder =
        (if (WidgetMediumRegister.hasFactory(key)) WidgetMediumRegister.getFactories() else WidgetLargeRegister.getFactories())
            .getValue(key)(context, key)

    open val type: WidgetType get() = WidgetType.SMALL

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        for (id in ids) {
            holders.getOrPut(key to id) { createHolder(context) }.bindConfig(WidgetConfig(key, true, false, id, type)) { _, refreshMs, views ->
                views?.let { manager.updateAppWidget(id, it) }
                scheduleUpdate(context, refreshMs)
            }
        }
    }

    override fun onDeleted(context: Context, ids: IntArray) {
        ids.forEach { holders.remove(key to it) }
    }

    private fun scheduleUpdate(context: Context, delayMs: Long) {
        val component = ComponentName(context, javaClass)
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        val pending = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pending)
    }

    companion object {
        /** Each placed widget keeps its holder between updates, so the holder's refresh back-off and update throttle carry over. */
        private val holders = HashMap<Pair<String, Int>, WidgetViewHolder>()
    }
}

/** The digital clock widget. */
class ClockWidgetProvider : WidgetProvider() {
    override val key = "clock_digital2"
}

/** The calendar widget. */
class CalendarWidgetProvider : WidgetProvider() {
    override val key = "calendar14"
}

/** The photo widget. */
class PhotoWidgetProvider : WidgetProvider() {
    override val key = "photo"
}

/** The four-slot shortcut widget. */
class ShortcutWidgetProvider : WidgetProvider() {
    override val key = "shortcut1"
    override val type = WidgetType.MEDIUM
}

/** The fourteen-slot shortcut widget. */
class LargeShortcutWidgetProvider : WidgetProvider() {
    override val key = "shortcut8"
    override val type = WidgetType.LARGE
}
