// Stand-in for the shared preview store: hands the 3D wallpaper list to the preview screen, in memory.
package shared.preview.data.store

import com.xm.interaction.model.Wp3DItemData

object PreviewItemsStore {
    private var items: List<Wp3DItemData> = emptyList()

    fun setItems(items: List<Wp3DItemData>) {
        this.items = ArrayList(items)
    }

    fun getItems(): List<Wp3DItemData> = items
}
