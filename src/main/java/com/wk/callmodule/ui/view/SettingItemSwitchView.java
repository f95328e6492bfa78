/*
 * A settings row that inflates a layout holding title, description and content texts, an icon, a
 * right arrow and a switch, all under this RelativeLayout. The constructor reads the
 * SettingItemSwitchView XML attributes once to fill texts, colors, sizes, visibility and the
 * checked state. The public setters show a part and change it afterwards. setEnabled swaps the
 * title and content colors between the stored colors and the disabled color. setOnClickListener
 * wraps the caller's listener so that a click on the row toggles the switch first and then reports
 * the click to Sensors Data tracking.
 */
package com.wk.callmodule.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.view.Switch;
import com.wk.callmodule.R;
import com.wp.host.StringDecoder;

@SuppressLint("UseCompatLoadingForDrawables")
public class SettingItemSwitchView extends RelativeLayout {

    /**
     * Stored colors let setEnabled restore the normal title and content colors after a disabled
     * state; XML attributes may replace them in initAttributes.
     */
    private int titleColor = Color.parseColor(StringDecoder.decode(""));
    /**
     * Text sizes are kept in dp, converted from the attribute's pixel value in initAttributes.
     */
    private int titleSize = 14;
    private int desColor = Color.parseColor(StringDecoder.decode(""));
    private int desSize = 13;
    private int contentColor = Color.parseColor(StringDecoder.decode(""));
    private int disabledColor = Color.parseColor(StringDecoder.decode(""));
    private int contentSize = 14;

    /**
     * The child views are assigned only in initAttributes, so every getter and setter relies on
     * the constructor having inflated the layout.
     */
    private TextView titleText;
    private TextView desText;
    private TextView contentText;
    private ImageView iconImage;
    private ImageView arrowImage;
    private Switch switchButton;

    public SettingItemSwitchView(Context context) {
        this(context, null);
    }

    /**
     * XML inflation enters here; both shorter constructors end in the three-argument one, so
     * initAttributes runs on every path.
     */
    public SettingItemSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Returns the content text as set by the content attribute or the content setters.
     */
    public CharSequence getContent() {
        return contentText.getText();
    }

