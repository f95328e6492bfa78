/*
 * Reads the speakerphone state to seed the speaker switch.
 */
package com.wk.callmodule.util;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/** Call helpers: the speaker switch starts from the phone's current speakerphone state. */
public final class CallUtil {
    private CallUtil() {
    }

    public static boolean getDefaultSwitchState() {
        AudioManager audio = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service counts as off, so the result is false rather than an exception.
        return audio != null && audio.isSpeakerphoneOn();
    }
}
