/*
 * Binding a record shows its title and decides whether the call-show button appears. The screen
 * calls setFavorite through FavoriteCallback, which updates the button label and fetches the
 * count. Taps change no state here: the favourite button posts the opposite of the shown state and
 * waits for the screen to call setFavorite back. callShowEntrance is static, so every control bar
 * shares it until it is set again.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.model.WallpaperOperateModel;
import com.wk.wallpaper.view.FavoriteCallback;

import org.greenrobot.eventbus.EventBus;

import unnamed.CallShowEvent;
import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;
import unnamed.SettingEvent;
import unnamed.UserSession;

/**
 * The control bar of a detail page: title, favourite (state and the server's count), download, set, and
 * call show (only where the screen was opened as its entrance, for videos). Taps go to the screen as events.
 */
public class LazyControlView extends LinearLayout implements FavoriteCallback {
    /** The set button's request: set the wallpaper the usual way. */
    static final int SETTING_TYPE_SET = 1;

    /**
     * Static: set once for the screen and read by every bar in refresh.
     */
    private static boolean callShowEntrance;

    private final TextView title;
    private final TextView favoriteButton;
    private final TextView favoriteNum;
    private final TextView callShowButton;
    private final View loading;
    private WallPaperSourceBean.RecordsBean data;
    private boolean favorite;

    public LazyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_lazy_control, this);
        title = findViewById(R.id.lazy_control_title);
        favoriteButton = findViewById(R.id.lazy_control_favorite);
        favoriteNum = findViewById(R.id.lazy_control_favorite_num);
        callShowButton = findViewById(R.id.lazy_control_call_show);
        loading = findViewById(R.id.lazy_control_loading);
        favoriteButton.setOnClickListener(v -> {
            FavoriteEvent event = new FavoriteEvent();
            // Asks for the opposite of what is shown; favorite itself changes only when
            // setFavorite is called.
            event.favorite = !favorite;
            EventBus.getDefault().post(event);
        });
        findViewById(R.id.lazy_control_download).setOnClickListener(v -> EventBus.getDefault().post(new DownloadEvent()));
        findViewById(R.id.lazy_control_set).setOnClickListener(
                v -> EventBus.getDefault().post(new SettingEvent(SETTING_TYPE_SET)));
        callShowButton.setOnClickListener(v -> EventBus.getDefault().post(new CallShowEvent()));
    }

    public static void setCallShowEntrance(boolean entrance) {
        callShowEntrance = entrance;
    }

    public void bindData(WallPaperSourceBean.RecordsBean data, String from) {
        this.data = data;
        // Does not touch the favourite state or count; those wait for setFavorite.
        refresh();
    }

    public void refresh() {
        if (data == null) {
            return;
        }
        title.setText(data.getTitle());
        // Shown only for videos (type 1) and only while the entrance flag is set, so a picture
        // never shows it.
        callShowButton.setVisibility(callShowEntrance && data.getType() == 1 ? VISIBLE : GONE);
    }

    /** Shows the state and asks the server for the count that goes with it. */
    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        favoriteButton.setText(favorite ? R.string.detail_favorited : R.string.detail_favorite);
        // Every state change fetches a fresh count, so the shown number follows the server after
        // each toggle.
        startLoading();
    }

    @Override
    public void setFavoriteNum(int num) {
        favoriteNum.setText(String.valueOf(num));
    }

    /** Loads the shown wallpaper's server information: its favourite count. */
    public void startLoading() {
        if (data == null) {
            return;
        }
        // Captured so that a reply arriving after another record was bound is dropped by the id
        // check below.
        long id = data.getId();
        WallpaperOperateModel.INSTANCE.queryFavoriteInfo(id, data.getType(), UserSession.getUserId(),
                new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        // Requires a body with a "count" key and the same record still bound;
                        // otherwise the old number stays.
                        if (info != null && data != null && data.getId() == id && info.containsKey("count")) {
                            setFavoriteNum(info.getIntValue("count"));
                        }
                    }

                    // A failure leaves the shown count as it is.
                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void stop() {
        setLoadingVisibility(false);
    }

    /** State 2: the page's picture or video is showing. */
    public void updatePlayerState(int state) {
        // Only state 2 hides the loading view; other states leave it as it is.
        if (state == 2) {
            setLoadingVisibility(false);
        }
    }

    public void setLoadingVisibility(boolean visible) {
        loading.setVisibility(visible ? VISIBLE : GONE);
    }
}
