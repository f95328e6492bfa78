/*
 * A process-wide holder filled by a list page before opening the detail page, which reads the
 * preview list back; clear empties both lists.
 */
package com.wk.wallpaper.utils

import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean

/** Hands a list page's wallpapers to the detail page: the ones to page through, and the whole list. */
object PreviewDataHolder {
    private val previewList = ArrayList<RecordsBean>()
    private val sourceList = ArrayList<RecordsBean>()

    fun setPreviewList(list: List<RecordsBean>) {
        // Each set replaces the whole content rather than appending.
        previewList.clear()
        previewList.addAll(list)
    }

    /**
     * Returns a copy, so changing it leaves the held list untouched.
     */
    fun getPreviewList(): List<RecordsBean> = ArrayList(previewList)

    fun clear() {
        previewList.clear()
        sourceList.clear()
    }

    fun saveList(list: List<RecordsBean>) = setPreviewList(list)

    fun setSourceList(list: List<RecordsBean>) {
        sourceList.clear()
        sourceList.addAll(list)
    }
}
