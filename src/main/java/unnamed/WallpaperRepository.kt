/*
 * Details come from the API server, and each non-null one is written to <base>/<id>.json before
 * success runs, so getCachedDetail can read it back later. download fetches the asset and preview
 * files the folder lacks on one background daemon thread, then posts done to the main looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.NetUrls
import com.blizzard.tool.network.response.IResponse
import com.tools.base.utils.FileDownloadUtil
import com.wk.wallpaper.bean.Preview4dData
import java.io.File
import java.util.concurrent.Executors

/**
 * 4D wallpaper details from the API server, kept as <base>/<id>.json once fetched, and their files
 * downloaded into the wallpaper's folder (WallpaperFileHelper). Callbacks run on the main thread.
 */
class WallpaperRepository {

    fun getCachedDetail(id: String): Preview4dData? {
        val file = detailFile(id)
        // Reads on the calling thread and gives null when no detail was ever cached for this id.
        return if (file.isFile) JSON.parseObject(file.readText(), Preview4dData::class.java) else null
    }

    fun requestDetail(
        id: String, pageIndex: Int, productType: String, isNetData: Boolean, reqTime: Long,
        success: (Preview4dData?) -> Unit, fail: (String?) -> Unit
    ) {
        NetRequest.create(ApiPaths.WALLPAPER_4D)
            .param("id", id).param("pageIndex", pageIndex).param("productType", productType)
            .param("isNetData", isNetData).param("reqTime", reqTime)
            .execute(object : IResponse<Preview4dData> {
                override fun onSuccess(data: Preview4dData?) {
                    // The folder is created first so the write also works on a first run. The file
                    // is written before success, so the cache already exists when the caller gets
                    // the data.
                    data?.let { FileUtils.createOrExistsDir(getBasePath()); detailFile(id).writeText(JSON.toJSONString(it)) }
                    success(data)
                }

                override fun onFailure(code: String?, msg: String?) = fail(msg)
            })
    }

    /** Downloads the files the folder lacks; done runs when all were tried. */
    fun download(data: Preview4dData, done: () -> Unit) {
        // The folder is named after the asset file's name without its extension, not after the
        // detail id: an asset ".../scene1.zip" gives <base>/scene1.
        val dir = WallpaperFileHelper.getWallpaperDir(FileUtils.getFileNameNoExtension(data.assetUrl))
        IO.execute {
            for (url in listOf(data.assetUrl, data.previewUrl)) {
                if (url.isNullOrEmpty()) continue
                val file = File(dir, FileUtils.getFileName(url))
                if (!file.isFile) FileDownloadUtil.download(NetUrls.buildUrl(url), file.path) { }
            }
            MAIN.post(done)
        }
    }

    private fun detailFile(id: String) = File(getBasePath(), "$id.json")

    companion object {
        private val MAIN = Handler(Looper.getMainLooper())
        // A single thread runs the download loops one after another; as a daemon thread it never
        // keeps the process alive.
        private val IO = Executors.newSingleThreadExecutor { Thread(it, "wallpaper-download").apply { isDaemon = true } }

        @JvmStatic
        fun getBasePath(): String = File(Utils.getApp().filesDir, "wallpaper4d").path
    }
}
