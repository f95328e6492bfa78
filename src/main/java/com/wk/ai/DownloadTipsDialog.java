/*
 * A dialog anchored to the bottom of the screen that shows the dialog_normal2 layout and records
 * analytics events. The constructor sets up the window and finds the views, and it wires the two
 * close icons, the cancel button and the confirm button to click handlers. Callers then set a
 * DialogCallback, the texts and the top image before calling show(). Each handler notifies the
 * callback if one is set, then dismisses, then reports the click to the Sensors SDK.
 * AppConfig.shouldHideImages() overrides any request to show the top background image.
 */
package com.wk.ai;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.wp.host.StringDecoder;

import org.jetbrains.annotations.NotNull;

import unnamed.DialogCallback;

public class DownloadTipsDialog extends AppCompatDialog {

    private final TextView cancelView;
    private final TextView confirmView;
    private final TextView titleView;
    /**
     * Optional: when it is null, clicks still dismiss the dialog but notify nobody.
     */
    private DialogCallback callback;
    private final ImageView topBgView;

    private boolean confirmed = false;
    /**
     * Event name that show() sends each time the dialog is shown.
     */
    private String tipText;

    public DownloadTipsDialog(@NonNull @NotNull Context context,String tipText) {
        super(context);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window to the bottom edge, and R.style.bottomShow supplies its window
        // animations.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomShow);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A transparent window background means only the layout's own drawing is visible around
        // the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal2);

        // Both close icons lead to handlers with the same behavior: onClose, then dismiss, then
        // click tracking.
        findViewById(R.id.iv_close1).setOnClickListener(v -> {
            onCloseClick(v);
        });
        findViewById(R.id.iv_close2).setOnClickListener(v -> {
            onDismissClick(v);
        });
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        topBgView = findViewById(R.id.iv_topBg);
        // The default top image starts visible without checking AppConfig.shouldHideImages(),
        // until setTopImage or setTopBgVisible is called.
        topBgView.setImageResource(R.drawable.bg_dialog_download_tips);
        topBgView.setVisibility(View.VISIBLE);
        this.tipText = tipText;

        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
        });
        confirmView.setOnClickListener(v -> {
            onConfirmClick(v);
        });
        // This event fires once per construction and is separate from the tipText event that every
        // show() fires.
        EventStatsUtil.trackEvent(StringDecoder.decode(""));
    }

    private void highlightView(TextView view) {
    }

    /**
     * The callback runs before dismiss(), while the dialog is still showing, and click tracking
     * comes last.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v){
        if (callback != null) {
            callback.onClose();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDismissClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reports onCancel rather than onClose, so callers can tell the cancel button apart from the
     * close icons.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v){
        if (callback != null) {
            highlightView(cancelView);
            callback.onCancel();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The global hide-images flag wins: when it is set, topImage is neither loaded nor shown.
     */
    public void setTopImage(int topImage) {
        if (AppConfig.shouldHideImages()) {
            setTopBgVisible(false);
        } else {
            topBgView.setImageResource(topImage);
            setTopBgVisible(true);
        }
    }

    /**
     * Reports onConfirm, then dismisses like the other handlers.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v){
        confirmed = true;
        if (callback != null) {
            highlightView(confirmView);
            callback.onConfirm();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setConfirmVisible(boolean visible) {
        confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The visible argument is applied first and then forced to GONE when images are hidden, so
     * setTopBgVisible(true) cannot show the image in that mode.
     */
    public void setTopBgVisible(boolean visible) {
        if (visible) {
            topBgView.setVisibility(View.VISIBLE);
        } else {
            topBgView.setVisibility(View.GONE);
        }
        if (AppConfig.shouldHideImages()) {
            topBgView.setVisibility(View.GONE);
        }
    }
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /**
     * Writes into the layout's tv_title view instead of the window title, which FEATURE_NO_TITLE
     * removed.
     */
    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Tracks tipText after super.show() on every call, so showing the same instance twice logs two
     * events.
     */
    @Override
    public void show() {
        super.show();
        EventStatsUtil.trackEvent(tipText);
    }

}
