/*
 * A protocol dialog variant that fills its title, detail and description texts and wires the agree
 * and disagree buttons to the listener inherited from ProtocolDialog. The detail text is assembled
 * from fixed pieces, the app name, and two clickable spans that open pages through NavigationUtil
 * and are drawn in a given color. init is the hook from the base dialog: it makes the dialog
 * non-cancelable, sets the texts, then attaches the button handlers.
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
import com.wk.wallpaper.utils.NavigationUtil;
import com.wp.host.R;
import com.wp.host.StringDecoder;

public class HZXProtocolDialog extends ProtocolDialog {

    public HZXProtocolDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * The app name goes into two pieces, once by concatenation and once as the first argument to
     * String.format. The link spans are built against textView so SpanUtils can prepare that view
     * for clicks. color must be a string that Color.parseColor accepts, or drawing the spans
     * throws.
     */
    private CharSequence buildProtocolText(TextView textView, String color) {
        String appName = AppUtils.getAppName();
        // A null view is enough here because this first piece has no clickable span.
        SpannableStringBuilder ss_text = SpanUtils.with(null)
                .append(StringDecoder.decode("") + appName + StringDecoder.decode(""))
                .create();
        ss_text.append(String.format(StringDecoder.decode(""), appName, StringDecoder.decode("")));
        ss_text.append(StringDecoder.decode(""))
                .append("\n");
        ss_text.append(StringDecoder.decode(""));
        ss_text.append(SpanUtils.with(textView)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        NavigationUtil.navigate(getContext(), StringDecoder.decode(""), false );
                        // trackViewOnClick runs after navigation so SensorsData records the click
                        // on the link.
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super applies the default link color and underline, and then the
                        // caller's color replaces only the color.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(color));
                    }
                })
                .create());
        ss_text.append(StringDecoder.decode(""));
        ss_text.append(SpanUtils.with(textView)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                NavigationUtil.navigate(getContext(), StringDecoder.decode(""), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
            }
        })
                .create());
        ss_text.append(StringDecoder.decode(""));
        ss_text.append(StringDecoder.decode(""));
        return ss_text;
    }

    private void setupTexts() {
        TextView tv_desc = findViewById(R.id.tv_desc);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_detail = findViewById(R.id.tv_detail);

        tv_title.setText(StringDecoder.decode(""));
        String colorHex = StringDecoder.decode("");
        // tv_detail receives span text built against tv_detail itself, which keeps its two links
        // clickable in that view.
        tv_detail.setText(buildProtocolText(tv_detail, colorHex));
        tv_desc.setText(StringDecoder.decode(""));
    }

    @Override
    @SuppressLint("")
    protected void init() {
        // Because the dialog is non-cancelable, back and outside touches do not close it. Here it
        // closes through the agree and disagree handlers.
        setCancelable(false);
        setupTexts();
        findViewById(R.id.agree).setOnClickListener(view -> onAgreeClick(view));
        findViewById(R.id.disagree).setOnClickListener(view -> onDisagreeClick(view));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.protocol_dialog_hzx;
    }

    private Runnable agreeCallback;
    private Runnable disagreeCallback;

    /**
     * 不同意的点击事件
     */
    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        // The dialog is dismissed before the listener runs. When no listener is set, the click
        // just closes the dialog and is still tracked.
        dismissNoAnimation();
        if (listener != null) {
            listener.onDisagree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 同意点击事件
     */
    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        // Uses the same order as disagree: dismiss without animation, notify the listener if one
        // is set, then record the click.
        dismissNoAnimation();
        if (listener != null) {
            listener.onAgree();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
