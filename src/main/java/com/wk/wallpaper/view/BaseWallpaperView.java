/*
 * Abstract ConstraintLayout base for wallpaper detail views: each constructor calls the subclass's
 * initLayout, and the subclass supplies the view binding and wallpaper record. bindFavorite
 * reports the favorite state in two steps: first synchronously from the local favorite store, then
 * through an asynchronous remote query that may update the favorite count. applyWallpaper passes
 * the held record to PreviewLauncher, tagged as coming from the detail page.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;
import com.kylin.room.Db;
import com.kylin.room.FavoriteDao;
import com.kylin.room.data.FavoriteInfo;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.model.WallpaperOperateModel;
import com.wk.wallpaper.realpage.details.view.DetailWallpaperView;
import com.wk.wallpaper.utils.PreviewLauncher;
import com.wp.host.StringDecoder;

import unnamed.UserSession;
import unnamed.WallpaperItem;

public abstract class BaseWallpaperView<VB extends ViewBinding> extends ConstraintLayout implements DetailWallpaperView {

    protected VB binding;
    protected WallPaperSourceBean.RecordsBean data;

    public BaseWallpaperView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Runs inside the base constructor, so any subclass field initializers have not run yet and
     * will overwrite what this method assigns to those fields.
     */
    public abstract void initLayout(Context context);

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    /**
     * Only reached through bindFavorite after its null check on data, so data.getId() has a record
     * to read.
     */
    private FavoriteInfo queryFavorite(FavoriteDao dao) {
        return dao.findById(data.getId());
    }

    public void bindFavorite(FavoriteCallback callback) {
        if (data == null) {
            return;
        }
        // withFavoriteDao returns the lookup result directly, so the local favorite flag reaches
        // the callback before the remote request below is even sent.
        FavoriteInfo info = Db.INSTANCE.withFavoriteDao(this::queryFavorite);
        callback.setFavorite(info != null);
        WallpaperOperateModel.INSTANCE
                .queryFavoriteInfo(data.getId(), data.getType(), UserSession.getUserId(), new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        // The count is updated only when the response has this key; otherwise the
                        // callback keeps its current count.
                        if (jsonObject.containsKey(StringDecoder.decode(""))) {
                            int num = jsonObject.getIntValue(StringDecoder.decode(""));
                            callback.setFavoriteNum(num);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });
    }

    @Override
    public void applyWallpaper(WallpaperItem item, boolean canChange) {
        PreviewLauncher.getInstance().setWallpaper(data, item, canChange, PreviewLauncher.FROM_DETAIL);
    }
}
