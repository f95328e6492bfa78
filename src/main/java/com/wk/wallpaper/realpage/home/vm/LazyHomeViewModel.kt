/*
 * Keeps home screen state in LiveData: categories are fetched through the repository, and the
 * banner, recommend and hot poster lists are read through public read-only fields that wrap
 * private mutable ones.
 */
package com.wk.wallpaper.realpage.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wk.wallpaper.bean.HomePosterBean
import com.wk.wallpaper.bean.WallPaperCategoryBean
import unnamed.WallpaperCategoryRepository

class LazyHomeViewModel : ViewModel() {
    /**
     * Observers receive null here when the category request fails, so they must handle a null
     * list.
     */
    var wallPaperCategory: MutableLiveData<List<WallPaperCategoryBean>> = MutableLiveData()
    var repository: WallpaperCategoryRepository = WallpaperCategoryRepository()
    private var bannerPosters: MutableLiveData<List<HomePosterBean>> = MutableLiveData()
    val bannerPostersData: LiveData<List<HomePosterBean>> = bannerPosters
    private var recommendPosters: MutableLiveData<List<HomePosterBean>> = MutableLiveData()
    val recommendPostersData: LiveData<List<HomePosterBean>> = recommendPosters
    private var hotPosters: MutableLiveData<List<HomePosterBean>> = MutableLiveData()
    val hotPostersData: LiveData<List<HomePosterBean>> = hotPosters

    fun loadWallPaperCategory(iChannel: Int) {
        // Uses postValue so that either callback may run off the main thread; the first callback's
        // list is posted, and the second callback posts null.
        repository.requestCategory(iChannel, { l ->
            wallPaperCategory.postValue(l)
        }) { wallPaperCategory.postValue(null) }
    }
}
