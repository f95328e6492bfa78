/*
 * Shows a borderless, cancelable confirmation dialog with close and confirm buttons plus a
 * container for a native ad view. Each button calls the matching DialogCallback method when one is
 * set, then dismisses the dialog. showAd moves the given ad view into the container and makes the
 * container visible.
 */
package com.wk.wallpaper.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;

import org.jetbrains.annotations.NotNull;

import unnamed.DialogCallback;

public class AdConfirmDialog extends AppCompatDialog {

    private final ImageView closeBar;
    private DialogCallback listener;
    private TextView confirm;

    public AdConfirmDialog(@NonNull @NotNull Context context) {
        super(context, R.style.NoBackGroundDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Back-key cancelling dismisses without going through onCloseClick, so the callback is not
        // told.
        setCancelable(true);
        closeBar = findViewById(R.id.iv_close);
        closeBar.setOnClickListener(this::onCloseClick);
        confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this::onConfirmClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // The callback runs before dismiss, while the dialog is still showing.
        if (listener != null) listener.onConfirm();
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private FrameLayout getAdContainer() {
        return findViewById(R.id.dialog_ad_container);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        if (listener != null) listener.onClose();
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setAdListener (DialogCallback dialogAdListener) {
        this.listener = dialogAdListener;
    }

    public void showAd(ViewGroup nativeAdView) {
        ViewParent parent = nativeAdView.getParent();
        // Only a FrameLayout parent is detached here; a view held by any other kind of parent must
        // be detached by the caller before this call.
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(nativeAdView);
        }
        FrameLayout nativeAdContainer = getAdContainer();
        nativeAdContainer.addView(nativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);
    }

}
