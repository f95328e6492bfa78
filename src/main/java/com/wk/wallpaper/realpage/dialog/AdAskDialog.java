/*
 * Shows a full-screen ask dialog that cannot be cancelled by back press or outside taps. Its
 * title, button text and visible toggles are set after construction through setDialogData or
 * setTitleAndButtonText. Each control's handler records a click event and then either dismisses
 * the dialog and notifies the DialogCallback, or writes a voice or household setting through
 * ChargeSettings. show() goes ahead only while the owning activity is alive and on top; it then
 * loads a native ad into the dialog and may fetch red-packet info in the background. dismiss()
 * reads that info, if it has arrived, to choose between opening the red-packet route and loading a
 * banner ad into the activity's content view.
 */
package com.wk.wallpaper.realpage.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blizzard.tool.core.bus.EventBus2;
import com.blizzard.tool.network.NetRequest;
import com.blizzard.tool.network.NetUrls;
import com.blizzard.tool.network.response.IResponse;
import com.blizzard.tool.utils.PrefsUtils;
import com.noober.background.drawable.DrawableCreator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.bean.RedPacketInfoBottom;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.wk.wallpaper.R;
import com.wk.wallpaper.utils.NavigationUtil;
import com.wp.host.StringDecoder;
import com.xm.ark.adcore.ad.data.result.NativeAd;
import com.xm.ark.adcore.ad.view.style.INativeAdRender;
import com.xm.ark.adcore.ad.view.style.INativeAdRenderFactory;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.utils.PxUtils;

import org.jetbrains.annotations.NotNull;

import unnamed.AdChecker;
import unnamed.ApiPaths;
import unnamed.AskDialogAdRender;
import unnamed.BrandChecker;
import unnamed.ChargeSettings;
import unnamed.DialogCallback;
import unnamed.RequestParamProvider;
import unnamed.RoutePaths;
import unnamed.WallpaperHelper;

public class AdAskDialog extends AppCompatDialog {
    /**
     * dismiss() reads this to skip the banner and red-packet follow-up for TYPE_TOP and TYPE_TEN,
     * so setDialogData must run before dismissal for that exclusion to take effect.
     */
    private int dialogType = DialogType.TYPE_WALLPAPER;
    private TextView titleText;
    private TextView confirmButton;
    private ImageView closeButton;
    private ImageView secondCloseButton;
    private LinearLayout wallpaperVoiceLayout;
    private CheckBox wallpaperVoiceCheck;
    private LinearLayout chargeVoiceLayout;
    private CheckBox chargeVoiceCheck;
    private CheckBox householdCheck;
    /**
     * Stays at this initial value until setDialogData runs; loadNativeAd builds its SceneAdRequest
     * from it, so setDialogData should be called before show().
     */
    private String nativeSceneId = "";
    private String pageSource;
    private String pageTag;
    private String bannerSceneId;
    /**
     * Written only by the success callback of requestRedPacketInfo, which runs asynchronously;
     * while it is null (request not sent, not finished or failed), dismiss() falls back to the
     * banner ad.
     */
    private RedPacketInfoBottom redPacketInfo;
    /**
     * The dialog's native ad worker, replaced in loadNativeAd and destroyed in
     * onDetachedFromWindow; the banner worker is a local in loadBannerAd and is not held here.
     */
    private AdWorker adWorker = null;
    private DialogCallback callback;
    private ConstraintLayout contentLayout;
    private AppCompatActivity activity;

    /**
     * The activity is kept because later steps use it: the event bus owner, the top-activity check
     * in show(), the banner container, and the settings broadcast.
     */
    public AdAskDialog(@NonNull @NotNull AppCompatActivity context, String pageSource, String pageTag) {
        super(context);
        activity = context;

        // Zero decor padding plus MATCH_PARENT width and height let the layout fill the window,
        // and the transparent background lets the layout draw its own panel.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Window features have to be requested before setContentView, which comes later in this
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The nature layout is used only when the nature layout is not disabled and BrandChecker
        // reports the nature channel; every other case keeps dialog_ask.
        int layoutId = R.layout.dialog_ask;
        if (!AppConfig.isNatureLayoutDisabled()) {
            if (BrandChecker.isNatureChannel()) {
                layoutId = R.layout.dialog_ask_nature;
            }
        }
        // Each listed product flag centres the dialog with no window animation; otherwise it sits
        // at the bottom, with the bottomShow animation unless the static bottom flag is set.
        if (AppConfig.isProductQc()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductJy()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductDk()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductJf()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductHw()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductLc()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isProductBb()) {
            layoutParams.gravity = Gravity.CENTER;
            window.setWindowAnimations(0);
        } else if (AppConfig.isStaticBottomDialog()){
            layoutParams.gravity = Gravity.BOTTOM;
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.bottomShow);
        }

