/*
 * The wallpaper lists report to this listener. Only onItemClick must be implemented; every other
 * event has an empty default, so each screen overrides just the events it handles.
 */
package unnamed

import com.wk.wallpaper.bean.HomePosterBean
import com.wk.wallpaper.bean.WallPaperSourceBean

/** Clicks and shows of the wallpaper lists' items. */
interface ItemClickListener {
    fun onItemClick(position: Int, data: WallPaperSourceBean.RecordsBean)

    fun onItemShow(position: Int, data: WallPaperSourceBean.RecordsBean) {}

    fun onAdRemoved(position: Int, data: WallPaperSourceBean.RecordsBean) {}

    fun onItemUpdate(data: WallPaperSourceBean.RecordsBean) {}

    fun onPosterClick(position: Int, data: HomePosterBean) {}

    fun onMoreClick() {}

    fun onEmptyClick() {}

    fun onLoadFinish() {}

    fun onLandscapeClick() {}

    fun onPortraitClick() {}

    fun onEditClick() {}
}
