/*
 * Asks the API server for the current user's VIP state and publishes the answer. A null answer or
 * a failure leaves the last value in place, so observers see nothing new.
 */
package com.wk.wallpaper.realpage.mine.newmine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.tools.base.viewmodel.HuaHuaVipMsg
import unnamed.ApiPaths
import unnamed.UserSession

/** The "mine" page's VIP state from the API server; a failure emits nothing. */
class MineFrgModel : ViewModel() {

    private val vip = MutableLiveData<HuaHuaVipMsg>()

    fun vipState(): LiveData<HuaHuaVipMsg> = vip

    fun fetchData() {
        // The user id is read at call time, so each fetch asks about whatever id UserSession holds
        // then.
        NetRequest.create(ApiPaths.VIP_STATE).param("userId", UserSession.getUserId())
            .execute(object : IResponse<HuaHuaVipMsg> {
                override fun onSuccess(data: HuaHuaVipMsg?) {
                    // setValue needs this callback to run on the main thread.
                    data?.let { vip.value = it }
                }

                override fun onFailure(code: String?, msg: String?) {}
            })
    }
}
