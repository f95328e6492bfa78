/*
 * Places each home-screen widget provider through Robolectric's shadow AppWidgetManager and waits
 * for its first update to draw a picture. It then checks the bitmap size, the content description,
 * the alarm booked for the next update, or the activity a tap starts. Shortcut widgets read JSON
 * from the "widget_data" preferences, which withShortcuts fills with picture URLs served by a
 * local server from AppDriver.
 */
package com.cf.zenlerex.widget.provider

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import com.wp.host.AppDriver
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.wk.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * Runs under a plain Application instead of the one the manifest names, so none of the app's own
 * start-up runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeWidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Places a widget of the provider as the launcher does, then waits for its update to show a picture in the given view. */
    private fun place(provider: Class<out WidgetProvider>, layout: Int = R.layout.cf_wallpaper_common_widget_bitmap_container,
                      picture: Int = R.id.iv_widget): View {
        // Initialised first, so Utils.getApp returns this test's application while the widget
        // updates.
        Utils.init(app)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(provider, layout)
        // Waits on the drawable rather than returning right after createWidget, since the picture
        // may arrive later; the label names what was awaited.
        AppDriver.waitFor("the widget's picture") { widgets.getViewFor(id).findViewById<ImageView>(picture).drawable != null }
        return widgets.getViewFor(id)
    }

    /** Keeps shortcuts to this app under the widget key, their pictures served by the API server stand-in, while body runs. */
    private fun withShortcuts(key: String, count: Int, body: () -> Unit) {
        val server = AppDriver.startServer(0)
        try {
            val shortcut = """{"iconUrl":"${server.baseUrl()}/files/wp_green.png","packageName":"${app.packageName}"}"""
            app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit().putString(key,
                """{"bgUrl":"${server.baseUrl()}/files/wp_blue.png","shortcuts":[${List(count) { shortcut }.joinToString(",")}]}""").commit()
            body()
        } finally {
            // In finally, so even a failing assertion stops the server and leaves no base URL
            // property behind for the next test.
            server.stop()
            System.clearProperty("net.base_url")
        }
    }

    private fun now(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    @Test
    fun clockWidgetDrawsTheCurrentTimeAndAsksForTheNextMinute() {
        val before = "${now("HH:mm")} ${now("EEE, MMM d")}"
        val image = place(ClockWidgetProvider::class.java).findViewById<ImageView>(R.id.iv_widget)
        // the minute may turn while the widget is drawn
        assertTrue(image.contentDescription.toString() in setOf(before, "${now("HH:mm")} ${now("EEE, MMM d")}"))
        // The bitmap's width must equal the small widget dimension in pixels, so the picture is
        // drawn at that size rather than scaled by the view.
        val side = app.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)
        assertEquals(side, (image.drawable as BitmapDrawable).bitmap.width)
        // nextScheduledAlarm takes the alarm off the shadow's queue; !! fails the test when no
        // alarm was booked.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 50_000..60_000)
    }

    @Test
    fun shortcutWidgetShowsItsAppsATapOpensTheAppAndEachUpdateWaitsLonger() {
        withShortcuts("shortcut1", 1) {
            val widget = place(ShortcutWidgetProvider::class.java, R.layout.cf_wallpaper_shortcut_medium_4, R.id.shortcut1_bg)
            assertTrue(widget.findViewById<ImageView>(R.id.shortcut1_bg).drawable is BitmapDrawable)
            widget.findViewById<View>(R.id.shortcut1_item).performClick()
            val launch = shadowOf(app).nextStartedActivity
            assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, launch.component)
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
            // peek leaves the alarm queued, so the wait below can tell by identity when a newer
            // alarm replaces it.
            val first = alarms.peekNextScheduledAlarm()!!
            assertTrue(first.triggerAtTime - System.currentTimeMillis() in 4_000..5_000)
            // the holder takes one update of a placed widget a second
            Thread.sleep(1_000)
            // Sending the alarm's pending intent runs the next update, which books the next alarm.
            first.operation!!.send()
            AppDriver.waitFor("the next update's alarm") { alarms.peekNextScheduledAlarm() !== first }
            // The second delay, about ten seconds, is double the first.
            assertTrue(alarms.peekNextScheduledAlarm()!!.triggerAtTime - System.currentTimeMillis() in 9_000..10_000)
        }
    }

    @Test
    fun largeShortcutWidgetDrawsTheShortcutsKeptForIt() {
        withShortcuts("shortcut8", 2) {
            // Two shortcuts were stored, so slots shortcut0 and shortcut1 draw and shortcut2 stays
            // empty.
            val widget = place(LargeShortcutWidgetProvider::class.java, R.layout.cf_wallpaper_shortcut_large_8, R.id.shortcut0_bg)
            assertTrue(widget.findViewById<ImageView>(R.id.shortcut1_bg).drawable is BitmapDrawable)
            assertNull(widget.findViewById<ImageView>(R.id.shortcut2_bg).drawable)
        }
    }

    @Test
    fun photoWidgetDrawsAtTheSmallSize() {
        val image = place(PhotoWidgetProvider::class.java).findViewById<ImageView>(R.id.iv_widget)
        val side = app.resources.getDimensionPixelOffset(R.dimen.cf_wallpaper_common_little_widget_width)
        assertEquals(side, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun calendarWidgetDrawsTodaysDate() {
        val image = place(CalendarWidgetProvider::class.java).findViewById<ImageView>(R.id.iv_widget)
        // Expects the weekday, the day, then the month with the year, all in the default locale
        // and read when the check runs.
        assertEquals("${now("EEEE")} ${now("d")} ${now("MMMM yyyy")}", image.contentDescription.toString())
    }
}