        window.setAttributes(layoutParams);
        setContentView(layoutId);
        // Back press and outside touches do not close the dialog; the close and confirm handlers
        // call dismiss() themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        wallpaperVoiceLayout = findViewById(R.id.ll_wallpaper_voice);
        wallpaperVoiceCheck = findViewById(R.id.cb_wallpaper_voice);
        chargeVoiceLayout = findViewById(R.id.ll_charge_voice);
        chargeVoiceCheck = findViewById(R.id.cb_charge_voice);
        householdCheck = findViewById(R.id.cb_household);
        contentLayout = findViewById(R.id.cl_content);

        // The same two nature-channel conditions as the layout choice hide the icon; INVISIBLE
        // keeps the space it takes, so the layout does not shift.
        if (!AppConfig.isNatureLayoutDisabled()) {
            if (BrandChecker.isNatureChannel()) {
                findViewById(R.id.ip_icon).setVisibility(View.INVISIBLE);
            }
        }
        if (AppConfig.isTabletopTheme()) {
            contentLayout.setBackgroundResource(R.drawable.shape_efedee);
            wallpaperVoiceCheck.setButtonDrawable(R.drawable.common_tabletop_checkbox_selector);
            chargeVoiceCheck.setButtonDrawable(R.drawable.common_tabletop_checkbox_selector);
        }

