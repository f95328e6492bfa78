/*
 * One page of the detail pager for a 4D wallpaper, showing the item in a full-size, center-cropped
 * ImageView. bindData keeps the record for getData and getWallpaperType and starts the image load;
 * the visibility hook has nothing to do.
 */
package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.DetailWallpaperView;

/** A 4D wallpaper's page in the detail pager: its preview picture. */
public class Lazy4dWallpaperView extends FrameLayout implements DetailWallpaperView {
    private final ImageView preview;
    private WallPaperSourceBean.RecordsBean data;

    public Lazy4dWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    @Override
    public int getWallpaperType() {
        // Before bindData runs there is no record, so the type reads 0.
        return data == null ? 0 : data.getType();
    }

    @Override
    public void setUserVisible(boolean visible) {
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data, int displayMode, String from) {
        this.data = data;
        // Glide loads the small source URL, so the page shows a thumbnail; displayMode and from do
        // not change what is shown.
        Glide.with(getContext()).load(data.getSourceUrlSmall()).into(preview);
    }

    /** The page went off screen; a picture has nothing to pause. */
    public void pause() {
    }
}
