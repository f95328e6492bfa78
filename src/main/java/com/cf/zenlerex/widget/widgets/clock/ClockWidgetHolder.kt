package com.cf.zenlerex.widget.widgets.clock

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.calderio.zenlerex.widget.widgets.BaseWidgetConfig
import com.calderio.zenlerex.widget.widgets.BaseWidgetHolder
import com.cf.zenlerex.widget.provider.WidgetConfig
import com.wk.theme.R
import unnamed.TriCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The digital clock widget: the time (HH:mm) over the date, drawn at each minute's refresh. */
open class ClockWidgetHolder(context: Context, key: String) : BaseWidgetHolder<BaseWidgetConfig>(context, key) {

    /** What the snapshot shows, also read out as its content description. */
    protected var shownText = ""

    override fun getLayoutResId(): Int = R.layout.cf_widget_clock_digital

    override fun parseConfig(json: String?): BaseWidgetConfig = BaseWidgetConfig.parse(json)

    /** The style needs no preparation: its images load at once. */
    override fun onConfigReady(config: BaseWidgetConfig, callback: () -> Unit) = callback()

    override fun bindBitmaps(config: BaseWidgetConfig, view: View, bitmaps: Map<String, Bitmap>) {
        val now = Date()
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        val date = SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(now)
        bindText(view, R.id.tv_time, time)
        bindText(view, R.id.tv_date, date)
        shownText = "$time $date"
    }

    protected fun bindText(view: View, id: Int, text: String) {
        applyTextStyle(view.findViewById<TextView>(id), text, fontColor, font)
    }

    /** The widget is one bitmap, so its text goes on as the content description for screen readers. */
    override fun bindConfig(config: WidgetConfig, listener: TriCallback<Int, Long, RemoteViews?>) {
        super.bindConfig(config) { viewId, refreshMs, views ->
            views?.setContentDescription(R.id.iv_widget, shownText)
            listener(viewId, refreshMs, views)
        }
    }
}
