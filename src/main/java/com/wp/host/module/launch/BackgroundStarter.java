/*
 * A singleton whose launch wraps the given Intent in a PendingIntent and sends it, starting the
 * Intent directly if that PendingIntent was cancelled.
 */
package com.wp.host.module.launch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

/** Starts an activity while the app is in the background, through a PendingIntent, which brands that block plain background starts let through. */
public final class BackgroundStarter {
    private static final BackgroundStarter INSTANCE = new BackgroundStarter();

    public static BackgroundStarter getInstance() {
        return INSTANCE;
    }

    public void launch(Intent intent) {
        Context context = Utils.getApp();
        // Needed because the context is the Application, not an Activity; this also changes the
        // caller's own Intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        try {
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for an equal
            // Intent is reused with its extras replaced.
            PendingIntent.getActivity(context, 0, intent, flags).send();
        } catch (PendingIntent.CanceledException e) {
            context.startActivity(intent);
        }
    }
}
