/*
 * Runs the chosen-collection page and the review home tab against an ApiServer fed a rewritten
 * data file. serve resizes one table of stubs/apiserver/data.json, writes the result to a temp
 * file, starts the server on it and publishes its address in the net.base_url system property.
 * host then attaches the page to a fresh activity, so serve comes first in each test. tearDown
 * stops the server and clears the property.
 */
package com.quavetix.wallpaper

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beckonandroid.server.ctseligib.a.R
import com.blankj.utilcode.util.Utils
import com.quavetix.wallpaper.chosen.FakeChosenDetailFragment
import com.quavetix.wallpaper.home.FakeHomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The chosen-collection page and the review home tab, on server data grown or cut for the case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServedListsTest {

    private var server: ApiServer? = null

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppDriver.resetRouter()
    }

    @After
    fun tearDown() {
        server?.stop()
        // System properties outlive a test in the same JVM, so the base URL is cleared here.
        System.clearProperty("net.base_url")
    }

    /** Serves the project's data with [table] holding [count] rows: its first rows, then copies of the last with [set]. */
    private fun serve(table: String, count: Int, vararg set: Pair<String, Any>) {
        val data = JSON.parseObject(File("stubs/apiserver/data.json").readText())
        val rows = data.getJSONArray(table)
        // Trimming drops rows from the end, so the rows kept are always the file's first ones.
        while (rows.size > count) rows.removeAt(rows.size - 1)
        // Each added row copies the current last row, then set overrides its keys and id is
        // replaced last. rows.size is read before each add, so with 3 rows and count 5 the new ids
        // are 9003 and 9004. Growing needs at least one row to copy.
        while (rows.size < count) rows.add(JSONObject(rows.getJSONObject(rows.size - 1) + set + ("id" to 9000 + rows.size)))
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toJSONString()) }
        server = ApiServer.start(file.path, 0).also { System.setProperty("net.base_url", it.baseUrl()) }
    }

    private fun host(page: Fragment): View {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView()
    }

    @Test
    fun aChosenCollectionsNextPageIsInsertedAfterTheFirst() {
        serve("wallpapers", 33, "categoryId" to 12) // the Nature collection's 20, then 5 more
        val page = host(FakeChosenDetailFragment.newInstance("专题", 2, 12, "Nature", "", "Nature", ""))
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the first page") { grid.adapter!!.itemCount == 20 }
        // The observer is registered only after the first page, so it records the second page's
        // changes alone.
        val inserted = mutableListOf<Pair<Int, Int>>()
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += start to count }
        })
        page.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("the second page") { grid.adapter!!.itemCount == 25 }
        // One insertion of 5 at position 20 means the rows were appended, not replaced by a full
        // reset or sent twice.
        assertEquals(listOf(20 to 5), inserted)
    }

    @Test
    fun theReviewHomeShowsFewerThanFourWallpapersInItsTopRow() {
        serve("unityWallpapers", 2)
        val page = host(FakeHomeFragment())
        val top = page.findViewById<RecyclerView>(R.id.rv_unity_top)
        waitFor("the top row") { top.adapter!!.itemCount == 2 }
        assertEquals(0, page.findViewById<RecyclerView>(R.id.rv_unity_list).adapter!!.itemCount)
    }

    @Test
    fun scrollingTheReviewHomesGridShowsBackToTop() {
        serve("unityWallpapers", 40)
        val page = host(FakeHomeFragment())
        val grid = page.findViewById<RecyclerView>(R.id.rv_unity_list)
        waitFor("the grid") { grid.adapter!!.itemCount == 36 }
        // The 600 px scroll needs looper time for its animation frames, and two seconds of idling
        // let it finish before the button is checked.
        grid.smoothScrollBy(0, 600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val backToTop = page.findViewById<View>(R.id.back_to_top)
        assertEquals(View.VISIBLE, backToTop.visibility)
        backToTop.performClick()
        assertEquals(View.GONE, backToTop.visibility)
    }
}
