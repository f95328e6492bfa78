/*
 * Holds one wallpaper collection for serialization and JSON mapping: background, text, category
 * id, type, title and its wallpaper records. It has only plain accessors and a toString that joins
 * every field in declaration order.
 */
package com.wk.wallpaper.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.wp.host.StringDecoder;

import java.io.Serializable;
import java.util.List;

public class CollectionBean implements Serializable {

    private String backGround;
    private String text;
    private int categoryId;
    private int type;
    private String title;
    /**
     * fastjson reads and writes the JSON key wallpaperList into this field, whose accessors use
     * the name wallpaperInfoDtos.
     */
    @JSONField(name = "wallpaperList")
    private List<WallPaperSourceBean.RecordsBean> wallpaperInfoDtos;


    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<WallPaperSourceBean.RecordsBean> getWallpaperInfoDtos() {
        return wallpaperInfoDtos;
    }

    public void setWallpaperInfoDtos(List<WallPaperSourceBean.RecordsBean> wallpaperInfoDtos) {
        this.wallpaperInfoDtos = wallpaperInfoDtos;
    }

    @Override
    public String toString() {
        // Quoted string fields get a closing quote and the two int fields do not. Null fields
        // print as null, and the list prints through its own toString.
        return StringDecoder.decode("") +
                backGround + '\'' +
                StringDecoder.decode("") + text + '\'' +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + type +
                StringDecoder.decode("") + title + '\'' +
                StringDecoder.decode("") + wallpaperInfoDtos +
                '}';
    }
}
