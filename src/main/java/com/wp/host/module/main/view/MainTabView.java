/*
 * Binds a list of MainTabBean settings to the tabs already present in a TabLayout and keeps the
 * selected or unselected look of each tab in step. setTabs stores the list and takes the overall
 * style from the first bean. It then inflates a custom view for each tab, draws tab 0 as selected
 * and adds a selection listener. On each selection the listener sets every tab to the unselected
 * look, then restyles the chosen tab, records its id in selectedTabId, clears its red dot and
 * reports the choice. getCurrentTabPosition and getTabBean read the stored list and id, and a
 * static flag can block all touches for every instance.
 */
package com.wp.host.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tools.base.ui.MainSectionsPagerAdapter;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.wp.host.R;
import com.wp.host.module.main.bean.MainTabBean;
import com.wp.host.StringDecoder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MainTabView extends TabLayout {
    /**
     * Set from the first bean in setTabs; while it is false, disableClipping only acts on tabs
     * marked as center.
     */
    private boolean aroundStyleEnabled;

    private int normalTextColor;   // 默认状态的字体颜色
    /**
     * setTabs replaces this with the first bean's text colour, and setSelectedTextColor can
     * replace it too; a change only shows on tabs restyled afterwards.
     */
    private int selectedTextColor; // 选中状态的字体颜色

    // 当前选中 tab 的 id
    private int selectedTabId;

    @Nullable private MainSectionsPagerAdapter fragmentAdapter;
    /**
     * Kept in the same index order as the tabs; null before setTabs and after the view is
     * detached.
     */
    private List<MainTabBean> tabBeans;

    /**
     * Static, so one call to setStopTabClick affects every MainTabView at once.
     */
    private static boolean stopTabClick; // 是否拦截 tab 的点击

    public MainTabView(Context context) {
        super(context);
        initColors(context);

    }

    /**
     * Reads both colours from resources; in debug mode both are replaced by colours parsed from
     * decoded strings.
     */
    private void initColors(Context context) {
        normalTextColor = getResources().getColor(R.color.main_tab_color_normal);
        selectedTextColor = getResources().getColor(R.color.main_tab_color_selected);
        if(AppConfig.isDebugMode()) {
            selectedTextColor = Color.parseColor(StringDecoder.decode(""));
            normalTextColor = Color.parseColor(StringDecoder.decode(""));
        }
    }

    // 设置 tab 图片
    private void loadTabIcon(Context context, ImageView icon, String iconUrl, int iconResId) {
        // A non-zero resource id wins. Otherwise a URL that ends with the decoded suffix, compared
        // in lower case, goes through Glide's GIF path, and any other URL uses a plain load. Any
        // exception, such as a null URL with id 0, is printed and the icon is left unchanged.
        try {
            if (iconResId != 0) {
                icon.setImageResource(iconResId);
            } else if (iconUrl.toLowerCase().endsWith(StringDecoder.decode(""))) {
                Glide.with(context).asGif().load(iconUrl).into(icon);
            } else {
                Glide.with(context).load(iconUrl).into(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every tab, including the one just selected, the unselected icon, normal colour and
     * regular weight, so applySelectedTab must run after this method. Tabs without a tag or a
     * custom view are skipped.
     */
    private void resetUnselectedTabs() {
        for (int i = 0, len = getTabCount(); i < len; i ++) {
            Tab tempTabView = getTabAt(i);
            if (tempTabView == null) { continue; }
            View tabCustomView = tempTabView.getCustomView();
            if (tabCustomView == null) { continue; }

            MainTabBean tabInfo = (MainTabBean) tempTabView.getTag();
            ImageView tabIcon = tabCustomView.findViewById(R.id.tab_icon);
            if (tabInfo == null || tabIcon == null) {
                continue;
            }
            int tabId = tabInfo.getId();

            tabIcon.setVisibility(View.VISIBLE);
            loadTabIcon(tabIcon.getContext(), tabIcon, tabInfo.getIconUnSelect(), tabInfo.getIconIdUnSelect());
            TextView tabTitleText = tabCustomView.findViewById(R.id.tab_name);
            tabTitleText.setTextColor(normalTextColor);
            tabTitleText.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Only position 0 gets the selected styling and sets selectedTabId, which matches the
     * TabLayout's default selection of the first tab; every other position gets the unselected
     * styling.
     */
    private void setupTabView(int position, MainTabBean tabInfo, View tabCustomView) {
        ImageView tabIcon = tabCustomView.findViewById(R.id.tab_icon);
        TextView tabTitle = tabCustomView.findViewById(R.id.tab_name);
        if (tabInfo == null || tabIcon == null || tabTitle == null) { return; }
        // Debug builds paint each tab's content area with a decoded colour.
        if (AppConfig.isDebugMode()){
            View rlTabContent = tabCustomView.findViewById(R.id.rl_tab_content);
            rlTabContent.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        }
        int tabId = tabInfo.getId();
        Context context = getContext();
        // 第一个 tab
        if (position == 0) {
            if (context instanceof Activity) {
                ((Activity) context).setTitle(tabInfo.getTitle());
            }

            // 默认选中第一个
            selectedTabId = tabId;
            loadTabIcon(context, tabIcon, tabInfo.getIconSelected(), tabInfo.getIconIdSelected());
            tabTitle.setTextColor(selectedTextColor);
            tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (position != 0) {
            // 未选中状态
            loadTabIcon(context, tabIcon, tabInfo.getIconUnSelect(), tabInfo.getIconIdUnSelect());
            tabTitle.setTextColor(normalTextColor);
            tabTitle.setTypeface(Typeface.DEFAULT);
        }
        tabTitle.setText(tabInfo.getTitle());
    }

    /**
     * The title and selectedTabId are updated before checking the custom view, so
     * getCurrentTabPosition still follows the selection even when the tab has no view or icon.
     */
    private void applySelectedTab(Tab selectedTab) {
        if (selectedTab == null) {
            return;
        }

        MainTabBean tabInfo = (MainTabBean) selectedTab.getTag();
        if (tabInfo == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(tabInfo.getTitle());
        }
        selectedTabId = tabInfo.getId();
        View tabCustomView = selectedTab.getCustomView();
        if (tabCustomView == null) {
            return;
        }
        ImageView tabIcon = tabCustomView.findViewById(R.id.tab_icon);
        if (tabIcon == null) {
            return;
        }
        loadTabIcon(tabIcon.getContext(), tabIcon, tabInfo.getIconSelected(), tabInfo.getIconIdSelected());
        TextView tabTitleText = tabCustomView.findViewById(R.id.tab_name);
        tabTitleText.setTextColor(selectedTextColor);
        tabTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Clears the flag on the bean only; no view is redrawn here.
        if (tabInfo.isShowRedPoint()) {
            tabInfo.clearRedPoint();             //去掉此tab小红点 （点击就消失：isShowRedPoint = 0）
        }
    }

    private void setTabCustomView(Tab tabView, MainTabBean tabInfo) {
        // Inflates view_main_tab as the tab's view, which must hold the tab_icon and tab_name
        // views looked up elsewhere.
        tabView.setCustomView(R.layout.view_main_tab);
    }

    // 设置是否拦截 tab 的点击
    public static void setStopTabClick(boolean stopTabClick) {
        MainTabView.stopTabClick = stopTabClick;
    }

    /**
     * Loads the image sized to the full screen width by 57dp and sets it as this view's background
     * once it is ready. Because the load finishes later, it replaces the transparent background
     * that setTabs sets at its end.
     */
    private void setTabLayoutBg(MainTabBean tabBean) {
        String bgImage = tabBean.getBgImage();
        if (TextUtils.isEmpty(bgImage)) { return; }
        Context context = getContext();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = SizeUtils.dp2px(57);
        Glide.with(context)
            .load(bgImage)
            .override(width, height)
            .into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
    }

    /**
     * Searches the list in order for the selected id; for example, with ids [3, 7, 9] and selected
     * id 7 it returns 1, and when no id matches it returns 0. setTabs must have stored a list
     * first.
     */
    public int getCurrentTabPosition() {
        for (int i = 0; i < tabBeans.size(); i ++) {
            if (tabBeans.get(i).getId() == selectedTabId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null for any index outside the list, and also before setTabs or after detach.
     */
    public MainTabBean getTabBean(int position) {
        List<MainTabBean> temp = tabBeans;
        if (temp != null && position > -1 && position < temp.size()) {
            return temp.get(position);
        }
        return null;
    }

    public void preloadTabIcons(List<MainTabBean> tabInfoList) {
        if (tabInfoList == null || tabInfoList.size() == 0) { return; }

        Context applicationContext = getContext().getApplicationContext();
        for (MainTabBean tabInfo : tabInfoList) {
            if (tabInfo == null) { continue; }
            Glide.with(applicationContext)
                .downloadOnly()
                .load(tabInfo.getIconUnSelect())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(applicationContext)
                .downloadOnly()
                .load(tabInfo.getIconSelected())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Drops the adapter and list references, so getTabBean returns null until setTabs is called
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.fragmentAdapter = null;
        this.tabBeans = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning true takes the whole gesture away from the child tab views while clicks are
     * blocked.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stopTabClick) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Consuming the event here stops TabLayout's own touch handling while clicks are blocked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stopTabClick) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    /**
     * Turns off clipping on the tab view's parent and grandparent, on this view and on its parent,
     * so a larger or shifted tab view can draw past its cell. If an ancestor is missing or is not
     * a ViewGroup, the exception is printed and the steps already done stay in place.
     */
    public void disableClipping(View v, boolean isCenter) {
        if (!aroundStyleEnabled && !isCenter) { return; }
        try {
            ViewGroup parent = ((ViewGroup) v.getParent());
            parent.setClipChildren(false);
            ViewGroup grandParent = ((ViewGroup) parent.getParent());
            grandParent.setClipChildren(false);
            //disable clipping in the layout
            setClipChildren(false);
            ((ViewGroup) getParent()).setClipChildren(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tabs must already exist; a bean whose position has no tab is still stored but is not
     * drawn. Each call adds another selection listener.
     */
    public void setTabs(List<MainTabBean> tabBeans) {
        this.tabBeans = tabBeans;
        for (int i = 0, len = tabBeans.size(); i < len; i ++) {
            MainTabBean tabInfo = tabBeans.get(i);
            // The first bean decides the around style, the bar background and the selected colour,
            // before setupTabView draws tab 0 with that colour.
            if (i == 0) { // 第一个 tab 的配置决定整体样式
                aroundStyleEnabled = tabInfo.getAroundStyle() == 1;
                setTabLayoutBg(tabInfo);
                selectedTextColor = tabInfo.getTextColor();
            }
            Tab tabView = getTabAt(i);
            if (tabView == null) { continue; }
            tabView.setTag(tabInfo);
            setTabCustomView(tabView, tabInfo);
            View customView = tabView.getCustomView();
            if (customView == null) { continue; }
            disableClipping(customView, tabInfo.isCenter());
            setupTabView(i, tabInfo, customView);
        }
        // Resetting every tab first and then styling the chosen one means exactly one tab ends up
        // looking selected.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(Tab tab) {
                resetUnselectedTabs();
                applySelectedTab(tab);
                MainTabBean tabBean = (MainTabBean) tab.getTag();
                if (tabBean == null) {
                    // Tracking is called on both paths, so selections with no bean are still
                    // recorded.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                // Sends a stats event whose value is a decoded prefix followed by the tab title,
                // and records the title on its own.
                EventStatsUtil.onEvent(StringDecoder.decode(""), StringDecoder.decode("") + tabBean.getTitle());
                EventStatsUtil.recordTabTitle(tabBean.getTitle());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        // Clears the default background straight away; a background image from the first bean
        // replaces this once its load finishes.
        setBackgroundResource(android.R.color.transparent);
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter fragmentAdapter) {
        this.fragmentAdapter = fragmentAdapter;
    }

    /**
     * Affects only tabs restyled after this call, not the tab currently shown as selected.
     */
    public void setSelectedTextColor(int selectColor) {
        this.selectedTextColor = selectColor;
    }
}
