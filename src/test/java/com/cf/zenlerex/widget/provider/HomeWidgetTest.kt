package com.cf.zenlerex.widget.provider

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.calderio.zenlerex.widget.widgets.WidgetMediumRegister
import com.wp.host.AppDriver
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
    fun shortcutWidgetShowsItsAppsAndATapOpensTheApp() {
        Utils.init(app)
        val server = AppDriver.startServer(0)
        try {
            val icon = server.baseUrl() + "/files/wp_green.png"
            app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit().putString("shortcut1",
                """{"bgUrl":"${server.baseUrl()}/files/wp_blue.png","shortcuts":[{"iconUrl":"$icon","packageName":"${app.packageName}"}]}""").commit()
            val holder = WidgetMediumRegister.getFactories().getValue("shortcut1")(app, "shortcut1")
            val refreshes = mutableListOf<Long>()
            var views: RemoteViews? = null
            val load = { holder.bindConfig(WidgetConfig("shortcut1", false, position = 3)) { _, ms, rv -> refreshes += ms; views = rv } }
            load()
            val end = System.currentTimeMillis() + 10_000
            while (views == null) {
                assertTrue("waited for the widget", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            val shown = views!!.apply(app, FrameLayout(app))
            assertTrue(shown.findViewById<ImageView>(R.id.shortcut1_bg).drawable is BitmapDrawable)
            shown.findViewById<android.view.View>(R.id.shortcut1_item).performClick()
            val launch = shadowOf(app).nextStartedActivity
            assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, launch.component)
            // each load waits longer before the next refresh
            load()
            while (refreshes.size < 2) {
                assertTrue("waited for the second load", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertEquals(listOf(5_000L, 10_000L), refreshes)
        } finally {
            server.stop()
            System.clearProperty("net.base_url")
        }
    }

    @Test
    fun calendarWidgetDrawsTodaysDate() {
        val image = place(CalendarWidgetProvider::class.java)
        assertEquals("${now("EEEE")} ${now("d")} ${now("MMMM yyyy")}", image.contentDescription.toString())
    }
}
