/*
 * Draws a button-like row made of a left icon and a text inside a container, inflated from one
 * layout. Each setter picks an icon or background drawable and writes a fixed label into the text
 * view. That text view is public, so callers can also change it directly.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.callmodule.R;
import com.wp.host.StringDecoder;

public class ImageTextView extends LinearLayout {

    private ImageView leftIcon;
    public TextView contentView;
    private LinearLayout buttonContainer;

    public ImageTextView(Context context) {
        this(context, null);
    }

    /**
     * Hides the icon, so only the label remains in the row.
     */
    public void setTextOnly() {
        leftIcon.setVisibility(GONE);
        contentView.setText(StringDecoder.decode(""));
    }

    public void reset() {

    }

    public void hideIconText() {
        leftIcon.setVisibility(GONE);
        contentView.setText(StringDecoder.decode(""));
    }

    public void setAdIcon() {
        leftIcon.setImageResource(R.drawable.icon_sys_ad_black_24);
        contentView.setText(StringDecoder.decode(""));
    }

    public void setPhoneIcon() {
        leftIcon.setImageResource(R.drawable.icon_phone_black_24);
        contentView.setText(StringDecoder.decode(""));
    }

    /**
     * True selects the plain set background and false the gradient one. Each branch writes its own
     * label, and the icon is the same in both cases.
     */
    public void setWechatResource(boolean ifSettedSuccess) {
        if (ifSettedSuccess) {
            buttonContainer.setBackgroundResource(R.drawable.bg_btn_setted);
            contentView.setText(StringDecoder.decode(""));
        } else {
            buttonContainer.setBackgroundResource(R.drawable.bg_btn_wx_call_gradient_trial_horizontal);
            contentView.setText(StringDecoder.decode(""));
        }
        leftIcon.setImageResource(R.drawable.icon_wechat_black_24);
    }

    public void setThemeResource(boolean isThemeColored) {
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The returned service is cast to LayoutInflater. Inflating with this as the root attaches
        // the layout's views as children, so the lookups below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        inflater.inflate(R.layout.view_image_text, this);

        buttonContainer = findViewById(R.id.ll_btn_container);
        leftIcon = findViewById(R.id.iv_left_icon);
        contentView = findViewById(R.id.tv_content);
    }
}
