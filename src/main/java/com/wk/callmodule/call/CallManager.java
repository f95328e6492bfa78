/*
 * A process-wide singleton shared by the call notification, the float and CallService. It tracks
 * the speaker switch and holds the current Call, so a hang-up can reach it. CallService sets the
 * call when it is answered and clears it when it ends. handleAction disconnects that call, or,
 * when none is held, falls back to TelecomManager.endCall on Android 9 and later.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.TelecomManager;

import com.blankj.utilcode.util.Utils;
import com.wk.callmodule.util.CallUtil;

/** The ongoing call's actions from the notification or float: the speaker switch and hanging up. */
public final class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    /**
     * Starts from CallUtil's default, and only setSwitchOn changes it; the speaker itself is not
     * touched until that first call.
     */
    private boolean switchOn = CallUtil.getDefaultSwitchState();
    /** The answered call that the in-call service handed over, if any. */
    private Call call;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean on) {
        switchOn = on;
        AudioManager audio = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        // The flag is updated even when no AudioManager comes back, in which case the speaker
        // stays as it was.
        if (audio != null) audio.setSpeakerphoneOn(on);
    }

    public void setCall(Call call) {
        this.call = call;
    }

    /** Ends the ongoing call: the in-call service's call, else through telecom (needs ANSWER_PHONE_CALLS). */
    @SuppressWarnings("deprecation")
    public void handleAction() {
        if (call != null) {
            call.disconnect();
            return;
        }
        // TelecomManager.endCall is available from API 28. Below that, with no call held, this
        // returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        TelecomManager telecom = (TelecomManager) Utils.getApp().getSystemService(Context.TELECOM_SERVICE);
        try {
            if (telecom != null) telecom.endCall();
        } catch (SecurityException ignored) {
            // the permission was not granted: the call goes on
        }
    }
}
