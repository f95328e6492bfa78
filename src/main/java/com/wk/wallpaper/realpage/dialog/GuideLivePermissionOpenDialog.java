/*
 * Shows a bottom-anchored dialog asking the user to enable the live wallpaper permission. The
 * confirm button and two close icons each record a popup click event and dismiss, and show()
 * records a popup display event after showing. Confirm acts only when a ConfirmListener has been
 * set through the chainable setConfirmListener; it then dismisses, records the event and calls
 * onConfirm.
 */
package com.wk.wallpaper.realpage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.R;
import com.wp.host.StringDecoder;

import org.jetbrains.annotations.NotNull;

/**
 * 开启动态壁纸权限
 */
public class GuideLivePermissionOpenDialog extends AppCompatDialog {
    private final TextView confirmButton;
    private ConfirmListener confirmListener;

    public GuideLivePermissionOpenDialog(@NonNull @NotNull Context context) {
        super(context);
        // Zero padding, full size, bottom gravity, the bottomShow animation and a transparent
        // background let the layout draw its own sheet at the bottom of the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.bottomShow);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide_permission_open);
        ((ImageView) findViewById(R.id.imageView10)).setImageResource(R.drawable.icon_live_permission);

        findViewById(R.id.iv_close1).setOnClickListener(v -> onSecondCloseClick(v));
        findViewById(R.id.iv_close2).setOnClickListener(v -> onCloseClick(v));
        // The dialog body gets a listener that only reports the tap to analytics, so taps on the
        // body do nothing else.
        findViewById(R.id.cl_dialog).setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {

        // Without a listener, a confirm tap only reports the click, and the dialog stays open.
        if (confirmListener != null) {
            dismiss();
            EventStatsUtil.trackPopupClick(StringDecoder.decode(""),StringDecoder.decode(""));
            confirmListener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        EventStatsUtil.trackPopupClick(StringDecoder.decode(""),StringDecoder.decode(""));
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSecondCloseClick(View v) {
        EventStatsUtil.trackPopupClick(StringDecoder.decode(""),StringDecoder.decode(""));
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public GuideLivePermissionOpenDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void show() {
        // The display event is recorded after super.show(), so it is recorded only if showing did
        // not throw.
        super.show();
        EventStatsUtil.trackPopupShow(StringDecoder.decode(""));
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