    public CharSequence getDes() {
        return desText.getText();
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    /**
     * Reads the switch directly, so after a row click it already holds the toggled value.
     */
    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    @SuppressLint("NonConstantResourceId")
    private void initAttributes(Context context, AttributeSet attrs) {
        // Child views are inflated only inside this block, so all child lookups depend on it.
        TypedArray array = context.obtainStyledAttributes(attrs,  R.styleable.SettingItemSwitchView);
        if (array != null) {
            // Inflating with a null root drops the layout root's own params; addView then makes
            // the row fill this view in both directions.
            View layout = LayoutInflater.from(context).inflate(R.layout.setting_item_switch_view, null);
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            titleText = layout.findViewById(R.id.tv_coin_tip);
            desText = layout.findViewById(R.id.tv_des);
            contentText = layout.findViewById(R.id.tv_content);
            iconImage = layout.findViewById(R.id.iv_icon);
            arrowImage = layout.findViewById(R.id.iv_right_arrow);
            switchButton = layout.findViewById(R.id.switch_btn);
            // Applies four fixed colors to the switch before any attribute is read.
            switchButton.setColors(
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")));

            // Iterates only the attributes that are actually set, so any attribute left out keeps
            // the inflated layout's default for that child.
            for (int i = 0; i < array.getIndexCount(); i++) {
                int index = array.getIndex(i);
                if (index == R.styleable.SettingItemSwitchView_item_title) {
                    String text = array.getString(index);
                    // An empty or missing title leaves the title view's visibility as the layout
                    // defines it.
                    if (!TextUtils.isEmpty(text)) {
                        titleText.setText(text);
                        titleText.setVisibility(View.VISIBLE);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_title_color) {
                    // The -1 default marks the attribute as unreadable, and in that case the
                    // stored color stays unchanged.
                    int color = array.getColor(index, -1);
                    if (color != -1) {
                        titleColor = color;
                        titleText.setTextColor(color);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_disabled_color) {
                    // The disabled color is only stored here and takes effect when
                    // setEnabled(false) is called.
                    int color = array.getColor(index, -1);
                    if (color != -1) {
                        disabledColor = color;
                    }
                } else if (index == R.styleable.SettingItemSwitchView_title_size) {
                    int size = array.getDimensionPixelSize(index, -1);
                    if (size != -1) {
                        // Pixels are converted to dp before setTextSize, which uses scaled-pixel
                        // units. For example, 42 px at density 3 becomes 14.
                        titleSize = SizeUtils.px2dp(size);
                        titleText.setTextSize(titleSize);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_item_des) {
                    String text = array.getString(index);
                    if (!TextUtils.isEmpty(text)) {
                        desText.setText(text);
                        desText.setVisibility(View.VISIBLE);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_des_color) {
                    int color = array.getColor(index, -1);
                    if (color != -1) {
                        desColor = color;
                        desText.setTextColor(color);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_des_size) {
                    int size = array.getDimensionPixelSize(index, -1);
                    if (size != -1) {
                        desSize = SizeUtils.px2dp(size);
                        desText.setTextSize(desSize);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_item_content) {
                    String text = array.getString(index);
                    if (!TextUtils.isEmpty(text)) {
                        contentText.setText(text);
                        contentText.setVisibility(View.VISIBLE);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_content_color) {
                    int color = array.getColor(index, -1);
                    if (color != -1) {
                        contentColor = color;
                        contentText.setTextColor(color);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_content_size) {
                    int size = array.getDimensionPixelSize(index, -1);
                    if (size != -1) {
                        contentSize = SizeUtils.px2dp(size);
                        contentText.setTextSize(contentSize);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_item_icon) {
                    int resId = array.getResourceId(index, -1);
                    if (resId != -1) {
                        iconImage.setVisibility(VISIBLE);
                        iconImage.setImageResource(resId);
                    }
                } else if (index == R.styleable.SettingItemSwitchView_show_switch) {
                    // When show_switch is false the switch is removed from layout (GONE), not just
                    // hidden.
                    boolean showSwitch = array.getBoolean(index, false);
                    switchButton.setVisibility(showSwitch ? VISIBLE : GONE);
                } else if (index == R.styleable.SettingItemSwitchView_show_arrow) {
                    boolean showArrow = array.getBoolean(index, false);
                    arrowImage.setVisibility(showArrow ? VISIBLE : GONE);
                }  else if (index == R.styleable.SettingItemSwitchView_checked) {
                    // Setting the checked state here does not change the switch's visibility,
                    // unlike setChecked.
                    boolean checked = array.getBoolean(index, false);
                    switchButton.setChecked(checked);
                }
            }
            // Returns the TypedArray to the system; it must not be read after this.
            array.recycle();
        }

    }

    /**
     * Shows the content with a red dot drawn on its left and 4 dp of padding. Passing false does
     * not clear a dot left by an earlier call.
     */
    public void setContentWithRedDot(CharSequence content, boolean isNeedRedPoint) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
        if (isNeedRedPoint) {
            contentText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.mine_item_red_point),
                    null, null, null);
            contentText.setCompoundDrawablePadding(SizeUtils.dp2px(4));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Like setContentWithRedDot, but the dot sits to the right of the title with 2 dp of padding.
     */
    public void setTitleWithRedDot(CharSequence title, boolean isNeedRedPoint) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        if (isNeedRedPoint) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.mine_item_red_point),
                    null);
            titleText.setCompoundDrawablePadding(SizeUtils.dp2px(2));
        }
    }

    /**
     * Forces the switch visible, which overrides a false show_switch attribute.
     */
    public void setChecked(boolean checked) {
        switchButton.setVisibility(VISIBLE);
        switchButton.setChecked(checked);
    }

    public void setContent(CharSequence content) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
    }

    public void setDes(CharSequence des) {
        desText.setVisibility(View.VISIBLE);
        desText.setText(des);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            titleText.setTextColor(titleColor);
            contentText.setTextColor(contentColor);
        } else {
            titleText.setTextColor(disabledColor);
            contentText.setTextColor(disabledColor);
        }
    }

    public void setIcon(int icon) {
        iconImage.setVisibility(VISIBLE);
        iconImage.setImageResource(icon);
    }

    /**
     * The wrapper is installed even for a null listener, so a click on the row always toggles the
     * switch.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean checked = switchButton.isChecked();
                // Toggling before the callback means the listener sees the new state through
                // isSwitchChecked. The toggle also happens while the switch is GONE.
                switchButton.setChecked(!checked);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // The click is reported to Sensors Data tracking after the caller's listener
                // returns.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the title even if the layout had hidden it, then sets its text.
     */
    public void setTitle(CharSequence title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }
}
