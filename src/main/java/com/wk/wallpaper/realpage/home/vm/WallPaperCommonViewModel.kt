/*
 * Loads one category's wallpapers a page at a time and publishes each batch through one LiveData,
 * which both getters return. loadWallpaperList reads the current page and sends it with an offset.
 * On success it advances the page and emits the batch. On failure it emits null and leaves the
 * page alone, so the next call asks for the same page again. setPage lets the caller restart from
 * page 1.
 */
package com.wk.wallpaper.realpage.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import unnamed.ApiPaths

/** A category's wallpapers from the API server, batch by batch; a null list means the request failed. */
class WallPaperCommonViewModel : ViewModel() {
    private val wallpaperList = MutableLiveData<List<RecordsBean>?>()
    /**
     * Starts at 1; only a successful response moves it forward.
     */
    private var page = 1

    fun setPage(page: Int) {
        this.page = page
    }

    /** The page the next request asks for: 2 once the first batch has arrived. */
    fun getPage(): Int = page

    fun getWallpaperListLiveData(): LiveData<List<RecordsBean>?> = wallpaperList

    fun wallpaperListLiveData(): LiveData<List<RecordsBean>?> = wallpaperList

    /** Page 1 starts the list again; a later page goes on after the [shown] wallpapers the list already has. */
    @Suppress("UNUSED_PARAMETER")
    fun loadWallpaperList(categoryId: Int, shown: Int, size: Int, wallpaperType: Int, categoryName: String, loadMode: Int) {
        // The page is captured before the request, so the callback advances from the page actually
        // asked for, e.g. asked 3 gives 4, even if setPage ran meanwhile.
        val asked = page
        // Page 1 always sends offset 0; later pages send shown, e.g. page 2 with 20 cells on
        // screen asks for offset 20.
        NetRequest.create(ApiPaths.WALLPAPERS).param("categoryId", categoryId).param("page", asked)
            .param("offset", if (asked == 1) 0 else shown).param("size", size)
            .execute(object : IResponse<WallPaperSourceBean> {
                override fun onSuccess(data: WallPaperSourceBean?) {
                    page = asked + 1
                    // A missing record list becomes an empty list, never null, so observers can
                    // tell an empty batch from a failure.
                    wallpaperList.value = data?.records.orEmpty()
                }

                override fun onFailure(code: String?, msg: String?) {
                    wallpaperList.value = null
                }
            })
    }
}
