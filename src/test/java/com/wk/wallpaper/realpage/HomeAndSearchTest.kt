/*
 * Robolectric tests run the home and search fragments against a local ApiServer that AppDriver
 * starts before each test. host() puts a fragment in a fresh FragmentActivity, and openHome()
 * waits until the grid of category 12 has items. The tests read the grid through its
 * MiddlePaperAdapter data list, where view type 2 marks a wallpaper and view type 3 marks an ad
 * cell. They check category labels, pager selection, rotation of the hot keyword, the label popup,
 * the start of the detail activity, paging, ad placement, state restored after recreation, and
 * search results through EventBus2.
 */
package com.wk.wallpaper.realpage

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import apiserver.ApiServer
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.core.bus.EventBus2
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import com.quavetix.wallpaper.home.FakeHomeSecInnerFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.home.PapawHomeFragment
import com.wk.wallpaper.realpage.home.PapawInnerFrg
import com.wk.wallpaper.realpage.home.vm.LazyHomeViewModel
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.realpage.search.SearchResultFragment
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeAndSearchTest {

    private lateinit var server: ApiServer
    /**
     * The 18 ids, 1201 to 1218, expected after the two leading ids in category 12's full grid and
     * in the "nature" search results.
     */
    private val nature = (1201L..1218L).toList()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AppDriver.resetRouter()
        // Port 0 lets the system pick any free port, so parallel or repeated runs do not collide.
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so no later test sees a base URL left over from this run.
        System.clearProperty("net.base_url")
    }

    private fun host(fragment: Fragment): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

    /**
     * Throws ClassCastException if the list's adapter is not a MiddlePaperAdapter.
     */
    private fun RecyclerView.cells() = (adapter as MiddlePaperAdapter).getDataList()

    /**
     * Assumes every element is a RecordsBean and throws ClassCastException otherwise.
     */
    private fun List<Any?>.ids() = map { (it as RecordsBean).id }

    private fun openHome(): Pair<PapawInnerFrg, RecyclerView> {
        val home = PapawHomeFragment.newInstance(0, 1, 1)
        host(home)
        // single() fails unless the home fragment holds exactly one child fragment.
        val inner = home.childFragmentManager.fragments.single() as PapawInnerFrg
        var grid: RecyclerView? = null
        // The lookup is repeated on each poll because the category fragments and their grids
        // appear only after the server responds.
        waitFor("the selected category's grid") {
            grid = inner.childFragmentManager.fragments.filterIsInstance<FakeHomeSecInnerFragment>()
                .firstOrNull { it.categoryId == 12 }?.view?.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_grid_paper_list)
            (grid?.adapter?.itemCount ?: 0) > 0
        }
        return inner to grid!!
    }

    @Test
    fun homeShowsCategoryLabelsTheirGridsHotKeywordsAndTheLabelPopup() {
        val (inner, grid) = openHome()
        val labels = inner.requireView().findViewById<RecyclerView>(R.id.rv_label)
        assertEquals(listOf("Recommended", "Nature", "City"),
            (0 until labels.childCount).map { labels.getChildAt(it).findViewById<TextView>(R.id.tv_text).text.toString() })
        val pager = inner.requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Index 1 is the second label, "Nature", which is the category whose grid openHome waited
        // for.
        assertEquals(1, pager.currentItem)
        val wallpapers = grid.cells().filter { it.getViewType() == 2 }.map { it.getData() }
        // Only the first 17 wallpapers are compared, because the grid may already have appended
        // its second page.
        assertEquals(listOf(105L, 106L) + nature.take(15), wallpapers.ids().take(17))

        val searchText = inner.requireParentFragment().requireView().findViewById<TextView>(R.id.search_text)
        val hot = listOf("sea", "city", "green", "sunset")
        waitFor("a hot keyword") { searchText.text.toString() in hot }
        // The expected next keyword wraps around: if "sunset" (index 3) is shown, (3 + 1) % 4 = 0
        // gives "sea".
        val next = hot[(hot.indexOf(searchText.text.toString()) + 1) % hot.size]
        // Five seconds of looper time must advance the hint by exactly one keyword.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(next, searchText.text.toString())

        inner.requireView().findViewById<TextView>(R.id.arrow_view).performClick()
        val popup = inner.popup!!
        assertTrue(popup.isShowing)
        val all = popup.contentView.findViewById<RecyclerView>(R.id.rv_all_label)
        waitFor("the popup's labels") { all.childCount == 3 }
        // Tapping the third popup label, "City", must close the popup and move the pager to page
        // 2.
        all.getChildAt(2).findViewById<android.view.View>(R.id.rl_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShowing)
        assertEquals(2, pager.currentItem)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The detail start is read from the application's queue of started activities, not from
        // the host activity's queue.
        assertEquals(LazyWallpaperActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeGridLoadsTheNextPageAfterTheFirst() {
        val (_, grid) = openHome()
        // 20 wallpaper cells means the second page arrived: 2 leading ids plus 18 nature ids.
        waitFor("the second page") { grid.cells().count { it.getViewType() == 2 } >= 20 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(105L, 106L) + nature, grid.cells().filter { it.getViewType() == 2 }.map { it.getData() }.ids())
        // ad cells after the 3rd and 10th wallpaper of the first batch and at the end of each batch
        assertEquals(listOf(3, 11, 19, 23), grid.cells().withIndex().filter { it.value.getViewType() == 3 }.map { it.index })
    }

    @Test
    fun aCategoryListOfOneEntrySelectsThatEntry() {
        val inner = PapawInnerFrg.newInstance(1)
        host(inner)
        val only = WallPaperCategoryBean()
        // Sets the fragment-scoped LiveData directly, with no server round trip, so only the
        // observer's handling of a one-element list is tested.
        ViewModelProvider(inner)[LazyHomeViewModel::class.java].wallPaperCategory.value = listOf(only)
        assertTrue(only.isSelect)
    }

    @Test
    fun aRecreatedHomeKeepsItsLayoutAndOneInnerFragmentOfItsType() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PapawHomeFragment.newInstance(0, 1, 2)).commitNow()
        // Recreation destroys the activity and restores the fragment from saved state; the asserts
        // check that no second inner fragment is added.
        controller.recreate()
        val home = controller.get().supportFragmentManager.fragments.single() as PapawHomeFragment
        assertEquals(android.view.View.VISIBLE, home.requireView().findViewById<android.view.View>(R.id.secondary_layout).visibility)
        // 2 is the third argument given to newInstance, which must survive recreation.
        assertEquals(2, (home.childFragmentManager.fragments.single() as PapawInnerFrg).categoryType)
    }

    @Test
    fun searchResultsLoadMoreAndShowTheEmptyView() {
        val fragment = SearchResultFragment.newInstance(1)
        val activity = host(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The query is posted under the host activity's hashCode as the key, which is the key the
        // result fragment is expected to listen on.
        EventBus2.post("${activity.hashCode()}", "nature")
        waitFor("the first results") { list.cells().isNotEmpty() }
        assertEquals(nature.take(12), list.cells().map { it.getData() }.ids())
        // Ad cells sit at the same indices as in the home grid: after the 3rd and after the 10th
        // wallpaper.
        assertEquals(listOf(3, 11), list.cells().withIndex().filter { it.value.getViewType() == 3 }.map { it.index })

        // Triggers the refresh layout's load-more just as a user scrolling to the bottom would.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        waitFor("the next results") { list.cells().size > 12 }
        assertEquals(nature, list.cells().map { it.getData() }.ids())

        // A query with no matches must clear the list and show the empty layout.
        EventBus2.post("${activity.hashCode()}", "no such wallpaper")
        waitFor("the empty view") { fragment.requireView().findViewById<android.view.View>(R.id.empty_layout).isShown }
        assertTrue(list.cells().isEmpty())
    }
}
