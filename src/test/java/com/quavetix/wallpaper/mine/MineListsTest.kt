/*
 * Checks the Mine tab's rows end to end. A like and a set wallpaper must show up in their lists,
 * the sound switch must reach the video wallpaper service, and a confirmed restore must clear the
 * saved wallpaper path. openFromMine hosts FakeMineFrg, taps a row and builds whatever activity
 * the tap started. staticGridHolds switches a list screen to its static page and checks the single
 * id there. Favourites, preferences and the wallpaper path carry from one step to the next, so
 * each test's order of calls matters.
 */
package com.quavetix.wallpaper.mine

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.fastjson.JSON
import com.beckonandroid.server.ctseligib.a.R
import com.kylin.room.Db
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.details.control.WallpaperController
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity
import com.wk.wallpaper.realpage.middlepage.adapter.MiddlePaperAdapter
import com.wk.wallpaper.utils.PreviewDataHolder
import com.wk.wallpapersdk.service.VideoWallpaperService
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.WallpaperHelper
import java.io.File
import java.time.Duration

/** The Mine tab's rows: the liked, downloaded and used lists, and the function switches. */
@RunWith(RobolectricTestRunner::class)
class MineListsTest {

    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppDriver.resetRouter()
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        // Removes the favourite the likes test saves, so it cannot appear in a later test's lists.
        Db.withFavoriteDao { it.delete(106) }
        server.stop()
        System.clearProperty("net.base_url")
    }

    /** Taps a row of the Mine tab and starts the activity it asks for. */
    private fun openFromMine(row: Int): Activity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FakeMineFrg()).commitNow()
        host.findViewById<View>(row).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The target class comes from the intent's component name, so any row's activity can be
        // built without knowing its type here.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
    }

    /** Shows the static tab of a list screen and waits for its grid to hold [id] alone. */
    private fun staticGridHolds(screen: FakeMineWallpaperWatchActivity, id: Long): RecyclerView {
        screen.findViewById<View>(R.id.layout_static).performClick()
        // A second of looper time lets the tab switch finish before the second page's grid is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Index 1 is the page the static tab shows.
        val grid = screen.fragments[1].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the static list") { grid.adapter!!.itemCount == 1 }
        assertEquals(id, ((grid.adapter as MiddlePaperAdapter).getDataList()[0].getData() as RecordsBean).id)
        return grid
    }

    @Test
    fun aLikedWallpaperIsListedUnderLikesAndAnEmptyListShowsTheEmptyView() {
        // The detail screen's favourite tap saves through its controller once the user is signed in (the
        // sign-in stand-in never is): the like is that save.
        val blueLake = JSON.parseObject("""{"id":106,"type":2}""", RecordsBean::class.java)
        // The empty callback ignores the result, and the list check below is what proves the save.
        WallpaperController(Robolectric.buildActivity(Activity::class.java).get()).toggleFavorite(blueLake, true) {}

        val likes = openFromMine(R.id.like_layout) as FakeMineWallpaperWatchActivity
        assertEquals("我的喜欢", likes.findViewById<TextView>(R.id.tv_title).text.toString())
        val empty = likes.findViewById<View>(R.id.layout_empty)
        // The screen opens on the dynamic page, which has no likes, so the empty view shows first.
        waitFor("the empty dynamic list") { empty.visibility == View.VISIBLE }

        val grid = staticGridHolds(likes, 106)
        // Switching to a page with a row must hide the empty view again.
        waitFor("the empty view to go") { empty.visibility == View.GONE }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(LazyWallpaperActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWallpaperSetOnTheDetailScreenIsListedUnderUsedWallpapers() {
        // The detail screen takes its wallpaper from PreviewDataHolder, so the list is set before
        // the activity is built, and sourceUrl points at the server's image.
        PreviewDataHolder.setPreviewList(listOf(JSON.parseObject(
            """{"id":106,"type":2,"title":"Blue lake","sourceUrl":"${server.baseUrl()}/files/wp_blue.png"}""",
            RecordsBean::class.java)))
        val detail = Robolectric.buildActivity(LazyWallpaperActivity::class.java, Intent(app, LazyWallpaperActivity::class.java))
            .setup().get()
        // findViewById returns null until the detail page has built the control, so the test waits
        // for it to exist.
        waitFor("the detail page") { detail.findViewById<View>(R.id.lazy_control_set) != null }
        detail.findViewById<View>(R.id.lazy_control_set).performClick()
        // The set is done once the shadow WallpaperManager holds a system bitmap.
        waitFor("the system wallpaper") {
            shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null
        }

        staticGridHolds(openFromMine(R.id.used_wallpaper_layout) as FakeMineWallpaperWatchActivity, 106)
    }

    @Test
    fun theFunctionSwitchesTurnTheWallpaperSoundOffAndTheVideoWallpaperThenPlaysMuted() {
        val sound = openFromMine(R.id.function_switch_layout).findViewById<CompoundButton>(R.id.switch_sound)
        assertTrue(sound.isChecked)
        sound.performClick()
        assertFalse(sound.isChecked)

        val path = File(app.filesDir, "wallpaper.mp4").path
        WallpaperHelper.setWallpaperPath(app, path)
        // addMediaInfo gives the path a 3000 ms duration and no preparation delay, so the player
        // can prepare without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val players = mutableListOf<MediaPlayer>()
        // The create listener collects every player the service makes, so single() proves exactly
        // one was created.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        shadowOf(Looper.getMainLooper()).idle()
        // A left volume of 0 shows that the switch turned off earlier reached this player.
        assertEquals(0f, shadowOf(players.single()).leftVolume, 0f)
    }

    @Test
    fun aConfirmedRestoreOfTheSystemWallpaperRunsAfterTheUserLeavesTheTab() {
        // A saved path gives the restore something to clear.
        WallpaperHelper.setWallpaperPath(app, File(app.filesDir, "wallpaper.mp4").path)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = FakeMineFrg()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        host.findViewById<View>(R.id.restore_wallpaper_layout).performClick()
        // the button labelled "确定" is the dialog's cancel button
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // The restore is only checked after the fragment is removed and a second of looper time
        // has passed.
        host.supportFragmentManager.beginTransaction().remove(mine).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", WallpaperHelper.getWallpaperPath(app))
    }
}
