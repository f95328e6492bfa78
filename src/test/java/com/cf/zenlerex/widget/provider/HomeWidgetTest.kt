package com.cf.zenlerex.widget.provider

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.wk.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeWidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun place(provider: Class<out WidgetProvider>): ImageView {
        Utils.init(app)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(provider, R.layout.cf_wallpaper_common_widget_bitmap_container)
        val end = System.currentTimeMillis() + 10_000
        while (widgets.getViewFor(id).findViewById<ImageView>(R.id.iv_widget).drawable == null) {
            assertTrue("waited for the widget's picture", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return widgets.getViewFor(id).findViewById(R.id.iv_widget)
    }

    private fun now(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    @Test
    fun clockWidgetDrawsTheCurrentTimeAndAsksForTheNextMinute() {
        val before = "${now("HH:mm")} ${now("EEE, MMM d")}"
        val image = place(ClockWidgetProvider::class.java)
        // the minute may turn while the widget is drawn
        assertTrue(image.contentDescription.toString() in setOf(before, "${now("HH:mm")} ${now("EEE, MMM d")}"))
        val side = app.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)
        assertEquals(side, (image.drawable as BitmapDrawable).bitmap.width)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 50_000..60_000)
    }

    @Test
    fun calendarWidgetDrawsTodaysDate() {
        val image = place(CalendarWidgetProvider::class.java)
        assertEquals("${now("EEEE")} ${now("d")} ${now("MMMM yyyy")}", image.contentDescription.toString())
    }
}
