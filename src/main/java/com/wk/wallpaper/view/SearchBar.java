/*
 * Builds a search input bar whose layout is picked from the app's active theme, and routes the
 * user's actions to one SearchListener. Pressing the keyboard's search action sends the trimmed
 * text, or a non-default hint, through onSearch; emptying the field fires onClear; the cancel text
 * fires onCancel; tapping the field re-shows the keyboard and fires onClick. The clear icon is
 * shown only while the field holds text. All three constructors run the same initView, and the
 * listener stays null until setListener is called, so every callback checks for null first.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blizzard.tool.utils.ActivityHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.utils.AppConfig;
import com.wk.wallpaper.R;

import org.jetbrains.annotations.NotNull;

public class SearchBar extends FrameLayout implements TextView.OnEditorActionListener {

    /**
     * Public so a host can read or change the text directly; setEditText is the variant that also
     * moves the cursor.
     */
    public EditText etSearch;
    private ImageView ivSearchClear;
    private TextView tvCancel;
    /**
     * Null until setListener; every notification below checks it before calling.
     */
    private SearchListener listener;

    public interface SearchListener {
        /**
         * From onEditorAction, type is always 2.
         */
        void onSearch(String key, int type);

        void onClear();

        void onCancel();

        void onClick();
    }

    public SearchBar(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public SearchBar(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBar(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Default layout, kept when no theme check matches; the checks run in order, so the first
        // matching theme wins.
        int layoutId = R.layout.layout_search_bar;
        if (AppConfig.isGrassTheme()) {
            layoutId = R.layout.layout_search_bar_grass;
        } else if (AppConfig.isPlanetTheme()) {
            layoutId = R.layout.layout_search_bar_planet;
        } else if (AppConfig.isPlayhouseTheme()) {
            layoutId = R.layout.layout_search_bar_playhouse;
        } else if (AppConfig.isEndlessTheme()) {
            layoutId = R.layout.layout_search_bar_endless;
        } else if (AppConfig.isMoonlightTheme()) {
            layoutId = R.layout.layout_search_bar_moonlight;
        } else if (AppConfig.isCoolTheme()) {
            layoutId = R.layout.layout_search_bar_cool;
        } else if (AppConfig.isColorfulTheme()) {
            layoutId = R.layout.layout_search_bar_colorful;
        }
        // Inflates into this bar as root, so every theme layout must contain iv_search_clear,
        // ed_search and tv_cancel, or the listener setup below fails on a null view.
        View view = inflate(context, layoutId, this);
        ivSearchClear = view.findViewById(R.id.iv_search_clear);
        etSearch = view.findViewById(R.id.ed_search);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // Asks for the soft keyboard as soon as the bar is built.
        KeyboardUtils.showSoftInput(etSearch);
        etSearch.setOnEditorActionListener(this);
        tvCancel.setOnClickListener(this::onCancelClick);
        ivSearchClear.setOnClickListener(v -> onClearClick(context, v));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText("") from the clear icon and
                // setEditText, so clearing by icon or deleting the last character by hand both
                // notify onClear and hide the icon.
                if (s.toString().length() == 0) {
                    if (listener != null) listener.onClear();
                    ivSearchClear.setVisibility(GONE);
                } else {
                    ivSearchClear.setVisibility(VISIBLE);
                }
            }
        });
        // Tapping the field shows the keyboard again and notifies onClick.
        etSearch.setOnClickListener(v -> onSearchClick(context, v));
    }

    @SensorsDataInstrumented
    private void onClearClick(Context context, View v) {
        // Emptying the text triggers afterTextChanged, which is what calls onClear and hides the
        // icon; this method does not call onClear itself.
        etSearch.setText("");
        ActivityHelper.showSoftInput(context, etSearch);
        // Reports the tap to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (listener != null) listener.onCancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSearchClick(Context context, View v) {
        ActivityHelper.showSoftInput(context, etSearch);
        if (listener != null) {
            listener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = etSearch.getText().toString().trim();
            // Empty input falls back to the hint, unless it is the default placeholder
            if (key.length() == 0) {
                key = etSearch.getHint().toString().trim();
                // Example: with empty text and a hint "cats" set elsewhere, key becomes "cats"; if
                // the hint equals search_bar_hint_text, nothing is searched.
                if (getResources().getString(R.string.search_bar_hint_text).equals(key)) {
                    return false;
                }
            }
            if (listener != null) {
                listener.onSearch(key, 2);
            }
            // The action counts as handled even when no listener is set.
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setEditBackground(int viewDrawRes) {
        etSearch.setBackgroundResource(viewDrawRes);
    }

    public void setEditText(String keywords) {
        etSearch.setText(keywords);
        // Puts the cursor after the last character; keywords must be non-null.
        etSearch.setSelection(keywords.length());
    }

}
