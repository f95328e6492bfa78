package com.cf.zenlerex.widget.widgets.calendar

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.calderio.zenlerex.widget.widgets.BaseWidgetConfig
import com.cf.zenlerex.widget.widgets.clock.ClockWidgetHolder
import com.wk.theme.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The calendar widget: month and year, the day of the month and the weekday. */
class CalendarWidgetHolder(context: Context, key: String) : ClockWidgetHolder(context, key) {

    override fun getLayoutResId(): Int = R.layout.cf_widget_calendar

    override fun bindBitmaps(config: BaseWidgetConfig, view: View, bitmaps: Map<String, Bitmap>) {
        val now = Date()
        val month = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(now)
        val day = SimpleDateFormat("d", Locale.getDefault()).format(now)
        val week = SimpleDateFormat("EEEE", Locale.getDefault()).format(now)
        bindText(view, R.id.tv_month, month)
        bindText(view, R.id.tv_day, day)
        bindText(view, R.id.tv_week, week)
        shownText = "$week $day $month"
    }
}
