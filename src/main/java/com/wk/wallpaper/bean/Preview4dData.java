/*
 * Serializable holder for one 4D wallpaper, with plain getters and setters and no checks. Any
 * field stays null until set, and being Serializable it can travel in an Intent or Bundle.
 */
package com.wk.wallpaper.bean;

import java.io.Serializable;

/**
 * The detail of a 4D wallpaper: its scene asset and preview image, downloaded before it is shown.
 * The 4D view names the wallpaper's folder after the asset's file name (see WallpaperFileHelper).
 */
public class Preview4dData implements Serializable {

    /**
     * A string id, unlike the int id of WallPaperCategoryBean.
     */
    private String id;
    private String previewUrl;
    private String assetUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}
