/*
 * Builds a full-screen confirm dialog with a transparent window background from a layout that has
 * a title, a top icon, cancel and confirm buttons and two close controls. Every button forwards to
 * the optional ConfirmListener and then dismisses the dialog. Analytics are recorded on show and
 * on the close controls, using the source passed at construction. The setters change the views
 * directly, so they work before or after show.
 */
package com.quavetix.wallpaper.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.beckonandroid.server.ctseligib.a.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.utils.EventStatsUtil;

import org.jetbrains.annotations.NotNull;

public class FakeConfirmDialog extends AppCompatDialog {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView confirmView;
    private ConfirmListener listener;
    private String source;

    public FakeConfirmDialog(@NonNull @NotNull Context context, String source) {
        super(context);
        // The window is configured first because supportRequestWindowFeature must come before
        // setContentView, or AppCompat throws.
        Window window = getWindow();
        //去除window默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // MATCH_PARENT on both axes and the transparent background let the layout fill the whole
        // screen and draw all of its own visuals.
        WindowManager.LayoutParams params = window.getAttributes();
        //窗口居中
        params.gravity = Gravity.CENTER;
        //窗口宽度充满父窗口
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //窗口高度充满父窗口
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomShow);
        //背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fake_dialog_confirm);
        // Both close controls log a "关闭" click for this source, call the listener's onCancel when
        // one is set, and then dismiss.
        findViewById(R.id.iv_close1).setOnClickListener(v ->  onCloseIconClick(source, v));
        findViewById(R.id.iv_close2).setOnClickListener(v -> onCloseButtonClick(source, v));

        // These lookups must follow setContentView; run earlier, they would return null.
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        iconView = findViewById(R.id.iv_top_icon);

        // Kept for show(); the close handlers capture the constructor argument directly instead.
        this.source = source;

        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Notifies the listener before logging and dismissing, so onCancel runs while the dialog is
     * still showing.
     */
    @SensorsDataInstrumented
    private void onCloseIconClick(String source, View v) {
        if (listener != null) {
            listener.onCancel();
        }
        EventStatsUtil.trackDialogClick(source, "关闭");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike the close controls, the cancel button logs no dialog-click event; it only notifies
     * onCancel and dismisses, even when no listener is set.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (listener != null) {
            styleButton(cancelView);
            listener.onCancel();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseButtonClick(String source, View v) {
        if (listener != null) {
            listener.onCancel();
        }
        EventStatsUtil.trackDialogClick(source, "关闭");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Records the confirmation, calls onConfirm only when a listener exists, and dismisses in
     * either case.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        confirmed = true;
        if (listener != null) {
            styleButton(confirmView);
            listener.onConfirm();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Takes effect on the next click; with null, no callbacks are made, but every button still
     * dismisses.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setIconResource(int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * Also forces the cancel button to VISIBLE, whatever visibility the layout gave it.
     */
    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String confirmText) {
        confirmView.setText(confirmText);
    }

    /**
     * Writes to the layout's title view, because the window title was removed with
     * FEATURE_NO_TITLE.
     */
    @Override
    public void setTitle(CharSequence titleString) {
        titleView.setText(titleString);
    }

    /**
     * Logs after super.show(), so each call, including a repeat call, records one show event for
     * the source.
     */
    @Override
    public void show() {
        super.show();
        EventStatsUtil.trackDialogShow(source);
    }

    private void styleButton(TextView button) {
    }

    private boolean confirmed = false;

    /**
     * onConfirm comes from the confirm button; onCancel comes from the cancel button and from both
     * close controls.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

}
