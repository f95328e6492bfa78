/*
 * Robolectric tests run the detail activity against a local ApiServer. openFromHome taps a
 * wallpaper in the home grid, takes the intent that the tap recorded on the application, and
 * builds LazyWallpaperActivity from it. Every controller goes into opened so that tearDown can
 * pause, stop and destroy it. A local waitFor polls in real time while advancing the looper,
 * because the server answers on other threads. The tests read the fully visible page and check its
 * title, paging, setting the wallpaper, the download sheet and loading dialog, the visibility
 * callbacks, pages that arrive late, and favourites.
 */
package com.wk.wallpaper.realpage.details

import android.app.Application
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.quavetix.wallpaper.home.FakeHomeSecInnerFragment
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.details.view.DetailWallpaperView
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog
import com.wk.wallpaper.realpage.home.PapawHomeFragment
import com.wk.wallpaper.realpage.home.PapawInnerFrg
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.utils.PreviewDataHolder
import com.wp.host.AppDriver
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The wallpaper detail screen, opened as the home grid's tap opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetailScreenTest {

    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every activity built in a test goes into this list, so tearDown can take each one through
     * pause, stop and destroy before the server is stopped.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        Utils.init(app)
        AppDriver.resetRouter()
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
        System.clearProperty("net.base_url")
    }

    /**
     * Polls for up to 10 s of real time and fails with "waited for …" after that. Each round
     * advances the looper by 20 ms and sleeps 5 ms, so server threads can deliver responses.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Taps the home grid's wallpaper with the given id and starts the activity the tap asks for. */
    private fun openFromHome(id: Long): LazyWallpaperActivity {
        val home = PapawHomeFragment.newInstance(0, 1, 1)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val inner = home.childFragmentManager.fragments.single() as PapawInnerFrg
        var grid: RecyclerView? = null
        waitFor("the Nature grid") {
            grid = inner.childFragmentManager.fragments.filterIsInstance<FakeHomeSecInnerFragment>()
                .firstOrNull { it.categoryId == 12 }?.view
                ?.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_grid_paper_list)
            (grid?.adapter?.itemCount ?: 0) > 0
        }
        val cells = (grid!!.adapter as MiddlePaperAdapter).getDataList()
        // The index is taken over all cells, ads included, so it matches the adapter position; -1
        // when the id is missing, which makes the !! below throw.
        val index = cells.indexOfFirst { it.getViewType() == 2 && (it.getData() as RecordsBean).id == id }
        grid!!.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The tap only records the intent, so the test builds the detail activity itself from that
        // intent.
        val intent = shadowOf(app).nextStartedActivity
        val detail = Robolectric.buildActivity(LazyWallpaperActivity::class.java, intent).setup().also { opened += it }
        return detail.get()
    }

    private fun LazyWallpaperActivity.pager() = findViewById<RecyclerView>(R.id.recycler_view)

    /** The page filling the screen. */
    private fun LazyWallpaperActivity.page(): View? {
        val manager = pager().layoutManager as LinearLayoutManager
        // Yields null while no item is fully on screen, for example during a scroll.
        return manager.findViewByPosition(manager.findFirstCompletelyVisibleItemPosition())
    }

    private fun LazyWallpaperActivity.shownTitle() = page()?.findViewById<TextView>(R.id.lazy_control_title)?.text?.toString()

    @Test
    fun theHomeTapShowsTheTappedWallpaperAndPagesToTheNext() {
        val detail = openFromHome(106)
        waitFor("the tapped wallpaper") { detail.shownTitle() == "Blue lake" }

        // Moves one page past the first visible one; the next page after "Blue lake" must be
        // "Nature 01".
        detail.pager().scrollToPosition((detail.pager().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1)
        waitFor("the next wallpaper") { detail.shownTitle() == "Nature 01" }
    }

    @Test
    fun aFreshUsersFirstStaticSettingIsFreeAndSetsTheSystemWallpaper() {
        val detail = openFromHome(106)
        waitFor("the tapped wallpaper") { detail.shownTitle() == "Blue lake" }

        detail.page()!!.findViewById<View>(R.id.lazy_control_set).performClick()
        val manager = shadowOf(WallpaperManager.getInstance(app))
        // A non-null system bitmap proves the first static setting went through with no payment
        // step.
        waitFor("the system wallpaper") { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        waitFor("the after-setting dialog") { ShadowDialog.getLatestDialog() is AdAskDialog }
    }

    @Test
    fun downloadingAsAFreshUserAsksForVipOrAnAdAndWithNoAdNothingIsApplied() {
        val detail = openFromHome(106)
        waitFor("the tapped wallpaper") { detail.shownTitle() == "Blue lake" }

        detail.page()!!.findViewById<View>(R.id.lazy_control_download).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet is VipOrAdBottomDialog)
        sheet.findViewById<View>(R.id.ll_confirm_vip).performClick()
        // Two seconds of looper time give any ad attempt a chance to run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(detail).nextStartedActivity)
        // No bitmap was set, so nothing was applied when no ad was shown.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun whenTheAdAskedForFailsTheLoadingDialogGoes() {
        val detail = openFromHome(106)
        waitFor("the tapped wallpaper") { detail.shownTitle() == "Blue lake" }

        detail.page()!!.findViewById<View>(R.id.lazy_control_download).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_confirm_vip).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The latest dialog is now the loading dialog, which must already be closed after the
        // failed ad.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog)
        assertFalse(loading.isShowing)
    }

    @Test
    fun aPageSelectedAfterTheListRanOutIsStillMarkedVisible() {
        val detail = openFromHome(106)
        waitFor("the tapped wallpaper") { detail.shownTitle() == "Blue lake" }
        val last = detail.pager().adapter!!.itemCount - 1
        detail.pager().scrollToPosition(last)
        waitFor("the last wallpaper") { (detail.pager().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == last }
        val asked = System.currentTimeMillis()
        // Waits one real second so the server's empty reply for the next page arrives before the
        // page is selected.
        waitFor("the server's empty next page") { System.currentTimeMillis() - asked > 1000 }

        val data = (detail.page() as DetailWallpaperView).data
        var visible = false
        // An anonymous DetailWallpaperView records the value passed to setUserVisible, so the test
        // can check what onPageSelected tells the page.
        detail.onPageSelected(object : DetailWallpaperView {
            override fun getData() = data
            override fun getWallpaperType() = 2
            override fun setUserVisible(shown: Boolean) { visible = shown }
            override fun bindData(data: RecordsBean, displayMode: Int, from: String) {}
        }, last - 1)
        assertTrue(visible)
    }

    @Test
    fun aPageThatArrivesWhileTheLastWallpaperIsShownLeavesItOnScreen() {
        // the grid's first page, handed over before the grid's own next page came back
        PreviewDataHolder.setPreviewList((1201L..1217L).map { RecordsBean().apply { id = it; type = 2 } })
        // Goes through the router with paperId "12" and lastPagePosition 1, then builds the
        // activity from the intent the router recorded.
        ARouter.getInstance().build("/wallpaper/detailActivity").withString("paperId", "12").withInt("lastPagePosition", 1).navigation()
        val detail = Robolectric.buildActivity(LazyWallpaperActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().also { opened += it }.get()
        waitFor("the handed-over list") { detail.pager().adapter!!.itemCount == 17 }
        detail.pager().scrollToPosition(16)
        // The count grows from 17 to 20 once the server's next page is appended while the last
        // item is shown.
        waitFor("the server's next page") { detail.pager().adapter!!.itemCount == 20 }
        shadowOf(Looper.getMainLooper()).idle()
        // The appended page must not move the pager off item 16.
        assertEquals(16, (detail.pager().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    }

    @Test
    fun theFavouriteShowsTheServersCountAndStaysUnchangedForAUserWhoIsNotSignedIn() {
        val detail = openFromHome(106)
        waitFor("the server's favourite count") {
            // The count "9" comes from the server and fills in after the page binds.
            detail.page()?.findViewById<TextView>(R.id.lazy_control_favorite_num)?.text?.toString() == "9"
        }
        val favourite = detail.page()!!.findViewById<TextView>(R.id.lazy_control_favorite)
        favourite.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // For a user who is not signed in, both the label and the count must stay unchanged after
        // the tap.
        assertEquals("Favourite", favourite.text.toString())
        assertEquals("9", detail.page()!!.findViewById<TextView>(R.id.lazy_control_favorite_num).text.toString())
    }
}
