/*
 * setWallpaperList stores a copy, so the caller's later edits never reach items, which only this
 * companion can replace.
 */
package unnamed

import com.xm.interaction.model.Wp3DItemData

/** Hands the 4D wallpaper list to the Unity preview screen. */
class UnityPreviewData {
    companion object {
        var items: List<Wp3DItemData> = emptyList()
            private set

        fun setWallpaperList(list: MutableList<Wp3DItemData>) {
            items = list.toList()
        }
    }
}
