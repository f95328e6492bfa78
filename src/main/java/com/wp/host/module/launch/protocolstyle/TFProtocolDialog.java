/*
 * Shows a protocol dialog that the user cannot cancel, with a formatted agreement text holding two
 * tappable links and agree and disagree buttons. init sets up the dialog: populateTexts fills the
 * title, description and detail views, and buildProtocolText assembles the detail text as spans.
 * Either button first dismisses the dialog without animation, then notifies the inherited listener
 * if one is set, and finally reports the click to Sensors Data tracking.
 */
package com.wp.host.module.launch.protocolstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.utils.WebPageHelper;
import com.wp.host.R;
import com.wp.host.StringDecoder;

/**
 * @Description: 协议弹框
 */
public class TFProtocolDialog extends ProtocolDialog {

    private Runnable agreeAction;
    private Runnable disagreeAction;

    public TFProtocolDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Supplies the layout inflated for this dialog; it must contain the tv_title, tv_desc,
     * tv_detail, agree and disagree ids looked up below.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.protocol_dialog_tf;
    }

    /**
     * Builds one SpannableStringBuilder from a plain lead-in, with the app name inserted once by
     * concatenation and once as the first String.format argument, then two clickable link spans,
     * each followed by separator text, and a closing piece; infoColor must be a string
     * Color.parseColor accepts, or drawing a link throws IllegalArgumentException.
     */
    private CharSequence buildProtocolText(TextView view, String infoColor){
        String appName = AppUtils.getAppName();
        // No view is passed here because this plain part carries no click span.
        SpannableStringBuilder descContent = SpanUtils.with(null)
                .append(StringDecoder.decode("") + appName
                        + StringDecoder.decode(""))
                .create();

        descContent.append(String.format(StringDecoder.decode(""),appName, StringDecoder.decode("")));
        descContent.append(StringDecoder.decode(""))
                .append("\n");
        descContent.append(StringDecoder.decode(""));

        // Unlike the lead-in, this span is built against the TextView because it carries a click
        // span.
        SpannableStringBuilder firstProtocolSpan = SpanUtils.with(view)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        // Opens the first linked page in the dialog's context before the click is
                        // tracked.
                        WebPageHelper.openPage(getContext(), StringDecoder.decode(""), false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The super call applies the default link styling first, then only the
                        // color is replaced with infoColor, parsed again on every draw.
                        super.updateDrawState(ds);
                        // 设置文本的颜色
                        ds.setColor(Color.parseColor(infoColor));
                    }
                })
                .create();
        descContent.append(firstProtocolSpan)
                .append(StringDecoder.decode(""));

        SpannableStringBuilder secondProtocolSpan = SpanUtils.with(view)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        WebPageHelper.openPage(getContext(), StringDecoder.decode(""), false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // 设置文本的颜色
                        ds.setColor(Color.parseColor(infoColor));
                    }
                })
                .create();
        descContent.append(secondProtocolSpan)
                .append(StringDecoder.decode(""));

        descContent.append(StringDecoder.decode(""));

        return descContent;
    }

    /**
     * Passes tv_detail both as the host for the click spans and as the view that shows the
     * resulting text.
     */
    private void populateTexts() {
        TextView tv_desc = findViewById(R.id.tv_desc);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(StringDecoder.decode(""));
        TextView tv_detail = findViewById(R.id.tv_detail);
        tv_detail.setText(buildProtocolText(tv_detail, StringDecoder.decode("")));
        tv_desc.setText(StringDecoder.decode(""));

    }

    @Override
    @SuppressLint("")
    protected void init() {
        // Back presses and outside taps cannot close the dialog, so it closes only through one of
        // the two buttons.
        setCancelable(false);
        populateTexts();
        findViewById(R.id.agree).setOnClickListener(this::onAgreeClicked);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClicked);
    }

    @SensorsDataInstrumented
    private void onAgreeClicked(View view) {
        // Dismisses before the callback, so the listener runs with the dialog already gone; the
        // listener may be null, and then only dismissal and tracking happen.
        dismissNoAnimation();
        if (listener != null) {
            listener.onAgree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClicked(View view) {
        // Mirrors onAgreeClicked but reports onDisagree to the listener.
        dismissNoAnimation();
        if (listener != null) {
            listener.onDisagree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
