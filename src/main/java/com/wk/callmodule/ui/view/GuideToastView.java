/*
 * Builds a guide card from one layout that holds two alternative sections, shown one at a time by
 * setVivoStyle. Each section repeats the app logo, the app name and a content text. The
 * constructor looks up the app name from the package once and writes it into both app-name views.
 * The chained setters then put the logo into both image views and the content into the text views.
 * Each setter returns this, so calls can be strung together.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.blizzard.tool.utils.AppNameUtils;
import com.wk.callmodule.R;
import com.wp.host.StringDecoder;

public class GuideToastView extends FrameLayout {

    private ImageView logoView;
    private ImageView logoTipsView;
    private TextView contentView;
    private TextView appNameTipsView;
    private TextView permissionNameTipsView;
    private TextView permissionNameView;
    private TextView appNameView;

    /**
     * These are two sibling sections from the layout, and setVivoStyle keeps exactly one of them
     * visible.
     */
    private View normalLayout;
    private View vivoLayout;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and the app-name
     * lookup happen once per instance.
     */
    public GuideToastView(@NonNull Context context) {
        this(context, null);
    }

    public GuideToastView setLogoResource(int logoResource) {
        logoView.setImageResource(logoResource);
        logoTipsView.setImageResource(logoResource);
        return this;
    }

    public GuideToastView setLogoDrawable(Drawable logoDrawable) {
        logoView.setImageDrawable(logoDrawable);
        logoTipsView.setImageDrawable(logoDrawable);
        return this;
    }

    public GuideToastView setVivoStyle(boolean enable) {
        if (enable) {
            normalLayout.setVisibility(GONE);
            vivoLayout.setVisibility(VISIBLE);
        } else {
            normalLayout.setVisibility(VISIBLE);
            vivoLayout.setVisibility(GONE);
        }
        return this;
    }

    /**
     * The same text goes three ways: plain into the content view, wrapped in fixed prefix and
     * suffix strings into the tips view, and bare into the name view.
     */
    public GuideToastView setContent(CharSequence content) {
        contentView.setText(content);
        permissionNameTipsView.setText(StringDecoder.decode("") + content + StringDecoder.decode(""));
        permissionNameView.setText(content);
        return this;
    }

    /**
     * This touches only the content view, which it fills with HTML parsed in legacy mode. The two
     * permission views keep whatever setContent last wrote.
     */
    public GuideToastView setContentHtml(String content) {
        contentView.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        return this;
    }

    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GuideToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.guide_toast_view, this, true);
        normalLayout = findViewById(R.id.normalLayout);
        vivoLayout = findViewById(R.id.vivoLayout);
        contentView = findViewById(R.id.content);
        logoView = findViewById(R.id.logo);
        logoTipsView = findViewById(R.id.logo_tips);
        appNameTipsView = findViewById(R.id.appNameTips);
        appNameView = findViewById(R.id.appName);
        permissionNameTipsView = findViewById(R.id.permissionNameTips);
        permissionNameView = findViewById(R.id.permissionName);

        // The app name is resolved for this app's own package. It fills the wrapped tips view and
        // the bare name view, mirroring how setContent fills the permission views.
        String appName = AppNameUtils.getAppName(context, context.getPackageName());
        appNameTipsView.setText(StringDecoder.decode("") + appName + StringDecoder.decode(""));
        appNameView.setText(appName);
    }
}
