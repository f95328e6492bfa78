/*
 * load requests the config path. On success it stores the whole JSON as text, with its sessionId,
 * in SessionInfo before passing the object on, so the callback already sees SessionInfo updated.
 * On failure it only passes the code and message on.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.NetRequest;
import com.blizzard.tool.network.response.IResponse;

/** Fetches the remote config and stores it in SessionInfo; the callback (may be null) then hears the config. */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static void load(IResponse<Object> callback) {
        NetRequest.create(ApiPaths.CONFIG).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject config) {
                // getString gives null when the config has no sessionId.
                SessionInfo.store(JSON.toJSONString(config), config.getString("sessionId"));
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
