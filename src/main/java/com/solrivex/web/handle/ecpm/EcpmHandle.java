/*
 * Handles a JSON protocol call that opens an ECPM ad page. It parses the parameter, checks the
 * action and the account's ECPM switch, then starts either the splash ad page or the video ad page
 * for the given ad id. It returns true once the action matches with ECPM enabled, even when the
 * parameters lead to no launch.
 */
package com.solrivex.web.handle.ecpm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blizzard.tool.router.Router;
import com.blizzard.tool.web.BaseModuleProtocolHandle;
import com.wp.host.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EcpmHandle extends BaseModuleProtocolHandle {
    private static final String moduleName = StringDecoder.decode("");

    @Override
    public boolean doLaunchSelf(Context context, String param) {
        // A parse failure leaves jsonObject null, and the method returns false.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return false;
        }

        String action = jsonObject.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // With ECPM off in the account, every action returns false.
        if (Router.getInstance().getAccountService().isEcpmEnabled()) {
            if (action.equals(StringDecoder.decode(""))) {
                JSONObject params = jsonObject.optJSONObject(StringDecoder.decode(""));
                // A launch needs a params object with the required key and an Activity context;
                // otherwise nothing starts, but true is still returned.
                if (params != null && params.has(StringDecoder.decode("")) &&
                        context instanceof Activity) {
                    String adId = params.optString(StringDecoder.decode(""));
                    String adType = params.optString(StringDecoder.decode(""));
                    boolean isSplash = params.optBoolean(StringDecoder.decode(""));
                    // Splash requests choose the page by adType: one type opens the splash page
                    // with an extra parameter, two others open the video page, and any other type
                    // opens nothing. Non-splash requests always open the video page.
                    if (isSplash) {
                        if (adType.equalsIgnoreCase(StringDecoder.decode(""))) {
                            EcpmSplashAdActivity.start(context, params.optString(StringDecoder.decode("")), adId);
                        } else if (adType.equalsIgnoreCase(StringDecoder.decode("")) ||
                                adType.equalsIgnoreCase(StringDecoder.decode(""))) {
                            EcpmAdActivity.start(context, adId);
                        }
                    } else {
                        EcpmAdActivity.start(context, adId);
                    }
                }
                return true;
            }
        }
        return false;
    }
}
