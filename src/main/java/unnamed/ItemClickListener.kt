package unnamed

import com.wk.wallpaper.bean.WallPaperSourceBean

/** Clicks and shows of the wallpaper lists' items. */
interface ItemClickListener {
    fun onItemClick(position: Int, data: WallPaperSourceBean.RecordsBean)

    fun onItemShow(position: Int, data: WallPaperSourceBean.RecordsBean) {}

    fun onAdRemoved(position: Int, data: WallPaperSourceBean.RecordsBean) {}
}
