/*
 * Holds the settings for one main-screen tab. Its fields are filled from JSON through fastjson,
 * with the id also read from "markId", and local resource ids can be set as well. MainTabView
 * reads these settings to draw the tab's icons, title colour, background, clipping and red-dot
 * state, and it writes the red-dot flag back when the tab is chosen.
 */
package com.wp.host.module.main.bean;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.Utils;
import com.tools.base.utils.AppConfig;
import com.wp.host.R;
import com.wp.host.StringDecoder;

import java.io.Serializable;

/**
 * Keeps R8/ProGuard from stripping or renaming the fields, because the JSON binding finds them by
 * reflection.
 */
@Keep
public class MainTabBean implements Serializable {
    /**
     * Only the first tab's value is used, as the background of the whole tab bar; a null or empty
     * value leaves the background unchanged.
     */
    private String bgImage;

    //----------------------被选中----------------------
    private String iconSelected; // 选中图标
    /**
     * When this is non-zero it wins over iconSelected, because MainTabView loads the resource id
     * first and only falls back to the URL when the id is 0.
     */
    private int iconIdSelected; // 选中图标的资源id（如果有）

    //----------------------未被选中----------------------
    private String iconUnSelect; // 未选中的图标
    /**
     * Same rule as iconIdSelected, applied to the unselected icon.
     */
    private int iconIdUnSelect; // 未选中图标的资源id（如果有）

    //----------------------主模块通用配置----------------------
    @JSONField(
        name = "id",
        alternateNames = {"id", "markId"}
    )
    private int id; // id

    /**
     * Shown as the tab label, set as the Activity title when the tab is selected, and sent with
     * the tab-selection stats event.
     */
    private String title; // 这个页签的名字

    /**
     * MainTabView picks a local or a network icon by whether the resource id is non-zero, not by
     * this flag.
     */
    private boolean isResId; //是否本地图标 true：本地图标  false：网络图标
    private int type; // 模块类型 type
    private String url; // 模块链接
    private int index;
    /**
     * When true, MainTabView turns off clipping around this tab even if the around style is off.
     */
    private boolean center;
    private String style;
    /**
     * Stored as a raw colour string and parsed on every call to getTextColor; only the first tab's
     * value becomes the selected text colour.
     */
    private String textColor;
    private int showType;
    /**
     * Only the value 1 counts as showing the dot, so a value such as 2 reads as false in
     * isShowRedPoint().
     */
    private int isShowRedPoint; // 是否显示小红点 1 ：有，0 ：没有
    private boolean isShowDefault; //是否显示默认状态
    /**
     * A value of 1 on the first tab turns clipping off for every tab's view.
     */
    private int aroundStyle;
    /**
     * Starts as true, so a bean parsed from JSON without this field counts as valid.
     */
    private boolean isValid = true; //是否有效

    /**
     * MainTabView calls this when the tab is selected; it changes only this flag and does not
     * touch any view.
     */
    public void clearRedPoint() {
        setIsShowRedPoint(0); // 点击就消失
    }

    public int getAroundStyle() {
        return aroundStyle;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getIconIdSelected() {
        return iconIdSelected;
    }

    public int getIconIdUnSelect() {
        return iconIdUnSelect;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public String getIconUnSelect() {
        return iconUnSelect;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getIsShowRedPoint() {
        return isShowRedPoint;
    }

    public int getShowType() {
        return showType;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Parses the text with Color.parseColor; for example "#FF0000" returns 0xFFFF0000. A null,
     * empty or badly formed value throws, and the catch returns a fallback colour instead.
     */
    public int getTextColor() {
        try {
            // 解析配置的文字颜色
            return Color.parseColor(textColor);
        } catch (Exception e) {
            // 如果发生异常，返回默认颜色
            if (AppConfig.isDebugMode()) {
                // In debug mode the fallback comes from a decoded string instead of the colour
                // resource. An exception thrown inside this catch block is passed on to the
                // caller.
                return Color.parseColor(StringDecoder.decode(""));

            }
            // Release fallback: the same resource colour that MainTabView uses for selected
            // titles.
            return Utils.getApp().getResources().getColor(R.color.main_tab_color_selected);
        }
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCenter() {
        return center;
    }

    public boolean isResId() {
        return isResId;
    }

    public boolean isShowDefault() {
        return isShowDefault;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint == 1;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setAroundStyle(int aroundStyle) {
        this.aroundStyle = aroundStyle;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setIconIdSelected(int iconIdSelected) {
        this.iconIdSelected = iconIdSelected;
    }

    public void setIconIdUnSelect(int iconIdUnSelect) {
        this.iconIdUnSelect = iconIdUnSelect;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setIconUnSelect(String iconUnSelect) {
        this.iconUnSelect = iconUnSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsShowRedPoint(int isShowRedPoint) {
        this.isShowRedPoint = isShowRedPoint;
    }

    public void setResId(boolean resId) {
        isResId = resId;
    }

    public void setShowDefault(boolean showDefault) {
        isShowDefault = showDefault;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }


}
