/*
 * Runs keyword searches against the API server and wraps each returned record as a view type 2
 * cell. Each batch is appended to resultList and handed to SearchResult's single listener. The
 * caller supplies page, offset and size on every call, so paging state lives with the caller. A
 * failure hands the listener an empty batch, the same as a search with no more results.
 */
package com.wk.wallpaper.realpage.search.vm

import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import com.wk.wallpaper.realpage.middlepage.data.AdapterData
import unnamed.ApiPaths

/** Search results from the API server, batch by batch; a failed request reports an empty batch. */
class SearchResultViewModel : ViewModel() {
    private val searchResult = SearchResult()
    private val resultList = mutableListOf<AdapterData<RecordsBean>>()

    /** Hands each batch (on the main thread) to the one listener. */
    class SearchResult {
        // Only one listener is kept: observe replaces any earlier one, and a batch posted before
        // observe is lost.
        private var listener: ((List<AdapterData<RecordsBean>>) -> Unit)? = null

        fun observe(listener: (List<AdapterData<RecordsBean>>) -> Unit) {
            this.listener = listener
        }

        internal fun post(batch: List<AdapterData<RecordsBean>>) {
            listener?.invoke(batch)
        }
    }

    fun getSearchResult(): SearchResult = searchResult

    /** Every result loaded since the last clear. */
    fun getResultList(): MutableList<AdapterData<RecordsBean>> = resultList

    /** The [size] results after the first [offset] that hold [keyword]. */
    fun search(keyword: String, page: Int, offset: Int, size: Int) {
        // For example, size 20 with offset 40 asks for results 41 to 60.
        NetRequest.create(ApiPaths.SEARCH).param("keyword", keyword).param("page", page)
            .param("offset", offset).param("size", size)
            .execute(object : IResponse<WallPaperSourceBean> {
                override fun onSuccess(data: WallPaperSourceBean?) {
                    // A missing record list counts as an empty batch.
                    val batch = data?.records.orEmpty().map { record ->
                        AdapterData<RecordsBean>().apply {
                            setData(record)
                            /**
                             * Type 2 makes MiddlePaperAdapter use its wallpaper holder, since only
                             * type 3 gets the ad holder.
                             */
                            setViewType(2)
                        }
                    }
                    // The full list grows with every batch and this method never clears it; a new
                    // keyword needs a clear through getResultList first.
                    resultList.addAll(batch)
                    searchResult.post(batch)
                }

                override fun onFailure(code: String?, msg: String?) {
                    // resultList is left untouched on failure.
                    searchResult.post(emptyList())
                }
            })
    }
}
