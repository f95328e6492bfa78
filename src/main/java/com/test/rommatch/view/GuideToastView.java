/*
 * Inflates a guide layout that holds three alternative panels and fills them with the host app's
 * name, a logo and a permission label. Callers chain the setters, each of which returns this.
 * setVivoMode picks the normal or vivo panel and hides hwLayout, while toggleGroup switches to
 * hwLayout and alternates its two groups on each call. The state field ties them together:
 * setVivoMode resets it to 0, so the next toggleGroup rebuilds the hwLayout texts, icon and
 * switches before showing group1.
 */
package com.test.rommatch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.test.rommatch.R;
import com.test.rommatch.util.AppConfig;
import com.wp.host.StringDecoder;

import com.blankj.utilcode.util.AppUtils;
import unnamed.ColorUtil;

/**
 * setVivoMode and toggleGroup each leave exactly one of normalLayout, vivoLayout and hwLayout
 * visible; until one is called, the inflated layout's own visibility applies.
 */
public class GuideToastView extends FrameLayout {
    // 0: hw layout not yet set up, 1: group2 shown, 2: group1 shown
    private int state = 0;
    private View normalLayout;
    private View vivoLayout;
    private View hwLayout;
    private TextView contentText;
    private ImageView logoView;
    private ImageView logoTipsView;
    private TextView appNameTipsText;
    private TextView appNameText;
    private TextView permissionNameTipsText;
    private TextView permissionNameText;

    public GuideToastView(@NonNull Context context) {
        this(context, null);
    }

    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout as children of this FrameLayout, so the
        // findViewById calls below search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.permissionsdk_guide_toast_view, this, true);

        normalLayout = findViewById(R.id.normalLayout);
        vivoLayout = findViewById(R.id.vivoLayout);
        hwLayout = findViewById(R.id.hwLayout);
        contentText = findViewById(R.id.content);
        logoView = findViewById(R.id.logo);
        logoTipsView = findViewById(R.id.logo_tips);
        appNameTipsText = findViewById(R.id.appNameTips);
        appNameText = findViewById(R.id.appName);
        permissionNameTipsText = findViewById(R.id.permissionNameTips);
        permissionNameText = findViewById(R.id.permissionName);

        // The app name is read here for the normal-panel tips, and toggleGroup reads it again when
        // it fills hwLayout.
        String appName = AppUtils.getAppName(context.getPackageName());
        appNameTipsText.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
        appNameText.setText(appName);
    }

    /**
     * Sets the same drawable on both logo views so the plain and tips variants match;
     * setLogoResource does the same from a resource id.
     */
    public GuideToastView setLogoDrawable(Drawable drawable) {
        logoView.setImageDrawable(drawable);
        logoTipsView.setImageDrawable(drawable);
        return this;
    }

    /**
     * The content appears three times: as plain text in contentText and permissionNameText, and
     * wrapped between two decoded strings in permissionNameTipsText.
     */
    public GuideToastView setContent(CharSequence content) {
        contentText.setText(content);
        permissionNameTipsText.setText(StringDecoder.decode("") + content + StringDecoder.decode(""));
        permissionNameText.setText(content);
        return this;
    }

    public GuideToastView setLogoResource(int resId) {
        logoView.setImageResource(resId);
        logoTipsView.setImageResource(resId);
        return this;
    }

    public GuideToastView setVivoMode(boolean value) {
        // Resetting state to 0 makes a later toggleGroup call repopulate hwLayout and start again
        // from group1 instead of continuing the old alternation.
        state = 0;
        hwLayout.setVisibility(GONE);
        if (value) {
            normalLayout.setVisibility(GONE);
            vivoLayout.setVisibility(VISIBLE);
        } else {
            normalLayout.setVisibility(VISIBLE);
            vivoLayout.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Hides the normal and vivo panels, shows hwLayout, then advances state: 0 sets up and shows
     * group1 (state 2), 2 shows group2 (state 1), and 1 shows group1 again (state 2). Three calls
     * after a reset therefore show group1, group2, group1.
     */
    public GuideToastView toggleGroup() {
        normalLayout.setVisibility(GONE);
        vivoLayout.setVisibility(GONE);
        hwLayout.setVisibility(VISIBLE);

        // Setup runs once per reset and fills the tips texts, app name, icon and the four
        // switches' checked states and colors.
        if (state == 0) {
            String appName = AppUtils.getAppName(getContext().getPackageName());
            Drawable icon = AppUtils.getAppIcon(getContext().getPackageName());
            String text = StringDecoder.decode("") + appName + StringDecoder.decode("");
            // start and end locate two decoded marker strings. Coloring runs from one character
            // after start up to end, so with start 3 and end 7 the characters at indexes 4 to 6
            // take the theme color.
            int start = text.indexOf(StringDecoder.decode(""));
            int end = text.indexOf(StringDecoder.decode(""));
            TextView tipsTv1 = findViewById(R.id.tips_tv1);
            // If either marker is absent, indexOf returns -1 and the text is set without a span,
            // which avoids a negative span range.
            if (start >= 0 && end >= 0) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(ColorUtil.toColorInt(AppConfig.getInstance().getThemeColor())), start + 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipsTv1.setText(spannableString);
            } else {
                tipsTv1.setText(text);
            }

            text = StringDecoder.decode("");
            TextView tipsTv2 = findViewById(R.id.tips_tv2);
            // Fixed offsets give the theme color to the single character at index 8 of the decoded
            // text, because end 9 is exclusive.
            start = 8;
            end = 9;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(ColorUtil.toColorInt(AppConfig.getInstance().getThemeColor())), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsTv2.setText(spannableString);

            TextView tvAppName = findViewById(R.id.tv_app_name);
            ImageView ivAppIcon = findViewById(R.id.iv_app_icon);
            tvAppName.setText(appName);
            ivAppIcon.setImageDrawable(icon);

            ((Switch) findViewById(R.id.switch_btn_1)).setChecked(false);
            ((Switch) findViewById(R.id.switch_btn_2)).setChecked(true);
            ((Switch) findViewById(R.id.switch_btn_3)).setChecked(true);
            ((Switch) findViewById(R.id.switch_btn_4)).setChecked(true);

            ((Switch) findViewById(R.id.switch_btn_1)).setColors(Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")));

            ((Switch) findViewById(R.id.switch_btn_2)).setColors(Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")));

            ((Switch) findViewById(R.id.switch_btn_3)).setColors(Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")));

            ((Switch) findViewById(R.id.switch_btn_4)).setColors(Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")));

            // group1 is shown first after setup, and state 2 makes the next call switch to group2.
            hwLayout.findViewById(R.id.group1).setVisibility(VISIBLE);
            hwLayout.findViewById(R.id.group2).setVisibility(GONE);
            state = 2;
        } else if (state == 1) {
            hwLayout.findViewById(R.id.group1).setVisibility(VISIBLE);
            hwLayout.findViewById(R.id.group2).setVisibility(GONE);
            state = 2;
        } else if (state == 2) {
            hwLayout.findViewById(R.id.group1).setVisibility(GONE);
            hwLayout.findViewById(R.id.group2).setVisibility(VISIBLE);
            state = 1;
        }
        return this;
    }
}
