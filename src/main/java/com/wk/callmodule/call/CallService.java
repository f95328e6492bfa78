/*
 * Drives the call show from telecom's callbacks. onCallAdded takes the first call and registers
 * one Call.Callback on it, which routes STATE_ACTIVE to onAnswered and STATE_DISCONNECTED to
 * onEnded. onAnswered swaps the full-screen ringing view for the float window, hands the call to
 * CallManager and starts a once-a-second tick on the main-thread handler. onEnded tears all of
 * that down and opens CallEndedActivity with the number and talk time. The fields call, callView,
 * floatView and answeredAt are shared by these steps, and each step checks them, so repeated or
 * late events do nothing.
 */
package com.wk.callmodule.call;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.test.rommatch.entity.ExtraKeys;
import com.test.rommatch.util.RomChecks;
import com.wk.callmodule.R;
import com.wk.callmodule.data.model.CallEndedData;
import com.wk.callmodule.ui.activity.CallEndedActivity;
import com.wk.callmodule.ui.view.InCallFloatView;

import java.io.File;
import java.util.Locale;

import unnamed.CallShowPaths;

/**
 * The app as the phone's in-call screen, once it is the default phone app. A ringing call shows the call show over
 * everything with the theme last set (the video or the image the call-show setting saved), the caller's number, and
 * accept and reject acting on the call; an answered call gets the float with its time, whose tap hangs up through
 * InCallActionReceiver; a call that ends opens the after-call screen. One call at a time.
 */
public class CallService extends InCallService {
    private static final String TAG = "CallService";

