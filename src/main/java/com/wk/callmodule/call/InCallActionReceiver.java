/*
 * Handles call-module broadcasts along two paths. An intent whose action matches ACTION_IN_CALL
 * only logs a speaker flag read from an extra, defaulting to CallUtil's switch state. On API 23
 * and later, any other intent reads an action-string extra and either toggles CallManager's switch
 * and refreshes the CallActionView singleton, or delegates to CallManager.handleAction. On older
 * API levels those other intents are ignored.
 */
package com.wk.callmodule.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.blizzard.tool.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wk.callmodule.ui.view.CallActionView;
import com.wk.callmodule.util.CallUtil;
import com.wp.host.StringDecoder;

public class InCallActionReceiver extends BroadcastReceiver {

    private static final String TAG = InCallActionReceiver.class.getSimpleName();

    public static final String ACTION_IN_CALL = StringDecoder.decode("");


    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs first, for every received intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (TextUtils.equals(ACTION_IN_CALL, intent.getAction())) {
            boolean isSpeaker = intent.getBooleanExtra(StringDecoder.decode(""), CallUtil.getDefaultSwitchState());
            LogUtils.log(StringDecoder.decode("") + isSpeaker);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String action = intent.getStringExtra(StringDecoder.decode(""));
            // Calling equals on the constant tolerates a missing extra: a null action falls
            // through to handleAction.
            if (StringDecoder.decode("").equals(action)) {
                // Flip the current switch state
                if (CallManager.getInstance().isSwitchOn()) {
                    CallManager.getInstance().setSwitchOn(false);
                } else {
                    CallManager.getInstance().setSwitchOn(true);
                }
                // The CallActionView singleton may not exist when no action view is showing, so
                // the refresh is skipped in that case.
                if (CallActionView.getInstance() != null) {
                    CallActionView.getInstance().refreshState();
                }
            } else {
                CallManager.getInstance().handleAction();
            }
        }

    }


}
