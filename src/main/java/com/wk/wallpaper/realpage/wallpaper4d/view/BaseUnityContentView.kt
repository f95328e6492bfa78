/*
 * Base for views that show one 4D item: bindData stores the item and derives the scene name and
 * the JSON config from it, setPlayerView attaches the player, and the remaining open methods are
 * no-ops that subclasses override. The preview flag and onPreviewCallback are only held here for
 * subclasses and callers.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.gson.Gson
import com.xm.interaction.model.Wp3DItemData
import java.io.File

/**
 * A 4D (Unity) wallpaper item: the item's data, the scene config it sends to the player (its composite data as
 * JSON) and scene name (the item's name), the player view once one is given, and the preview state.
 */
abstract class BaseUnityContentView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    val TAG: String = javaClass.simpleName
    var unityPlayerView: UnityPlayerView? = null
    var unityConfig: String = ""
    var sceneName: String = ""
    var itemData: Wp3DItemData? = null
    var onPreviewCallback: ((Boolean) -> Unit)? = null
    private var preview = false

    fun setPreviewState(preview: Boolean) {
        this.preview = preview
    }

    fun isPreview(): Boolean = preview

    /**
     * Ready only once setPlayerView has given a view; nothing here clears it again.
     */
    fun isPlayerReady(): Boolean = unityPlayerView != null

    open fun reloadPlayer() {}

    open fun bindData(data: Wp3DItemData) {
        itemData = data
        sceneName = data.name
        // Gson writes composite_data as JSON; a null composite_data gives the text "null".
        unityConfig = Gson().toJson(data.composite_data)
    }

    open fun fadeIn() {}

    open fun stopPlayback() {}

    open fun setBackgroundFile(file: File) {}

    open fun setEmojiFile1(file: File) {}

    open fun setEmojiFile2(file: File) {}

    open fun setPlayerView(view: UnityPlayerView) {
        unityPlayerView = view
    }
}
