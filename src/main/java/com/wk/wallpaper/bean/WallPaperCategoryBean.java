/*
 * Serializable holder of one category's id, name and two icon strings, plus a select flag, with
 * plain getters and setters and no checks. Reference fields stay null until set.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/** A wallpaper category of the category API; select marks the label chosen on screen. */
public class WallPaperCategoryBean implements Serializable {

    private int id;
    private String name;
    /**
     * Starts false, so no label counts as chosen until setSelect(true).
     */
    private boolean select;
    private String beforeIcon;
    private String afterIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getBeforeIcon() {
        return beforeIcon;
    }

    public void setBeforeIcon(String beforeIcon) {
        this.beforeIcon = beforeIcon;
    }

    public String getAfterIcon() {
        return afterIcon;
    }

    public void setAfterIcon(String afterIcon) {
        this.afterIcon = afterIcon;
    }
}
