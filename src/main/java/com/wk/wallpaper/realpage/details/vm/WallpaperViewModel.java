/*
 * The screen first calls loadAtPosition, which publishes the target position and any handed-over
 * list; without one, loadInitial fetches the first page. loadPage fetches further pages as the
 * user nears the end. Every reply goes through pageResponse, which clears loading, sets noMore and
 * bumps page before publishing. The category comes from the constructor argument or, when that is
 * negative, from the tap extra. Free settings live in a private SharedPreferences file;
 * refreshData reads them and consumeFreeSetting spends them.
 */
package com.wk.wallpaper.realpage.details.vm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.NetRequest;
import com.blizzard.tool.network.response.IResponse;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.utils.PreviewDataHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiPaths;

/**
 * The detail screen's list: the one a list page handed over through PreviewDataHolder, or pages from the
 * server (a category's, or a keyword's). The tapped position comes with the list page's tap ("lastPagePosition"),
 * its category as "paperId". Also reports views and keeps the free-setting allowance (settings the user may
 * make without VIP; nothing grants any in this build).
 */
public class WallpaperViewModel {
    /** The tap extras of the home grid's route to this screen. */
    static final String EXTRA_POSITION = "lastPagePosition";
    static final String EXTRA_CATEGORY = "paperId";
    private static final String PREFS = "wallpaper_detail";
    private static final String KEY_FREE_SETTINGS = "free_settings";

    public final MutableLiveData<List<WallPaperSourceBean.RecordsBean>> recordsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();
    public final MutableLiveData<SettingState> settingLiveData = new MutableLiveData<>();
    /** Pages published so far (1 = the first list). */
    public int page;
    /** 0 while the list to publish is the first one (the screen then goes to the tapped position), 1 for a later page. */
    public int loadState;
    /**
     * Set while a request is in flight and cleared by either reply; loadInitial and loadPage do
     * nothing meanwhile.
     */
    public boolean loading;

    private final Activity activity;
    private final int categoryId;
    /**
     * Set once a page comes back empty, after which loadPage stops asking.
     */
    private boolean noMore;

    public static class SettingState {
        private final int freeSettings;

        SettingState(int freeSettings) {
            this.freeSettings = freeSettings;
        }

        public boolean isFreeSetting() {
            return freeSettings > 0;
        }
    }

    public WallpaperViewModel(Activity activity, int categoryId) {
        this.activity = activity;
        int fromTap = -1;
        String category = activity.getIntent().getStringExtra(EXTRA_CATEGORY);
        // Only all-digit text is parsed, so "42" gives 42; anything else leaves -1.
        if (category != null && TextUtils.isDigitsOnly(category) && !category.isEmpty()) {
            fromTap = Integer.parseInt(category);
        }
        // A non-negative argument wins. For example, -1 with "42" in the intent gives 42, while -1
        // with no extra leaves -1, for which request sends nothing.
        this.categoryId = categoryId >= 0 ? categoryId : fromTap;
    }

    /** Sets the position to show (the tapped one when none is given) and shows the handed-over list. */
    public void loadAtPosition(int position) {
        loadState = 0;
        // A negative position falls back to the tapped one, and to 0 when the intent has none.
        positionLiveData.setValue(position >= 0 ? position : activity.getIntent().getIntExtra(EXTRA_POSITION, 0));
        List<WallPaperSourceBean.RecordsBean> handed = PreviewDataHolder.INSTANCE.getPreviewList();
        if (!handed.isEmpty()) {
            page = 1;
            // published after the position, which observers get first
            recordsLiveData.postValue(handed);
        }
    }

    /** Without a handed-over list, the first page from the server. */
    public void loadInitial() {
        // Runs only before any list was published and not during a load; asks for 20 records from
        // offset 0.
        if (page == 0 && !loading) {
            request(null, 0, 20);
        }
    }

    /** One wallpaper by its id. */
    public void loadByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The reply is treated like a page: it bumps page and is published through
        // recordsLiveData.
        loading = true;
        NetRequest.create(ApiPaths.WALLPAPER).param("id", key).execute(pageResponse());
    }

    /** Loads the next page once the shown position is within three of the end. */
    public void loadPage(String keyword, int position, int offset, int sortType, int pageIndex, int listMode,
                         int pageSize) {
        // For example, with offset 20, position 17 and later trigger a load and 16 does not; a
        // running load or an earlier empty page also blocks it.
        if (loading || noMore || position < offset - 3) {
            return;
        }
        loadState = 1;
        request(keyword, offset, pageSize);
    }

    private void request(String keyword, int offset, int pageSize) {
        NetRequest request;
        // A keyword wins over the category; with neither, nothing is sent and loading stays false.
        if (!TextUtils.isEmpty(keyword)) {
            request = NetRequest.create(ApiPaths.SEARCH).param("keyword", keyword);
        } else if (categoryId >= 0) {
            request = NetRequest.create(ApiPaths.WALLPAPERS).param("categoryId", categoryId);
        } else {
            return;
        }
        loading = true;
        request.param("offset", offset).param("size", pageSize).execute(pageResponse());
    }

    private IResponse<WallPaperSourceBean> pageResponse() {
        return new IResponse<WallPaperSourceBean>() {
            @Override
            public void onSuccess(WallPaperSourceBean data) {
                loading = false;
                List<WallPaperSourceBean.RecordsBean> records =
                        data == null || data.getRecords() == null ? new ArrayList<>() : data.getRecords();
                // An empty or missing page ends paging, and any later non-empty page re-enables
                // it.
                noMore = records.isEmpty();
                page++;
                // Each page replaces the previous value, so observers see one page per value, not
                // the whole list.
                recordsLiveData.setValue(records);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure leaves page, noMore and the published list unchanged, so the next
                // loadPage call simply tries again.
                loading = false;
            }
        };
    }

    public void reportView(long id, String type) {
        NetRequest.create(ApiPaths.REPORT_VIEW).param("id", id).param("type", type).execute((IResponse<JSONObject>) null);
    }

    public void refreshData() {
        settingLiveData.setValue(new SettingState(prefs().getInt(KEY_FREE_SETTINGS, 0)));
    }

    public void consumeFreeSetting() {
        // Never goes below zero: with 0 left, spending one keeps 0. apply writes in the background
        // while the new count is published at once.
        int left = Math.max(0, prefs().getInt(KEY_FREE_SETTINGS, 0) - 1);
        prefs().edit().putInt(KEY_FREE_SETTINGS, left).apply();
        settingLiveData.setValue(new SettingState(left));
    }

    /** The handed-over list is used up. */
    public void clearRecords() {
        // Clears the holder shared with the list page.
        PreviewDataHolder.INSTANCE.clear();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
