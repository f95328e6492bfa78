/*
 * Pages through one collection's wallpapers. loadWallpapers requests a page from the wallpapers
 * endpoint and publishes its records through wallpaperList, while page remembers the next page to
 * ask for. Callers read it with currentPage or reset it with updatePage. An empty list means a
 * page came back without records; null means the request failed.
 */
package com.wk.wallpaper.realpage.chosen.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import unnamed.ApiPaths

/** The wallpapers of one curated collection, page by page from the API server. */
class ChosenDetailViewModel : ViewModel() {

    private var page = 1
    private val list = MutableLiveData<List<RecordsBean>?>()

    fun currentPage(): Int = page

    fun updatePage(page: Int) {
        this.page = page
    }

    fun wallpaperList(): LiveData<List<RecordsBean>?> = list

    /** A page emits its records and moves to the next page; a failure emits null. */
    fun loadWallpapers(categoryId: Int, page: Int, size: Int, chosenType: Int, sourceCategory: String, pageFrom: Int) {
        NetRequest.create(ApiPaths.WALLPAPERS)
            .param("categoryId", categoryId).param("page", page).param("size", size)
            .execute(object : IResponse<WallPaperSourceBean> {
                override fun onSuccess(data: WallPaperSourceBean?) {
                    // Derived from the page that was asked for, not from the stored one: loading
                    // page 3 leaves 4 here, whatever updatePage set meanwhile.
                    this@ChosenDetailViewModel.page = page + 1
                    list.value = data?.records ?: emptyList()
                }

                override fun onFailure(code: String?, msg: String?) {
                    list.value = null
                }
            })
    }
}
