/*
 * Thin wrappers over NetRequest for a wallpaper's favourite and setting endpoints. Each call sends
 * the wallpaper id, its type and the user id, and hands the reply to the caller's IResponse as a
 * JSONObject. The object holds no state, so the calls may come in any order.
 */
package com.wk.wallpaper.model

import com.alibaba.fastjson.JSONObject
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import unnamed.ApiPaths

/** A wallpaper's server-side counts: favourites (read and changed) and settings (reported). */
object WallpaperOperateModel {

    /**
     * Asks for the wallpaper's favourite information; LazyControlView reads the "count" of the
     * answer.
     */
    fun queryFavoriteInfo(id: Long, type: Int, userId: String?, response: IResponse<JSONObject>?) {
        NetRequest.create(ApiPaths.FAVORITE_INFO).param("id", id).param("type", type).param("userId", userId)
            .execute(response)
    }

    /** Adds (favorite true) or removes the user's favourite; the answer holds the new "count". */
    fun changeFavorite(id: Long, type: Int, userId: String?, favorite: Boolean, response: IResponse<JSONObject>?) {
        NetRequest.create(ApiPaths.FAVORITE).param("id", id).param("type", type).param("userId", userId)
            .param("favorite", favorite).execute(response)
    }

    fun reportSetting(id: Long, type: Int, userId: String?, response: IResponse<JSONObject>?) {
        NetRequest.create(ApiPaths.REPORT_SETTING).param("id", id).param("type", type).param("userId", userId)
            .execute(response)
    }
}
