// Stand-in for the ad SDK's own pages (feedback, settings, agreement, policy): they are not here, so the request is logged.
package com.xm.ark.support.functions;

import android.content.Context;
import android.util.Log;

import com.xm.ark.support.functions.setting.SettingBean;

public class FunctionEntrance {
    private static final String TAG = "FunctionEntrance";

    public static void launchUserFeedBackActivity(Context context) {
        Log.i(TAG, "feedback page asked for");
    }

    public static void launchSettingActivity(Context context, SettingBean settingBean) {
        Log.i(TAG, "setting page asked for");
    }

    public static void launchAgreementPage(Context context) {
        Log.i(TAG, "agreement page asked for");
    }

    public static void launchPolicyPage(Context context) {
        Log.i(TAG, "policy page asked for");
    }
}
