/*
 * Handles a module protocol call whose JSON parameter names a path. One path starts the lottery ad
 * page with an ad id and a withdraw flag taken from a nested params object; another closes the
 * lottery through LotteryController. The return value tells the caller whether this handler took
 * the call.
 */
package com.solrivex.web.handle.lottery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blizzard.tool.web.BaseModuleProtocolHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryHandle extends BaseModuleProtocolHandle {

    public static final String KEY_WITHDRAW = com.wp.host.StringDecoder.decode("");
    public static final String KEY_AD_ID = com.wp.host.StringDecoder.decode("");

    private static final String LOTTERY_ACTION =
            com.wp.host.StringDecoder.decode("");

    /**
     * 控制路由开启抽奖和关闭抽奖
     */
    @Override
    public boolean doLaunchSelf(Context context, String param) {
        JSONObject json = null;

        // Malformed JSON only prints a stack trace; the null check below then returns false.
        try {
            json = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return false;
        }

        String path = json.optString(com.wp.host.StringDecoder.decode(""));
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.equals(com.wp.host.StringDecoder.decode(""))) {
            JSONObject params = json.optJSONObject(
                    com.wp.host.StringDecoder.decode(""));
            // The page starts only with a params object holding the ad id and an Activity context;
            // otherwise nothing starts, yet the path still returns true as handled.
            if(params != null && params.has(KEY_AD_ID) && context instanceof Activity) {
                LotteryAdActivity.startLotteryAd(context,
                        params.optString(KEY_AD_ID),
                        params.optBoolean(KEY_WITHDRAW, false));
            }
            return true;
        } else if(path.equals(com.wp.host.StringDecoder.decode(""))) {
            LotteryController.close();
            return true;
        }
        // Any other path returns false as not handled here.
        return false;
    }
}
