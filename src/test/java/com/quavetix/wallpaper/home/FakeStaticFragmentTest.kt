/*
 * Exercises three things against the server that setUp starts: the static home reached through
 * ARouter's /fake/staticFragment path, the SearchActivity it opens, and the
 * FakeHomeSecInnerFragment list with its batched loading. host attaches a fragment to a fresh
 * activity with commitNow. openedSearchPage turns the last recorded start into a live
 * SearchActivity, and results reads the wallpaper ids held by the search grid's adapter. waitFor
 * and settle give the main looper repeated turns, so results posted back to it can land before
 * they are checked.
 */
package com.quavetix.wallpaper.home

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.home.vm.WallPaperCommonViewModel
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.search.SearchActivity
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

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

    private fun host(page: Fragment): Fragment {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    private fun openStaticHome(): View =
        host(ARouter.getInstance().build("/fake/staticFragment").navigation() as Fragment).requireView()

    private fun openedSearchPage(): SearchActivity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Asserts which activity was started before building it, so a wrong target fails here
        // rather than as a missing view.
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private fun SearchActivity.results() = (findViewById<RecyclerView>(R.id.recycler_view).adapter as MiddlePaperAdapter)
        .getDataList().map { (it.getData() as RecordsBean).id }

    @Test
    fun staticHomeShowsTheSecondChannelsLabelsAndSearchesTheShownHotWord() {
        val view = openStaticHome()
        val labels = view.findViewById<RecyclerView>(R.id.rv_label)
        waitFor("the category labels") { labels.childCount == 2 }
        assertEquals(listOf("Live", "Abstract"),
            (0 until labels.childCount).map { labels.getChildAt(it).findViewById<TextView>(R.id.tv_text).text.toString() })

        val searchText = view.findViewById<TextView>(R.id.search_text)
        // The hot word shown is not fixed, so each possible word is mapped to the ids its search
        // should return.
        val hits = mapOf("sea" to listOf(103L), "city" to listOf(107L, 108L), "green" to listOf(102L, 105L), "sunset" to listOf(104L))
        waitFor("a hot keyword") { searchText.text.toString() in hits }
        val word = searchText.text.toString()
        view.findViewById<View>(R.id.search_icon).performClick()
        val search = openedSearchPage()
        val bar = search.findViewById<EditText>(R.id.ed_search)
        // The search page opens with the shown hot word already in its bar and searches it without
        // further input.
        assertEquals(word, bar.text.toString())
        waitFor("the hot word's results") { search.results() == hits[word] }

        bar.setText("red")
        // Sending the IME search action is how a typed keyword is searched.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the second keyword's results") { search.results() == listOf(101L, 107L, 202L) }
        search.findViewById<View>(R.id.iv_search_clear).performClick()
        // Clearing the bar also empties the results at once.
        assertTrue(search.results().isEmpty())
        search.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun searchTextOpensTheSearchPageWithNothingSearched() {
        openStaticHome().findViewById<View>(R.id.search_text).performClick()
        val search = openedSearchPage()
        val bar = search.findViewById<EditText>(R.id.ed_search)
        assertEquals("", bar.text.toString())
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Idling gives any search the action posted a chance to start before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // an empty keyword starts no search: no loading dialog, no results
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(search.results().isEmpty())
    }

    @Test
    fun leavingTheStaticHomeStopsTheHotWordsAndComingBackShowsItsListAgain() {
        val page = host(ARouter.getInstance().build("/fake/staticFragment").navigation() as Fragment)
        val oldText = page.requireView().findViewById<TextView>(R.id.search_text)
        waitFor("a hot keyword") { oldText.text.toString() in listOf("sea", "city", "green", "sunset") }
        val inner = page.childFragmentManager.findFragmentByTag("fakeHome")
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        // Read after the detach, so any later change would have happened while the page was
        // detached.
        val shown = oldText.text.toString()
        // Eleven seconds of looper time pass, and an unchanged word shows the hot-word updates
        // stopped while the page was detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(shown, oldText.text.toString())

        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        // Reattaching must keep the same inner fragment instance under the tag fakeHome, with its
        // view back on the window.
        assertTrue(inner === page.childFragmentManager.findFragmentByTag("fakeHome") && inner!!.view!!.isAttachedToWindow)
    }

    /** The Nature list holds 20 wallpapers: a first batch of 17, then the rest. */
    private fun wallpapers(list: FakeHomeSecInnerFragment) =
        (list.view!!.findViewById<RecyclerView>(R.id.rv_grid_paper_list).adapter as MiddlePaperAdapter).getDataList()
            .filter { it.getViewType() == 2 }.map { (it.getData() as RecordsBean).id }

    /**
     * Each of the 20 rounds sleeps 10 ms of real time, then runs what the main looper has queued,
     * so posts that arrive during the sleeps are handled. That comes to about 200 ms in all.
     */
    private fun settle() = repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aFooterLoadMoreWhileThePrefetchIsOnItsWayAsksNoSecondTime() {
        val list = FakeHomeSecInnerFragment.newInstance(12, 2, 0, "Nature")
        val refresh = host(list).requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The private listener is read by reflection, so onLoadMore can be called directly, the
        // way the footer would call it.
        val footer = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        // the user reaches the footer as the first batch shows, while the prefetch it started is on its way
        ViewModelProvider(list)[WallPaperCommonViewModel::class.java].getWallpaperListLiveData().observe(list.viewLifecycleOwner) {
                if (it?.size == 17) (footer.get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
            }
        waitFor("the whole list") { wallpapers(list).size >= 20 }
        // settle lets any late answer arrive before the final check, so an extra batch would still
        // show up.
        settle()
        // The 2 ids plus 1201..1218 (18 ids) make exactly 20, each listed once, and any id
        // appearing twice would fail this.
        assertEquals(listOf(105L, 106L) + (1201L..1218L), wallpapers(list))
    }

    @Test
    fun aFailedLoadMoreLetsTheListAskAgain() {
        val list = FakeHomeSecInnerFragment.newInstance(12, 2, 0, "Nature")
        host(list)
        waitFor("the whole list") { wallpapers(list).size == 20 }
        settle()
        // Stopping the server makes the next request fail.
        server.stop()
        // Position 19 is the last of the 20 loaded rows.
        list.checkLoadMore(19)
        waitFor("the failed load-more") { list.requireView().findViewById<View>(R.id.error_view).visibility == View.VISIBLE }
        // The flag is back to false after the failure, which lets the list ask again.
        assertFalse(list.loadingMore)
    }
}
