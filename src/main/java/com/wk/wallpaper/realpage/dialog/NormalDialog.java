/*
 * Presents a confirm/cancel dialog whose placement, animation and layout depend on brand-style and
 * configuration flags, and reports shows and clicks to analytics under a page source given by the
 * caller. The constructor picks a layout, inflates it and binds listeners that call the optional
 * DialogCallback and then dismiss. The setters change the title, button texts and top image after
 * construction. Cancel and confirm events are tracked per button only when a listener has been set
 * before the click.
 */
package com.wk.wallpaper.realpage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class NormalDialog extends AppCompatDialog {
    private final TextView cancelView;
    private final TextView confirmView;
    private final TextView titleView;
    private DialogCallback listener;
    private String pageSource;
    /**
     * Becomes true on the first confirm tap and is never reset by this class.
     */
    private boolean confirmClicked = false;
    private final ImageView topBgView;



    public NormalDialog(@NonNull @NotNull Context context, String pageSource) {
        super(context);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Defaults to a bottom sheet with a slide animation unless nature style is active and not
        // skipped. In that case the dialog is centred and passing 0 clears the window animation.
        if (AppConfig.skipNatureStyle() || !BrandChecker.isNatureStyle()) {
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.bottomShow);
        } else {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        }

        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT; //这个是指dialog的宽度
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;


        window.setBackgroundDrawableResource(android.R.color.transparent);


        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is chosen in layers: a base layout, swapped for the nature variant when that
        // style is active, then overridden by the first matching configuration flag below. For
        // example, with nature and planet styles on and normal3 off, the result is
        // dialog_normal_planet.
        int layoutId = R.layout.dialog_normal2;
        if (BrandChecker.isNatureStyle()) {
            layoutId = R.layout.dialog_normal2_nature;
        }


        if (AppConfig.useNormal3Dialog()) {
            layoutId = R.layout.dialog_normal3;
        } else if (AppConfig.isPlanetStyle()) {
            layoutId = R.layout.dialog_normal_planet;
        } else if (AppConfig.isPlayhouseStyle()) {
            layoutId = R.layout.dialog_normal_playhouse;
        } else if (AppConfig.isPlayhouseStyle()) {
            layoutId = R.layout.dialog_normal_playhouse;
        } else if (AppConfig.isAwesomeStyle()) {
            layoutId = R.layout.dialog_normal_awesome;
        } else if (AppConfig.isAwesomeStyle()) {
            layoutId = R.layout.dialog_normal_awesome;
        }

        setContentView(layoutId);

        // Both close icons behave the same way: an optional onClose, a click event tagged with the
        // page source, then dismiss.
        findViewById(R.id.iv_close1).setOnClickListener( v -> {
            if (listener != null) {
                listener.onClose();
            }
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.iv_close2).setOnClickListener( v -> {
            if (listener != null) {
                listener.onClose();
            }
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });



        // Every candidate layout must define these ids, because the click listeners below are
        // attached without null checks.
        titleView = findViewById(R.id.tv_title);

        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        topBgView = findViewById(R.id.iv_topBg);
        // The close lambdas above read the constructor parameter directly, while trackButtonText
        // and show() rely on this field.
        this.pageSource = pageSource;

        cancelView.setOnClickListener((v) -> {
            if (listener != null) {
                trackButtonText(cancelView);
                listener.onCancel();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The flag is set even without a listener, and the dialog dismisses in either case.
        confirmView.setOnClickListener((v) -> {
            confirmClicked = true;
            if (listener != null) {
                trackButtonText(confirmView);
                listener.onConfirm();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    /**
     * Maps the button's current label to one of three click events using ordered substring checks.
     * The first two substrings share one event, the third has its own, and any other label gets a
     * fallback event. Because the live text is read, labels changed through setConfirmText or
     * setCancelText change which event is sent.
     */
    private void trackButtonText(TextView button) {
        String buttonText = button.getText().toString();

        if (buttonText.contains(StringDecoder.decode("")) ||
                buttonText.contains(StringDecoder.decode(""))) {
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""));
        } else if (buttonText.contains(StringDecoder.decode(""))) {
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""));
        } else {
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""));
        }
    }

    /**
     * With the normal3 layout the image is hidden and the resource id is ignored; otherwise the
     * image is set and made visible.
     */
    public void setTopImage(int resId) {
        if (AppConfig.useNormal3Dialog()) {
            setTopBgVisible(false);
        } else {
            topBgView.setImageResource(resId);
            setTopBgVisible(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setConfirmVisible(boolean visible) {
        confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBgVisible(boolean visible) {
        if (visible) {
            topBgView.setVisibility(View.VISIBLE);
        } else {
            topBgView.setVisibility(View.GONE);
        }

        // The normal3 check runs last so that it overrides a request to show the image; with those
        // layouts the top background always ends up GONE.
        if (AppConfig.useNormal3Dialog()) {
            topBgView.setVisibility(View.GONE);
        }
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /**
     * Writes into the layout's own title view rather than a window title, since the window was set
     * up with no title feature.
     */
    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The show event carries the page source passed to the constructor.
        EventStatsUtil.trackShow(pageSource);
    }
}
