/*
 * Shows a privacy consent dialog that cannot be cancelled and passes the user's choice to two
 * callbacks from the caller. showDialog or showWithCallbacks stores the callbacks, shows the
 * dialog and logs a show event with AgreementTracker under code 5. init wires the two buttons.
 * Declining here dismisses the dialog and runs disagreeCallback at once. Agreeing does not accept
 * directly: it opens a PrivacyAgreementAgainDialog with mode 6, and this dialog is dismissed and
 * agreeCallback run only on that dialog's agree path.
 */
package com.xm.ark.privacyAgreement;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wp.host.StringDecoder;
import com.xm.ark.R;
import com.xm.ark.base.dialog.AnimationDialog;

public class BackPrivacyAgreementAuthorizeDialog extends AnimationDialog {

    /**
     * Set by showWithCallbacks and read only when a button is clicked. Either callback may be
     * null, and each use checks for null first.
     */
    private Runnable agreeCallback;
    private Runnable disagreeCallback;

    public BackPrivacyAgreementAuthorizeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds a new dialog on the given activity and shows it with the callbacks, which may be
     * null.
     */
    public static void showDialog(Activity activity, Runnable agreeCallback, Runnable disagreeCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        BackPrivacyAgreementAuthorizeDialog dialog = new BackPrivacyAgreementAuthorizeDialog(activity);
        dialog.showWithCallbacks(agreeCallback, disagreeCallback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519205L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }

    @Override
    protected int getLayoutResource() {
        long currentTimeMillis = System.currentTimeMillis();
        int value = R.layout.dialog_back_privacy_agreement_authorize_layout;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519205L) {
            System.out.println(l + StringDecoder.decode(""));
        }
        return value;
    }

    @Override
    protected void init() {
        long currentTimeMillis = System.currentTimeMillis();
        // The back key and outside touches cannot close the dialog. It ends only through its
        // buttons or the follow-up dialog's paths.
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logs action 1 for code 5 when the click happens, before the second dialog
                // decides what the final outcome is.
                AgreementTracker.trackAction(5, 1);
                // The second dialog tests only mode == 2. With mode 6, its disagree path always
                // runs the callback below and then finishes all activities.
                new PrivacyAgreementAgainDialog(v.getContext(), 6).showWithCallbacks(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Dismissed without animation before agreeCallback runs, so the caller's
                        // code runs with this dialog already gone.
                        BackPrivacyAgreementAuthorizeDialog.this.dismissNoAnimation();
                        if (agreeCallback != null) {
                            agreeCallback.run();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519204L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMillis = System.currentTimeMillis();
                        // This dialog is not dismissed here. The second dialog goes on to finish
                        // every activity after this returns.
                        if (disagreeCallback != null) {
                            disagreeCallback.run();
                        }
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519205L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1704969519205L) {
                    System.out.println(l + StringDecoder.decode(""));
                }
            }
        });
        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Logs action 2 for code 5. The dialog is then dismissed before disagreeCallback
                // runs, the same order as the agree path.
                AgreementTracker.trackAction(5, 2);
                BackPrivacyAgreementAuthorizeDialog.this.dismissNoAnimation();
                if (disagreeCallback != null) {
                    disagreeCallback.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1704969519205L) {
                    System.out.println(l + StringDecoder.decode(""));
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519205L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }

    /**
     * Both fields are set before show(), so any click reads the callbacks passed here. The show
     * event is logged after show() returns. Calling this again replaces both callbacks.
     */
    public void showWithCallbacks(Runnable agreeCallback, Runnable disagreeCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        this.agreeCallback = agreeCallback;
        this.disagreeCallback = disagreeCallback;
        show();
        AgreementTracker.trackShow(5);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519205L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }
}