        this.pageSource = pageSource;
        this.pageTag = pageTag;
        titleText = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.btn);
        closeButton = findViewById(R.id.iv_close);
        secondCloseButton = findViewById(R.id.iv_close1);
        // The two tabletop button styles set the same close icon and differ in corner radius, 16
        // dp versus 60 dp, which PxUtils converts to pixels.
        if (AppConfig.isTabletopButtonStyle()) {
            closeButton.setImageResource(R.drawable.ic_sys_close_tabletop);
            confirmButton.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(PxUtils.dip2px(16))
                            .setSolidColor(Color.parseColor(StringDecoder.decode(""))) // 纯色的 color 值
                            .build());
            confirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else if (AppConfig.isTabletopRoundButtonStyle()) {
            closeButton.setImageResource(R.drawable.ic_sys_close_tabletop);
            confirmButton.setBackground(
                    new DrawableCreator.Builder()
                            .setCornersRadius(PxUtils.dip2px(60))
                            .setSolidColor(Color.parseColor(StringDecoder.decode(""))) // 纯色的 color 值
                            .build());
            confirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        // The listeners capture the constructor arguments, so the click events carry the same
        // pageSource and pageTag that were stored above.
        closeButton.setOnClickListener(v -> onCloseClick(pageSource, pageTag, v));
        secondCloseButton.setOnClickListener(v -> onSecondCloseClick(pageSource, pageTag, v));
        confirmButton.setOnClickListener(v -> onConfirmClick(pageSource, pageTag, v));

        // Registers on the event bus with the activity as owner; each posted Integer only triggers
        // a fresh read of the stored wallpaper-voice flag, which keeps the checkbox in step with
        // changes made elsewhere.
        EventBus2.observe(StringDecoder.decode(""), activity, (Integer v) -> refreshWallpaperVoice(v));

        // The voice checkboxes show the inverse of the stored "off" flags, while the household
        // checkbox shows its stored flag directly.
        wallpaperVoiceCheck.setChecked(!ChargeSettings.isWallpaperVoiceOff(getContext()));
        wallpaperVoiceCheck.setOnClickListener(v -> onWallpaperVoiceClick(pageSource, pageTag, activity, v));
        chargeVoiceCheck.setChecked(!ChargeSettings.isChargeVoiceOff(getContext()));
        chargeVoiceCheck.setOnClickListener(v -> onChargeVoiceClick(pageSource, pageTag, v));
        householdCheck.setChecked(ChargeSettings.isHouseholdEnabled(getContext()));
        householdCheck.setOnClickListener(v -> onHouseholdClick(v));
    }

    /**
     * Shows the inverse of the stored wallpaper-voice-off flag, the same mapping the constructor
     * and setDialogData use.
     */
    private void refreshWallpaperVoice(Integer val) {
        wallpaperVoiceCheck.setChecked(!ChargeSettings.isWallpaperVoiceOff(getContext()));
    }

    /**
     * The order is track, then dismiss(), then onConfirm, so the caller's callback runs after the
     * dismiss follow-up (banner load or red-packet navigation) has started; the callback is
     * optional.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(String pageSource, String pageTag, View v) {
        if (pageSource.equals(StringDecoder.decode(""))) {
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""), pageTag);
        } else {
            EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""), pageTag);
        }
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A CheckBox has already toggled when its click listener runs, so isChecked() is the new
     * state, and that state is stored.
     */
    @SensorsDataInstrumented
    private void onHouseholdClick(View v) {
        ChargeSettings.setHouseholdEnabled(householdCheck.isChecked(), getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Works like confirm, but it records its own event name and notifies onClose instead of
     * onConfirm.
     */
    @SensorsDataInstrumented
    private void onCloseClick(String pageSource, String pageTag, View v) {
        EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""), pageTag);

        dismiss();
        if (callback != null) {
            callback.onClose();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The second close icon records its own event name and then dismisses and notifies onClose,
     * like the first close icon.
     */
    @SensorsDataInstrumented
    private void onSecondCloseClick(String pageSource, String pageTag, View v) {
        EventStatsUtil.trackClick(pageSource, StringDecoder.decode(""), pageTag);
        dismiss();
        if (callback != null) {
            callback.onClose();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The checkbox has already toggled, so checked means voice on. Both WallpaperHelper's muted
     * flag and ChargeSettings' off flag are set to !isChecked(); for example, checking the box
     * stores muted=false and off=false. A broadcast with a fixed action then tells other
     * components to reread the setting. The tracked event name depends on the new state.
     */
    @SensorsDataInstrumented
    private void onWallpaperVoiceClick(String pageSource, String pageTag, AppCompatActivity context, View v) {
        EventStatsUtil.trackClick(pageSource, StringDecoder.decode(wallpaperVoiceCheck.isChecked() ? "" : ""), pageTag);
        WallpaperHelper.setWallpaperMuted(!wallpaperVoiceCheck.isChecked(), getContext());
        ChargeSettings.setWallpaperVoiceOff(!wallpaperVoiceCheck.isChecked(), getContext());
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        context.sendBroadcast(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called only from dismiss() after super.dismiss(), so the banner attaches to the activity's
     * root content view rather than to the closed dialog. It is shown on load only while the
     * activity is not destroyed, and destroyed in its own close listener, because
     * onDetachedFromWindow only knows adWorker.
     */
    private void loadBannerAd() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer((ViewGroup) activity.findViewById(android.R.id.content));
        AdWorker bannerWorker = new AdWorker(activity,
                new SceneAdRequest(bannerSceneId), adWorkerParams);
        bannerWorker.setAdListener(new com.xm.ark.adcore.ad.listener.SimpleAdEventListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(activity != null && bannerWorker != null){
                    bannerWorker.destroy();
                }
            }

            @Override
            public void onAdLoaded() {
                if(activity != null && !activity.isDestroyed()) {
                    bannerWorker.show(activity);
                }
            }
        });
        bannerWorker.load();
    }

    /**
     * As with the wallpaper toggle, the already-toggled state is inverted into the stored "off"
     * flag, and the event name depends on that state.
     */
    @SensorsDataInstrumented
    private void onChargeVoiceClick(String pageSource, String pageTag, View v) {
        EventStatsUtil.trackClick(pageSource, StringDecoder.decode(chargeVoiceCheck.isChecked() ? "" : "")
                , pageTag);
        ChargeSettings.setChargeVoiceOff(!chargeVoiceCheck.isChecked(), getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The callback may stay null; every handler checks it before calling.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Hides both voice rows and sets only the texts; it leaves dialogType and both scene ids as
     * they are, unlike setDialogData.
     */
    public void setTitleAndButtonText(String title, String buttonText) {
        wallpaperVoiceLayout.setVisibility(View.GONE);
        chargeVoiceLayout.setVisibility(View.GONE);
        titleText.setText(title);
        confirmButton.setText(buttonText);
    }

    /**
     * Releases the native ad worker when the dialog's window goes away, whether through dismiss()
     * or the window being torn down.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    /**
     * Only TYPE_WALLPAPER and TYPE_CHARGE switch a row to VISIBLE and refresh its checkbox; for
     * the wallpaper type the household row also becomes visible outside the nature channel. Every
     * type updates the texts and stores both scene ids, which show() and dismiss() read later.
     */
    public void setDialogData(int dialogType, String title, String buttonText, String nativeSceneId, String bannerSceneId) {
        this.dialogType = dialogType;
        switch (dialogType) {
            case DialogType.TYPE_WALLPAPER:
                wallpaperVoiceLayout.setVisibility(View.VISIBLE);
                wallpaperVoiceCheck.setChecked(!ChargeSettings.isWallpaperVoiceOff(getContext()));
                if (!BrandChecker.isNatureChannel()) {
                    findViewById(R.id.ll_household).setVisibility(View.VISIBLE);
                }
                break;
            case DialogType.TYPE_CHARGE:
                chargeVoiceLayout.setVisibility(View.VISIBLE);
                chargeVoiceCheck.setChecked(!ChargeSettings.isChargeVoiceOff(getContext()));
                break;
        }

        titleText.setText(title);
        confirmButton.setText(buttonText);
        this.nativeSceneId = nativeSceneId;
        this.bannerSceneId = bannerSceneId;
    }


    /**
     * Runs the follow-up after closing unless ads are disabled or the type is TOP or TEN. With red
     * packets enabled and the stored counter above 1, a fetched popupType of 1 navigates to the
     * red-packet route; every other case loads the banner. Example: counter 2 with popupType 1
     * navigates; counter 2 with no info yet, or counter 1, loads the banner.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!AdChecker.isAdDisabled()) {
             if (dialogType != DialogType.TYPE_TOP
                && dialogType != DialogType.TYPE_TEN
            ) {
                if (!AppConfig.isRedPacketDisabled() &&
                        PrefsUtils.getInt(StringDecoder.decode(""), 0) > 1) {
                    if (redPacketInfo == null) {
                        loadBannerAd();
                    } else {
                        if (redPacketInfo.getPopupType() == 1) {
                            NavigationUtil.navigate(getContext(), RoutePaths.redPacketRoute(), true);

                        } else {
                            loadBannerAd();
                        }
                    }
                } else {
                    loadBannerAd();
                }
            }
        }
    }

    /**
     * A previous worker is destroyed first, so repeated show() calls do not leave an older native
     * ad alive.
     */
    private void loadNativeAd() {
        if (!AdChecker.isAdDisabled()) {
            if (adWorker != null) {
                adWorker.destroy();
            }
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer((ViewGroup) findViewById(R.id.fl_ad_container));
            adWorkerParams.setCusStyleRenderFactory(new INativeAdRenderFactory() {
                @Override
                public INativeAdRender getNativeAdRender(int renderAdStyle, Context context, ViewGroup containerView, NativeAd<?> nativeAd) {
                    // Only render style 51 gets the custom AskDialogAdRender inside the dialog's
                    // ad container.
                    if (renderAdStyle == 51) {
                        return new AskDialogAdRender(context, containerView);
                    }
                    return null;
                }
            });

            adWorker = new AdWorker(getContext(), new SceneAdRequest(nativeSceneId), adWorkerParams);
            adWorker.setAdListener(new com.xm.ark.adcore.ad.listener.SimpleAdEventListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The container is hidden when the ad closes and made visible on load before
                    // the ad is shown, so no empty space stays in the dialog.
                    AdAskDialog.this.findViewById(R.id.fl_ad_container).setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    AdAskDialog.this.findViewById(R.id.fl_ad_container).setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                    if (adWorker != null) {
                        adWorker.show(activity);
                    }
                }
            });
            adWorker.load();
        }
    }

    @Override
    public void show() {
        try {
            // super.dismiss() is used here to bypass the overridden dismiss(), so a dead activity
            // never starts a banner load or a navigation.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                super.dismiss();
                return;
            }
            // If another activity is on top, the call returns without showing anything and without
            // loading ads.
            if (ActivityUtils.getTopActivity() != activity) {
                return;
            }
            if (!(activity instanceof AppCompatActivity)) {
                return;
            }

            super.show();
            loadNativeAd();
            EventStatsUtil.trackShow(pageSource, pageTag);

            // Uses the same enabled-and-counter-above-1 test as dismiss(), plus ads enabled and
            // not the nature channel; because the reply is asynchronous, a quick dismiss can still
            // see null and load the banner.
            if (!AppConfig.isRedPacketDisabled() &&
                    PrefsUtils.getInt(StringDecoder.decode(""), 0) > 1) {
                if (!AdChecker.isAdDisabled() && !BrandChecker.isNatureChannel()) {
                    requestRedPacketInfo();
                }
            }
        } catch (WindowManager.BadTokenException e) {
            // WindowManager throws BadTokenException when the window token is no longer valid; it
            // is caught and printed so show() does not crash the caller.
            e.printStackTrace();
        }
    }

    /**
     * 获取底部红包信息
     */
    private void requestRedPacketInfo() {
        // Sends a constant 1 and the value from RequestParamProvider; a success stores the reply
        // for dismiss(), and a failure leaves redPacketInfo unchanged.
        NetRequest.create(NetUrls.buildUrl(ApiPaths.redPacketBottom())).
                param(StringDecoder.decode(""), 1).
                param(StringDecoder.decode(""), RequestParamProvider.getValue()).
                execute(new IResponse<RedPacketInfoBottom>() {
                    @Override
                    public void onSuccess(RedPacketInfoBottom bottom) {
                        redPacketInfo = bottom;
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    /**
     * In this class only WALLPAPER and CHARGE change the layout in setDialogData, and only TOP and
     * TEN suppress the dismiss follow-up; other values are just stored in dialogType.
     */
    public interface DialogType {
        int TYPE_WALLPAPER = 1;
        int TYPE_HOUSEHOLD = 2;
        int TYPE_CHARGE = 3;
        int TYPE_NATURE = 4;
        int TYPE_TOP = 5;
        int TYPE_SIX = 6;
        int TYPE_TEN = 10;
    }
}
