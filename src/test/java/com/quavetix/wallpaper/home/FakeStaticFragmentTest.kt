package com.quavetix.wallpaper.home

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.wk.wallpaper.R
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FakeStaticFragmentTest {

    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppDriver.resetRouter()
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("net.base_url")
    }

    @Test
    fun staticHomeShowsTheSecondChannelsLabelsAndSearchesTheShownHotWord() {
        val page = ARouter.getInstance().build("/fake/staticFragment").navigation() as Fragment
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        val labels = view.findViewById<RecyclerView>(R.id.rv_label)
        waitFor("the category labels") { labels.childCount == 2 }
        assertEquals(listOf("Live", "Abstract"),
            (0 until labels.childCount).map { labels.getChildAt(it).findViewById<TextView>(R.id.tv_text).text.toString() })

        val searchText = view.findViewById<TextView>(R.id.search_text)
        waitFor("a hot keyword") { searchText.text.toString() in listOf("sea", "city", "green", "sunset") }
        view.findViewById<android.view.View>(R.id.search_icon).performClick()
        // the search screen's route is defined nowhere in the app
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("/fake/searchActivity"))
    }
}
