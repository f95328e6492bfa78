/*
 * Loads the 4D wallpapers of one type and exposes them read-only as LiveData. Each
 * loadWallpaperList call sends one request; success posts the parsed items and failure posts an
 * empty list, so observers receive a list either way.
 */
package com.wk.wallpaper.realpage.wallpaper4d.fragment.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONArray
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.google.gson.Gson
import com.xm.interaction.model.Wp3DItemData
import unnamed.ApiPaths

/** The 4D (Unity) wallpapers of a type from the API server; a failure emits an empty list. */
class UnityViewModel : ViewModel() {

    private val wallpapers = MutableLiveData<List<Wp3DItemData>>()

    fun getWallpaperLiveData(): LiveData<List<Wp3DItemData>> = wallpapers

    fun loadWallpaperList(type: Int) {
        NetRequest.create(ApiPaths.UNITY_WALLPAPERS).param("type", type)
            .execute(object : IResponse<JSONArray> {
                // The items are read with Gson, as the interaction module reads them (fastjson needs
                // kotlin-reflect for Kotlin data classes).
                override fun onSuccess(data: JSONArray?) {
                    // The fastjson array is turned back into text and parsed by Gson into an
                    // array, then a list; a null body parses as "[]" and gives an empty list.
                    wallpapers.value = Gson().fromJson(data?.toJSONString() ?: "[]", Array<Wp3DItemData>::class.java).toList()
                }

                override fun onFailure(code: String?, msg: String?) {
                    wallpapers.value = emptyList()
                }
            })
    }
}
