/*
 * Drives the detail pager's adapter inside a real RecyclerView under Robolectric. show() attaches
 * the pager and loads three records so page 0 is laid out. prefetch() imitates a list prefetch by
 * creating and binding a holder through the raw adapter API. stopsTheShownPage() turns the
 * on-screen page's loading indicator on, asks the adapter to stop its current page and reads
 * whether that indicator went back to GONE. The assertions require that prefetching, or rebinding
 * the list, still leaves the page on screen as the one that is stopped.
 */
package com.wk.wallpaper.realpage.details

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.details.adapter.LazyWallpaperAdapter
import com.wk.wallpaper.realpage.details.view.real.LazyControlView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The detail pager's adapter on a list of a static, a live and a static wallpaper; page 0 on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LazyWallpaperAdapterTest {

    /**
     * setup() takes the activity through create, start and resume, so it can take the pager as its
     * content view in show().
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val pager = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    /**
     * The adapter is attached at once, so its notifications reach the pager from the first
     * replaceRecords; the 1 and the empty string are passed as they stand.
     */
    private val adapter = LazyWallpaperAdapter(activity, 1, "").also { pager.adapter = it }
    /**
     * Types 2, 1, 2 give the static, live, static order the class comment describes, and the ids 1
     * to 3 keep the records apart.
     */
    private val records = listOf(record(1, 2), record(2, 1), record(3, 2))

    private fun record(id: Long, type: Int) = RecordsBean().apply { setId(id); setType(type); setTitle("W$id"); setSourceUrl("") }

    private fun show() {
        activity.setContentView(pager)
        adapter.replaceRecords(records)
        // Idling the main looper lets the pager lay out, so child 0 exists when stopsTheShownPage
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a list prefetch does with the next page: makes and binds it, off screen. */
    @Suppress("UNCHECKED_CAST")
    private fun prefetch(position: Int) = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).run {
        // The unchecked cast opens createViewHolder and bindViewHolder to any holder type; the new
        // holder is never added to the pager, so it stays off screen while the adapter still sees
        // a bind for that position.
        bindViewHolder(createViewHolder(pager, getItemViewType(position)), position)
    }

    /** Stops the adapter's current page and tells whether the page on screen stopped. */
    private fun stopsTheShownPage(): Boolean {
        val shown = pager.getChildAt(0)
        // Forcing the indicator visible first means the GONE check below shows that the stop
        // reached this view, and not a state the view may already have had.
        shown.findViewById<LazyControlView>(R.id.detail_bar).setLoadingVisibility(true)
        adapter.stopCurrentView()
        return shown.findViewById<View>(R.id.lazy_control_loading).visibility == View.GONE
    }

    @Test
    fun thePageOnScreenIsTheOneStoppedAfterTheNextWasPrefetched() {
        show()
        prefetch(1)
        assertEquals(true, stopsTheShownPage())
    }

    @Test
    fun aStaticPageBoundAgainAfterALivePageWasMadeStops() {
        show()
        prefetch(1)
        // Rebinding the same list after the live page at position 1 was made; the idle lets the
        // new binds run before the stop.
        adapter.replaceRecords(records)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, stopsTheShownPage())
    }

    @Test
    fun aLongerListIsToldAsInsertedItems() {
        show()
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })
        adapter.updateRecords(records + record(4, 2))
        // Three records were shown and one was appended, so exactly one insert is recorded: one
        // item at position 3.
        assertEquals(listOf(3 to 1), inserted)
    }
}
