package com.cf.zenlerex.widget.provider

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.calderio.zenlerex.widget.widgets.WidgetViewHolder
import com.calderio.zenlerex.widget.widgets.WidgetMediumRegister

/**
 * A home-screen widget kind: each update has the kind's holder build the RemoteViews of every placed
 * widget, then asks for the next update after the holder's refresh interval.
 */
abstract class WidgetProvider : AppWidgetProvider() {

    /** The holder key of this kind, also its config key: placed widgets have no stored style, so they get the default one. */
    abstract val key: String

    /** A new holder of this kind from the medium widget register. */
    private fun createHolder(context: Context): WidgetViewHolder = WidgetMediumRegister.getFactories().getValue(key)(context, key)

    open val type: WidgetType get() = WidgetType.SMALL

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        for (id in ids) {
            createHolder(context).bindConfig(WidgetConfig(key, true, false, id, type)) { _, refreshMs, views ->
                views?.let { manager.updateAppWidget(id, it) }
                scheduleUpdate(context, refreshMs)
            }
        }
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
}

/** The digital clock widget. */
class ClockWidgetProvider : WidgetProvider() {
    override val key = "clock_digital2"
}

/** The calendar widget. */
class CalendarWidgetProvider : WidgetProvider() {
    override val key = "calendar14"
}
