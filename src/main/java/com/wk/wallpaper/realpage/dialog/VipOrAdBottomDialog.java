/*
 * Offers a choice between watching an ad and taking a VIP option, plus a close icon, shown as a
 * bottom sheet or a centred popup depending on configuration. The constructor sets up the window,
 * picks the nature or default layout, hides parts according to flags and binds click handlers that
 * track the click, call the optional DialogCallback and dismiss. The ad row maps to onCancel, the
 * VIP row to onConfirm and the close icon to onClose, so callers must read the callback in this
 * dialog's terms.
 */
package com.wk.wallpaper.realpage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.R;
import com.wp.host.StringDecoder;

import org.jetbrains.annotations.NotNull;

import unnamed.BrandChecker;
import unnamed.DialogCallback;

public class VipOrAdBottomDialog extends AppCompatDialog {

    private  final ImageView closeView;
    private  final LinearLayout adLayout;
    private  final LinearLayout vipLayout;
    private  final TextView adTextView;
    private  final TextView vipTextView;

    private  final ImageView  ipIconView;


    private DialogCallback listener;
    private String pageSource;

    public VipOrAdBottomDialog(@NonNull @NotNull Context context, String pageSource) {
        super(context);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT; //这个是指dialog的宽度
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.bottomShow);
        window.setBackgroundDrawableResource(android.R.color.transparent);




        int layoutId = R.layout.dialog_vip_or_ad_bottom;

        // The nature layout is used only when nature style is active and configuration does not
        // skip it.
        if (!AppConfig.skipNatureStyle() && BrandChecker.isNatureStyle()) {
            layoutId = R.layout.dialog_vip_or_ad_bottom_nature;
        }

        // Each of the three centring flags gives the same result: no window animation and centre
        // gravity.
        if (AppConfig.useCenteredDialog()) {
            window.setWindowAnimations(0);
            layoutParams.gravity = Gravity.CENTER;
        }else if (AppConfig.useCenteredPopup()) {
            window.setWindowAnimations(0);
            layoutParams.gravity = Gravity.CENTER;
        }else if (AppConfig.useCenteredLayout()) {
            window.setWindowAnimations(0);
            layoutParams.gravity = Gravity.CENTER;
        }

        setContentView(layoutId);

        // Allows closing with the back key, which bypasses the click handlers, so no callback or
        // click event is sent in that case.
        setCancelable(true);

        this.pageSource = pageSource;
        closeView = findViewById(R.id.iv_close);
        adLayout = findViewById(R.id.ll_ad);
        vipLayout = findViewById(R.id.ll_confirm_vip);

        // Hiding the VIP row leaves only the ad row and the close icon as choices.
        if (AppConfig.hideVipOption()) {
            vipLayout.setVisibility(View.GONE);
        }

        adTextView = findViewById(R.id.tv_ad);
        vipTextView = findViewById(R.id.tv_confirm_vip);
        ipIconView = findViewById(R.id.ip_icon);

        // INVISIBLE rather than GONE keeps the icon's space in the nature layout.
        if (!AppConfig.skipNatureStyle() && BrandChecker.isNatureStyle()) {
            findViewById(R.id.ip_icon).setVisibility(View.INVISIBLE);
        }


        closeView.setOnClickListener((view) -> {

            if (listener != null) {
                listener.onClose();
            }
            EventStatsUtil.trackClick( pageSource, StringDecoder.decode(""));

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The ad row is routed to onCancel, and its click is tracked whether or not a listener is
        // set.
        adLayout.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onCancel();
            }

            EventStatsUtil.trackClick( pageSource, StringDecoder.decode(""));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Unlike the other two handlers, the VIP row records its click before calling the
        // listener.
        vipLayout.setOnClickListener((view) -> {
            EventStatsUtil.trackClick( pageSource, StringDecoder.decode(""));
            if (listener != null) {
                listener.onConfirm();
            }

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


    }

    /**
     * With no tv_ad view in the inflated layout, the text is simply not applied.
     */
    public void setAdText(String text) {
        if (adTextView != null) {
            adTextView.setText(text);
        }
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setVipText(String text) {
        if (vipTextView != null) {
            vipTextView.setText(text);
        }
    }


    @Override
    public void show() {
        super.show();
        EventStatsUtil.trackShow(pageSource);
    }
}
