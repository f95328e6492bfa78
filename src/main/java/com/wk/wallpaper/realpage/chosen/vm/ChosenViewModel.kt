/*
 * Loads the curated collections on each loadData call and publishes them through chosenList. A
 * missing body becomes an empty list, so observers are never given null.
 */
package com.wk.wallpaper.realpage.chosen.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.CollectionBean
import unnamed.ApiPaths

/** The curated collections from the API server. */
class ChosenViewModel : ViewModel() {

    private val list = MutableLiveData<List<CollectionBean>>()
    val chosenList: LiveData<List<CollectionBean>> = list

    /** A failure emits the list shown so far again, so the caller's refresh still ends. */
    fun loadData() {
        NetRequest.create(ApiPaths.CHOSEN).execute(object : IResponse<List<CollectionBean>> {
            override fun onSuccess(data: List<CollectionBean>?) {
                list.value = data ?: emptyList()
            }

            override fun onFailure(code: String?, msg: String?) {
                // LiveData notifies observers even when the same value is set again; before any
                // success, the empty list is used.
                list.value = list.value ?: emptyList()
            }
        })
    }
}
