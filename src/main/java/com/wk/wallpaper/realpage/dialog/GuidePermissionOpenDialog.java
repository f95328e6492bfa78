/*
 * Shows a full-screen, bottom-anchored dialog that guides the user to open a permission, with two
 * close icons, a confirm button and analytics hooks. The constructor sets up the window, inflates
 * the layout and wires the clicks. Callers register a confirm callback through the fluent setter,
 * and show() records an exposure event once the window is up.
 */
package com.wk.wallpaper.realpage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.R;
import com.wp.host.StringDecoder;

import org.jetbrains.annotations.NotNull;

public class GuidePermissionOpenDialog extends AppCompatDialog {

    private final TextView confirmButton;

    private OnConfirmListener confirmListener;

    public GuidePermissionOpenDialog(@NonNull @NotNull Context context) {
        super(context);
        Window window = getWindow();
        // Zeroing the decor padding lets the transparent content reach the screen edges instead of
        // being inset by the theme's default window padding.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT; //这个是指dialog的宽度
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

        window.setWindowAnimations(R.style.bottomShow);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The attributes are written back only after gravity and size are set, so the window takes
        // the bottom gravity and match-parent size together.
        window.setAttributes(layoutParams);

        // The no-title request must come before setContentView, because AppCompat rejects window
        // features requested after the content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_guide_permission_open);

        findViewById(R.id.iv_close1).setOnClickListener( v -> {
            EventStatsUtil.trackClick( StringDecoder.decode("") ,StringDecoder.decode(""));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.iv_close2).setOnClickListener( v -> {
            EventStatsUtil.trackClick( StringDecoder.decode("") ,StringDecoder.decode(""));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // This listener only reports to the analytics helper, so taps on the dialog body are
        // consumed and nothing else happens.
        findViewById(R.id.cl_dialog).setOnClickListener( v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });




        confirmButton = findViewById(R.id.tv_confirm);
        // Confirm never dismisses the dialog. With no listener registered, the tap reaches only
        // the auto-track helper and no click event is sent.
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                EventStatsUtil.trackClick( StringDecoder.decode("") ,StringDecoder.decode(""));
                confirmListener.onConfirm();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Returns this so the listener can be set in the same expression that builds the dialog;
     * passing null turns the confirm action off.
     */
    public GuidePermissionOpenDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }


    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void show() {
        super.show();
        // The exposure event is sent after super.show(), so it is recorded only once the window
        // has been shown.
        EventStatsUtil.trackShow( StringDecoder.decode(""));
    }
}
