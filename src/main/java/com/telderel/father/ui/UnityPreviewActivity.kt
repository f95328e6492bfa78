/*
 * Keeps a single UnityPlayerView alive and moves it into whichever pager page is selected, so only
 * one page plays at a time. initViews takes the item list, builds the pager and schedules showPage
 * after layout. initObservers listens for picked file paths. pickTarget is the state the two
 * share: pick sets it before opening the album, and the filePath observer routes the file to the
 * current page and then resets it.
 */
package com.telderel.father.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.core.bus.EventBus2
import com.unity3d.player.databinding.ActivityUnityPreviewBinding
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityRelaxContentView
import com.xm.interaction.model.Wp3DItemData
import shared.preview.data.store.PreviewItemsStore
import unnamed.UnityPreviewData
import java.io.File

/**
 * The 4D preview (/unity3d/unityPreview, and /wallpaper/unityPreview for the review-mode home): pages through the
 * list its caller handed on, one [UnityRelaxContentView] a page, from the "lastPosition" extra. The one player view
 * moves to the page on screen. The background and emoji picks open the album in file-pick mode and hand the
 * "filePath" it posts back to the page on screen.
 */
class UnityPreviewActivity : AbstractActivity<ActivityUnityPreviewBinding>() {

    /**
     * Created once in initViews and moved between pages; showPage detaches it from its old parent
     * before each move.
     */
    private lateinit var playerView: UnityPlayerView
    private var items: List<Wp3DItemData> = emptyList()
    /**
     * The page that holds the player now. It stays null until the first showPage succeeds, so a
     * file picked before then is dropped by the null-safe calls.
     */
    private var current: UnityRelaxContentView? = null

    // Which of the page's files the album's pick is for; PICK_NONE when no pick is under way.
    private var pickTarget = PICK_NONE

    override fun inflateBinding(inflater: LayoutInflater) = ActivityUnityPreviewBinding.inflate(inflater)

    override fun initViews() {
        playerView = UnityPlayerView(this)
        // The Unity list hands its list on in PreviewItemsStore, the review-mode home in UnityPreviewData. Both routes
        // start this class with the same extras, so the store is emptied once taken: the next opening reads the list
        // its own caller handed on.
        items = PreviewItemsStore.getItems()
        // Example: opened from the Unity list with 5 stored items, the store is emptied and those
        // 5 are shown. Opened next from the other route, the store is empty, so
        // UnityPreviewData.items is used.
        if (items.isEmpty()) items = UnityPreviewData.items else PreviewItemsStore.setItems(emptyList())
        binding.vpUnityPreview.adapter = PageAdapter()
        binding.vpUnityPreview.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The page is laid out after the selection.
                binding.vpUnityPreview.post { showPage(position) }
            }
        })
        // Jumps without animation. With an empty list there is no page, and showPage finds no view
        // holder and returns.
        binding.vpUnityPreview.setCurrentItem(intent.getIntExtra("lastPosition", 0), false)
        // Posted so the starting page exists as a view holder. If onPageSelected also fires, the
        // second showPage call sees page === current and returns.
        binding.vpUnityPreview.post { showPage(binding.vpUnityPreview.currentItem) }
        binding.tvPickBackground.setOnClickListener { pick(PICK_BACKGROUND) }
        binding.tvPickEmoji1.setOnClickListener { pick(PICK_EMOJI_1) }
        binding.tvPickEmoji2.setOnClickListener { pick(PICK_EMOJI_2) }
    }

    override fun initObservers() {
        // Any filePath posted on the bus while this activity observes arrives here; with PICK_NONE
        // the path is ignored.
        EventBus2.observeString("filePath", this) { path ->
            val file = File(path)
            when (pickTarget) {
                PICK_BACKGROUND -> current?.setBackgroundFile(file)
                PICK_EMOJI_1 -> current?.setEmojiFile1(file)
                PICK_EMOJI_2 -> current?.setEmojiFile2(file)
            }
            // Reset after every delivery, so a later unrelated filePath post is not applied to the
            // page.
            pickTarget = PICK_NONE
        }
    }

    /**
     * Only one pick can wait at a time: a second tap before the album answers replaces the target.
     */
    private fun pick(target: Int) {
        pickTarget = target
        // Album type 2 is the image album.
        ARouter.getInstance().build("/unity3d/album")
            .withBoolean("selectFile", true)
            .withInt("albumType", 2)
            .navigation(this)
    }

    /** Moves the player to the page at [position]; the page it leaves stops. */
    private fun showPage(position: Int) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; this cast
        // relies on that.
        val pages = binding.vpUnityPreview.getChildAt(0) as RecyclerView
        // Returns if the holder for position is not bound yet or is not a UnityRelaxContentView,
        // which leaves the previous page current.
        val page = pages.findViewHolderForAdapterPosition(position)?.itemView as? UnityRelaxContentView ?: return
        // Reselecting the current page, or the second of two posted calls, stops here so the
        // player is not reloaded.
        if (page === current) return
        // The old page stops before the player leaves it. The player is removed from its old
        // parent before it is handed to the new page, since a View can have only one parent.
        current?.stopPlayback()
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        page.setPlayerView(playerView)
        page.reloadPlayer()
        page.fadeIn()
        // Recorded last, so an early return above leaves current on the old page.
        current = page
    }

    /**
     * Binds pages from the items read in initViews. Every page's preview callback toggles the
     * activity's shared pick bar.
     */
    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // ViewPager2 requires its pages to match the parent in both dimensions.
            val page = UnityRelaxContentView(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The page's preview mode shows the scene alone.
            page.onPreviewCallback = { preview ->
                binding.llUnityPick.visibility = if (preview) View.GONE else View.VISIBLE
            }
            // An anonymous holder is enough, since the page view itself carries all its state.
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as UnityRelaxContentView).bindData(items[position])
        }
    }

    /**
     * The codes for pickTarget; PICK_NONE is the value the observer resets to.
     */
    private companion object {
        const val PICK_NONE = 0
        const val PICK_BACKGROUND = 1
        const val PICK_EMOJI_1 = 2
        const val PICK_EMOJI_2 = 3
    }
}
