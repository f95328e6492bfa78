package com.quavetix.wallpaper.home

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.search.SearchActivity
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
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

    private fun openStaticHome(): View {
        val page = ARouter.getInstance().build("/fake/staticFragment").navigation() as Fragment
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView()
    }

    private fun openedSearchPage(): SearchActivity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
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
        val hits = mapOf("sea" to listOf(103L), "city" to listOf(107L, 108L), "green" to listOf(102L, 105L), "sunset" to listOf(104L))
        waitFor("a hot keyword") { searchText.text.toString() in hits }
        val word = searchText.text.toString()
        view.findViewById<View>(R.id.search_icon).performClick()
        val search = openedSearchPage()
        val bar = search.findViewById<EditText>(R.id.ed_search)
        assertEquals(word, bar.text.toString())
        waitFor("the hot word's results") { search.results() == hits[word] }

        bar.setText("red")
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the second keyword's results") { search.results() == listOf(101L, 107L, 202L) }
        search.findViewById<View>(R.id.iv_search_clear).performClick()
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
        shadowOf(Looper.getMainLooper()).idle()
        // an empty keyword starts no search: no loading dialog, no results
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(search.results().isEmpty())
    }
}
