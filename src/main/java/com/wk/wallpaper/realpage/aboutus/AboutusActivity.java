/*
 * Builds the about page: a back button, rows for feedback, user agreement, privacy policy and
 * settings, and text for the version, device id and app name. initView picks icons and colours by
 * the configured skin and hides the feedback row when it is configured off. It also wires each row
 * to a handler that opens its page and then reports the click to Sensors Data analytics. Taps on
 * the title go through OnClick, which counts down clickCount and, once it reaches zero, reveals a
 * hidden text with channel, brand and device id details.
 */
package com.wk.wallpaper.realpage.aboutus;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blizzard.tool.base.activity.AbstractActivity;
import com.blizzard.tool.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.utils.AppConfig;
import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ActivityAboutusBinding;
import com.wk.wallpaper.utils.NavigationUtil;
import com.wp.host.StringDecoder;
import com.xm.ark.base.utils.toast.ToastUtils;
import com.xm.ark.support.functions.FunctionEntrance;
import com.xm.ark.support.functions.setting.SettingBean;

import java.util.Locale;

import unnamed.BrandChecker;
import unnamed.WebUrls;
import unnamed.ChannelUtil;
import unnamed.DeviceIdUtil;

@Route(path = "/main/AboutusPage")
public class AboutusActivity extends AbstractActivity<ActivityAboutusBinding> {

    /**
     * Title taps left before the hidden details appear; it is only decremented and never reset, so
     * once it hits zero every later tap rewrites the details text.
     */
    private int clickCount = 8;
    TextView versionText;
    TextView infoTitleText;
    TextView deviceIdText;
    TextView titleText;

    @Override
    protected ActivityAboutusBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return ActivityAboutusBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarStyle(this, false);

        // Special brands get the nature back icon on any non-default skin; the skin branches below
        // may set the same icon again.
        if (!AppConfig.isDefaultSkin()&&BrandChecker.isSpecialBrand()){
            mViewBinding.ivBack.setImageResource(R.drawable.ic_sys_back_nature);
        }

        mViewBinding.ivBack.setOnClickListener(this::onBackClick);

        if (AppConfig.isNatureSkin()) {
            mViewBinding.ivBack.setImageResource(R.drawable.ic_sys_back_nature);
        } else if (AppConfig.isLightSkin()) {
            mViewBinding.ivBack.setImageResource(R.drawable.ic_sys_back_nature);
        } else if (AppConfig.isColoredSkin()) {
            mViewBinding.ivBack.setImageResource(R.drawable.ic_sys_back_nature);
            // The colored skin also recolours the page background and each row's text from decoded
            // colour strings; Color.parseColor throws IllegalArgumentException if a string is not
            // a valid colour.
            mViewBinding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            mViewBinding.tvPageTitle.setTextColor(Color.parseColor(StringDecoder.decode("")));
            mViewBinding.tvFeedback.setTextColor(Color.parseColor(StringDecoder.decode("")));
            mViewBinding.tvAgreement.setTextColor(Color.parseColor(StringDecoder.decode("")));
            mViewBinding.tvPolicy.setTextColor(Color.parseColor(StringDecoder.decode("")));
            mViewBinding.tvSetting.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }

        if (AppConfig.isFeedbackHidden()){
            mViewBinding.llFeedback.setVisibility(View.GONE);
        }

        mViewBinding.llFeedback.setOnClickListener(this::onFeedbackClick);
        mViewBinding.llAgreement.setOnClickListener(this::onAgreementClick);
        mViewBinding.llPolicy.setOnClickListener(this::onPolicyClick);
        mViewBinding.llSetting.setOnClickListener(this::onSettingsClick);

        versionText = findViewById(R.id.activity_aboutus_version);
        infoTitleText = findViewById(R.id.activity_info_title);
        infoTitleText.setOnClickListener(this::onInfoTitleClick);
        deviceIdText = findViewById(R.id.activity_aboutus_device_id);
        titleText = findViewById(R.id.activity_aboutus_title);
        // Both the info text and the title route to the same handler, but OnClick only acts on the
        // title's id.
        titleText.setOnClickListener(this::onInfoTitleClick);
        // Locale.CHINA fixes the number formatting of the format string regardless of the device
        // locale.
        versionText.setText(String.format(Locale.CHINA, StringDecoder.decode(""), AppUtils.getAppVersionName()));
        deviceIdText.setText(String.format(Locale.CHINA, StringDecoder.decode(""), DeviceIdUtil.getDeviceId(this)));
        titleText.setText(getString(R.string.app_name));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // The page closes before the click is tracked; every handler here performs its action
        // first and reports analytics second.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFeedbackClick(View view) {
        NavigationUtil.openWebPage(this, WebUrls.INSTANCE.getFeedbackUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAgreementClick(View view) {
        //用户协议
        FunctionEntrance.launchAgreementPage(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPolicyClick(View view) {
        //隐私协议
        FunctionEntrance.launchPolicyPage(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSettingsClick(View view) {
        FunctionEntrance.launchSettingActivity(this, new SettingBean());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onInfoTitleClick(View view) {
        OnClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_info_title:
                break;
            case R.id.activity_aboutus_device_id:
                break;
            case R.id.activity_aboutus_title:
                // Hidden debug info is shown after enough taps on the title
                if (clickCount == 0) {
                    infoTitleText.setVisibility(View.VISIBLE);
                    infoTitleText.setText(String.format(StringDecoder.decode(""), ChannelUtil.getChannel(this), ChannelUtil.getOriginalChannel(this), BrandChecker.getBrandName(), DeviceIdUtil.getDeviceId(this), StringDecoder.decode("")));
                } else if ((clickCount -= 1) <= 3) {
                    showToast(String.format(StringDecoder.decode(""), clickCount));
                }

                break;
            default:
                break;
        }
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void initData() {

    }

    private void showToast(String s) {
        ToastUtils.showSingleToast(getApplicationContext(), s);

    }

}
