/*
 * Each request is built with NetRequest, and its IResponse result is forwarded to the caller's
 * lambdas, so a failure carries only the message and drops the code. refresh just triggers
 * ConfigLoader.load.
 */
package unnamed

import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.tools.base.bean.RedPacketInfoBottom
import com.wp.host.module.main.bean.MainTabBean

/** The main screen's data from the API server; callbacks run on the main thread. */
class MainRepository {

    /** Fetches the remote config again. */
    fun refresh() {
        ConfigLoader.load(null)
    }

    /** A failed load reports its message, then no tabs: the main screen shows its error view for none. */
    fun loadTab(success: (List<MainTabBean>) -> Unit, fail: (String?) -> Unit) {
        NetRequest.create(ApiPaths.TABS).execute(object : IResponse<List<MainTabBean>> {
            override fun onSuccess(data: List<MainTabBean>) = success(data)
            override fun onFailure(code: String?, msg: String?) {
                // On failure both callbacks run, fail first and then success with an empty list,
                // so a caller must not take fail as the end of the load.
                fail(msg)
                success(emptyList())
            }
        })
    }

    fun getRedPackInfo(success: (RedPacketInfoBottom?) -> Unit, fail: (String?) -> Unit) {
        NetRequest.create(ApiPaths.REDPACKET_BOTTOM)
            .param("type", 1)
            .param("sessionId", RequestParamProvider.getValue())
            .execute(object : IResponse<RedPacketInfoBottom> {
                override fun onSuccess(data: RedPacketInfoBottom?) = success(data)
                override fun onFailure(code: String?, msg: String?) = fail(msg)
            })
    }
}
