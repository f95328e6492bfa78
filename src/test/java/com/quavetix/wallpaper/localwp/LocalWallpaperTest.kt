/*
 * Checks the local-wallpaper page's scrolling strips, its confirm dialog and the album opened in
 * review mode, against the server that setUp starts. firstStripScroll adds a scroll listener to
 * the first strip and turns the main looper for a fixed real-time span, so two calls on the same
 * page compare speeds. The album test feeds its images through a content provider registered under
 * the media authority before navigating.
 */
package com.quavetix.wallpaper.localwp

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.beckonandroid.server.ctseligib.a.R
import com.blankj.utilcode.util.Utils
import com.quavetix.wallpaper.dialog.FakeConfirmDialog
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import com.wp.host.LocalScreensTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

/** The local-wallpaper page, its confirm dialog and the review-mode album. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalWallpaperTest {

    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        AppDriver.resetRouter()
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("net.base_url")
    }

    @Test
    fun theConfirmDialogsCloseControlsCloseItWithNoListenerSet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both close icons get the same check, each on a freshly shown dialog.
        for (close in listOf(R.id.iv_close1, R.id.iv_close2)) {
            val dialog = FakeConfirmDialog(activity, "存储权限").apply { show() }
            dialog.findViewById<View>(close)!!.performClick()
            assertFalse(dialog.isShowing)
        }
    }

    /** How far the page's first strip scrolls in 20 turns of the main looper, 20 ms apart (each loop steps once a turn). */
    private fun firstStripScroll(page: Fragment): Int {
        var scrolled = 0
        page.requireView().findViewById<RecyclerView>(R.id.rv_gallery_first).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) { scrolled += dx }
        })
        repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return scrolled
    }

    @Test
    fun theStripsScrollAtTheSameSpeedAfterThePageComesBackFromTheBackStack() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LocalWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val speed = firstStripScroll(page)
        // commit is asynchronous, so the idle below runs the replace before the page is popped
        // back.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // Popping returns the original fragment instance with a recreated view, and the strips are
        // measured again on it.
        host.supportFragmentManager.popBackStackImmediate()
        val again = firstStripScroll(page)
        // The second speed must fall within a quarter of the first. For 400 px the range is
        // 300..500, so a strip moving twice as fast, at 800 px, fails.
        assertTrue("$speed px, then $again px", speed > 0 && again in speed * 3 / 4..speed * 5 / 4)
    }

    @Test
    fun theAlbumPreviewComesBackWithThePictureItShowed() {
        val media = LocalScreensTest.MediaProvider()
        media.images.add(arrayOf<Any>(1L, "/sdcard/DCIM/sky.jpg", "sky.jpg", "Camera"))
        media.images.add(arrayOf<Any>(2L, "/sdcard/DCIM/sea.jpg", "sea.jpg", "Camera"))
        // Registered before the album opens, so its query reads these two images.
        ShadowContentResolver.registerProviderInternal("media", media)
        ARouter.getInstance().build("/fake/album").withInt("albumType", 2).navigation()
        // The navigation is only recorded, so the album activity is built from that intent.
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val grid = album.get().findViewById<RecyclerView>(R.id.rv_album)
        waitFor("the pictures") { grid.adapter!!.itemCount == 2 }
        // Measuring and laying out at 1080 by 1920 makes the grid create the child views that
        // getChildAt needs. It runs again after the select tap so the rows reflect that change.
        val lay = { grid.measure(0, 0); grid.layout(0, 0, 1080, 1920) }
        lay()
        grid.getChildAt(0).findViewById<View>(R.id.iv_select).performClick()
        lay()
        grid.getChildAt(1).performClick()
        val title = album.get().findViewById<TextView>(R.id.tv_preview_title)
        assertEquals("sea.jpg", title.text.toString())
        // Pausing and resuming must keep the preview on the picture it showed, not reset it.
        album.pause().resume()
        assertEquals("sea.jpg", title.text.toString())
    }
}
