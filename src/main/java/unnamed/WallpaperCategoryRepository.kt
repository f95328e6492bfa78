/*
 * Sends the channel as a request parameter through NetRequest and forwards the result. success may
 * receive null, and failure passes only the message, dropping the code.
 */
package unnamed

import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperCategoryBean

/** Wallpaper categories from the API server; callbacks run on the main thread. */
class WallpaperCategoryRepository {

    fun requestCategory(channel: Int, success: (List<WallPaperCategoryBean>?) -> Unit, fail: (String?) -> Unit) {
        NetRequest.create(ApiPaths.CATEGORIES).param("channel", channel)
            .execute(object : IResponse<List<WallPaperCategoryBean>> {
                override fun onSuccess(data: List<WallPaperCategoryBean>?) = success(data)
                override fun onFailure(code: String?, msg: String?) = fail(msg)
            })
    }
}
