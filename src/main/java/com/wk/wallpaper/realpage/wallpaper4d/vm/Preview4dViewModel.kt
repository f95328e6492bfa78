/*
 * Loads a 4D wallpaper preview's data from one of three sources, tried in order: a built-in JSON
 * body for one particular id when a task flag is on and a config file exists under the
 * repository's base path, then the repository's cached detail, then a network request shown behind
 * a loading dialog. Each found item goes through downloadWallpaper, which posts it to
 * wallpaperData only once the repository's download callback fires, so observers see data whose
 * files are ready or null after a failed request.
 */
package com.wk.wallpaper.realpage.wallpaper4d.vm

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.base.viewmodel.AbstractViewModel
import com.blizzard.tool.utils.LogUtils
import com.wk.wallpaper.bean.Preview4dData
import com.wk.wallpaper.utils.LoadingDialogUtil
import com.wp.host.StringDecoder

import java.io.File

import unnamed.AdChecker
import unnamed.WallpaperRepository

class Preview4dViewModel : AbstractViewModel() {

    /**
     * Observed by the preview screen, and set only with postValue, so it can be set from any
     * thread.
     */
    val wallpaperData = MutableLiveData<Preview4dData>()

    private val repository = WallpaperRepository()

    fun loadWallpaper(wallpaperId: String, pageIndex: Int, productType: String, isNetData: Boolean, reqTime: Long) {
        val config = File(WallpaperRepository.getBasePath() + StringDecoder.decode(""))
        // For this id the built-in data is used when enabled and the config file exists
        if (wallpaperId == StringDecoder.decode("") && AdChecker.taskEnabled && config.exists()) {
            val body = JSON.parseObject(StringDecoder.decode(""), Preview4dData::class.java)
            downloadWallpaper(body)
            return
        }

        // A cache hit skips the loading dialog and the network call.
        val cached = repository.getCachedDetail(wallpaperId)
        if (cached != null) {
            downloadWallpaper(cached)
            return
        }

        LoadingDialogUtil.show(Utils.getApp())
        repository.requestDetail(wallpaperId, pageIndex, productType, isNetData, reqTime, { it ->
            downloadWallpaper(it!!)
        }, {
            // a failed request posts null, so the screen stops waiting
            wallpaperData.postValue(null)
        })
    }

    /**
     * Logs the data as JSON, then waits for the repository's download callback before publishing.
     */
    fun downloadWallpaper(data: Preview4dData) {
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(data))
        repository.download(data) {
            wallpaperData.postValue(data)
        }
    }
}
