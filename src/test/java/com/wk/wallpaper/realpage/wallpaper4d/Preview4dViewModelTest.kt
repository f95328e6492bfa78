/*
 * Checks that Preview4dViewModel posts null to wallpaperData when its detail request fails,
 * against the local API server started through AppDriver, with an observer that never unregisters
 * so every posted value is collected.
 */
package com.wk.wallpaper.realpage.wallpaper4d

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.wk.wallpaper.bean.Preview4dData
import com.wk.wallpaper.realpage.wallpaper4d.vm.Preview4dViewModel
import com.wp.host.AppDriver
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Preview4dViewModelTest {

    @Test
    fun aFailedDetailRequestIsPostedAsNoData() {
        // Utils gets the test's Application before the view model is created.
        Utils.init(RuntimeEnvironment.getApplication())
        // startServer also sets net.base_url to this server, which the finally block clears again.
        val server = AppDriver.startServer(0)
        try {
            val posted = ArrayList<Preview4dData?>()
            val viewModel = Preview4dViewModel()
            viewModel.wallpaperData.observeForever { posted.add(it) }
            viewModel.loadWallpaper("no-such-id", 0, "", true, 0L)
            // waitFor keeps idling the main looper in real time, so a value posted once the
            // request answers reaches the observer.
            AppDriver.waitFor("the request's answer") { posted.isNotEmpty() }
            // single() also fails if more than one value was posted.
            assertNull(posted.single())
        } finally {
            server.stop()
            System.clearProperty("net.base_url")
        }
    }
}