    /**
     * Bound to the main looper, so tick runs on the UI thread where floatView may be updated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call call;
    private View callView;
    private InCallFloatView floatView;
    /**
     * Taken from elapsedRealtime, so the shown time and the reported duration are unaffected by
     * changes to the wall clock.
     */
    private long answeredAt;

    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call changed, int state) {
            // Only the answered and ended states act here. Ringing is handled when the call is
            // added, and dialing or holding change nothing.
            if (state == Call.STATE_ACTIVE) {
                onAnswered();
            } else if (state == Call.STATE_DISCONNECTED) {
                onEnded(changed);
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Re-aligns to the next whole second. At 65,300 ms elapsed it shows 01:05 and waits
            // 700 ms, so lateness in one post does not build up over a long call.
            long elapsed = SystemClock.elapsedRealtime() - answeredAt;
            long seconds = elapsed / 1000;
            // Minutes are not folded into hours: 3,725 seconds shows as 62:05.
            floatView.setTime(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000 - elapsed % 1000);
        }
    };

    @Override
    public void onCallAdded(Call added) {
        // A second call that arrives while one is held is neither registered nor shown. Its later
        // removal does nothing, because onEnded compares identity.
        if (call != null) return;
        call = added;
        call.registerCallback(callback);
        // An outgoing call still dialing gets neither view here. The callback shows the float once
        // it turns active.
        if (call.getState() == Call.STATE_RINGING) {
            showCallView();
        } else if (call.getState() == Call.STATE_ACTIVE) {
            onAnswered();
        }
    }

    @Override
    public void onCallRemoved(Call removed) {
        // Both this and the DISCONNECTED callback can reach onEnded. Whichever comes second is a
        // no-op, because call is null by then.
        onEnded(removed);
    }

    private void showCallView() {
        File video = new File(CallShowPaths.ringtonePath());
        File image = new File(CallShowPaths.callShowPath());
        // The newer of the two saved files decides. A missing image has lastModified 0, so an
        // existing video always wins over it. With no video, the image's path is used if it
        // exists; if neither exists, source is null with TYPE_IMAGE.
        boolean isVideo = video.exists() && video.lastModified() >= image.lastModified();
        String source = isVideo ? video.getPath() : image.exists() ? image.getPath() : null;
        int type = isVideo ? CallView.TYPE_VIDEO : CallView.TYPE_IMAGE;
        // On Vivo devices the buttons are found by id inside VivoCallView. Other devices use
        // CallView's accept and reject listener.
        if (RomChecks.isVivo()) {
            VivoCallView view = new VivoCallView(this);
            view.setType(type);
            view.setVideoSource(source);
            view.setPhoneNumber(number(call));
            view.findViewById(R.id.btn_accept).setOnClickListener(v -> answer());
            view.findViewById(R.id.btn_reject).setOnClickListener(v -> reject());
            callView = view;
        } else {
            CallView view = new CallView(this);
            view.setType(type);
            view.setVideoSource(source);
            view.setPhoneNumber(number(call));
            view.setOnUserActionListener(new CallView.UserActionListener() {
                @Override
                public void onAccept() {
                    answer();
                }

                @Override
                public void onReject() {
                    reject();
                }
            });
            callView = view;
        }
        // Full screen, shown over the lock screen and turning the display on, so a ringing call
        // appears on a locked phone.
        addWindow(callView, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void answer() {
        // call is null once the call has ended, so a late tap does nothing.
        if (call != null) call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    private void reject() {
        // false and null: rejects without sending a text reply.
        if (call != null) call.reject(false, null);
    }

    private void onAnswered() {
        // STATE_ACTIVE can come again, for example when a held call resumes. An existing float
        // then keeps its original start time and is not added twice.
        if (floatView != null) return;
        // Removes the ringing screen if one was shown. A call first seen already active has none,
        // which removeWindow tolerates.
        removeWindow(callView);
        callView = null;
        answeredAt = SystemClock.elapsedRealtime();
        CallManager.getInstance().setCall(call);
        floatView = new InCallFloatView(this);
        // The tap sends an explicit broadcast to InCallActionReceiver by class, rather than acting
        // on the call here.
        floatView.setOnClickListener(v -> sendBroadcast(new Intent(this, InCallActionReceiver.class)));
        // Not focusable, so keys and input still reach whatever is underneath the float.
        addWindow(floatView, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        handler.post(tick);
    }

    private void onEnded(Call ended) {
        if (ended != call) return;
        call.unregisterCallback(callback);
        // A call that was never answered has no float and reports 0. Otherwise the duration is the
        // time since the answer.
        long duration = floatView == null ? 0 : SystemClock.elapsedRealtime() - answeredAt;
        // Read before call is cleared, because number needs the Call object.
        String number = number(call);
        call = null;
        CallManager.getInstance().setCall(null);
        // The timer is stopped before floatView is dropped, since tick writes to it.
        handler.removeCallbacks(tick);
        removeWindow(callView);
        removeWindow(floatView);
        callView = null;
        floatView = null;
        // A Service has no task of its own to start an activity in, so NEW_TASK is needed.
        startActivity(new Intent(this, CallEndedActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ExtraKeys.KEY_DATA, new CallEndedData(number, duration)));
    }

    private static String number(Call call) {
        // getSchemeSpecificPart drops the scheme, so tel:5550100 yields 5550100. A call with no
        // details or no handle gives an empty string.
        Uri handle = call.getDetails() == null ? null : call.getDetails().getHandle();
        return handle == null ? "" : handle.getSchemeSpecificPart();
    }

    /** Shows the view above other apps (the float-window permission the call-show setting asks for). */
    @SuppressWarnings("deprecation")
    private void addWindow(View view, int size, int gravity, int flags) {
        // Width and height both take the same size: MATCH_PARENT for the call screen, WRAP_CONTENT
        // for the float. The window type is TYPE_APPLICATION_OVERLAY from Android 8 and TYPE_PHONE
        // before it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        try {
            getSystemService(WindowManager.class).addView(view, params);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot show the call screen above other apps", e);
        }
    }

    private void removeWindow(View view) {
        // Skips null views and views that were never attached, such as when addWindow failed, so
        // removeView never sees a view the window manager does not hold.
        if (view != null && view.getParent() != null) getSystemService(WindowManager.class).removeView(view);
    }
}
