/*
 * A plain bean that entries of the config's resolutionList are mapped onto through its getters and
 * setters. The defaults are empty strings and a ratio of 1, so a size whose ratio is missing from
 * the response reads as square.
 */
package com.wk.ai.model.bean;

/** One picture size offered by the server; ratio is height over width. */
public class ResolutionBean {
    private String type = "";
    private String desc = "";
    private float ratio = 1f;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
