/*
 * Keeps the hot search keywords in one LiveData, which both getters hand out, and fills it from
 * the hot-search request; both load methods send the same request.
 */
package com.wk.wallpaper.realpage.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import unnamed.ApiPaths

/** The hot search keywords from the API server (the search box rotates through them). */
class SearchViewModel : ViewModel() {
    private val keywords = MutableLiveData<List<String>>()

    fun searchKeywords(): MutableLiveData<List<String>> = keywords

    fun getHotWords(): MutableLiveData<List<String>> = keywords

    fun loadSearchKeywords() {
        NetRequest.create(ApiPaths.SEARCH_HOT).execute(object : IResponse<List<String>> {
            override fun onSuccess(data: List<String>?) {
                // A null body is posted as an empty list, so observers never get null from a
                // success; a failure posts nothing and the last list stays.
                keywords.value = data.orEmpty()
            }

            override fun onFailure(code: String?, msg: String?) {
            }
        })
    }

    fun loadHotWords() = loadSearchKeywords()
}
