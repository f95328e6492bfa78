/*
 * Feeds wallpaper detail pages to a RecyclerView, one item per record, inflating a static, dynamic
 * or 4D layout according to each record's type. Records arrive through updateRecords, which
 * appends with a range insert when the list grows, or through replaceRecords, which always
 * refreshes everything. Each holder looks up its DetailWallpaperView once, and binding passes the
 * record, display mode and page source to it. The adapter remembers the most recently attached
 * wallpaper view so that callers can stop its playback through stopCurrentView.
 */
package com.wk.wallpaper.realpage.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blizzard.tool.utils.LogUtils;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.DetailWallpaperView;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LazyWallpaperAdapter extends RecyclerView.Adapter<LazyWallpaperAdapter.WallpaperViewHolder> {

    private static final int TYPE_DYNAMIC = 2;
    private static final int TYPE_STATIC = 1;
    private static final int TYPE_4D = 3;
    private final Context context;
    private List<WallPaperSourceBean.RecordsBean> records = new ArrayList<>();
    private int viewType;
    private boolean enabled;
    private int displayMode;
    //记录当前展示的view
    private DetailWallpaperView currentView = null;
    private String pageSource = "";

    public LazyWallpaperAdapter(Context context, int displayMode, String pageSource) {
        this.context = context;
        this.displayMode = displayMode;
        this.pageSource = pageSource;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        WallPaperSourceBean.RecordsBean recordsBean = records.get(position);
        // Record type 1 maps to the dynamic layout and type 2 to the static one; any other value
        // falls through to the 4D layout.
        if (recordsBean.getType() == 1)//动态
        {
            return TYPE_DYNAMIC;
        } else if (recordsBean.getType() == 2)//静态
        {
            return TYPE_STATIC;
        }
        return TYPE_4D;
    }

    public void stopCurrentView() {
        if (currentView != null) {
            currentView.stopPlayback();
        }
    }

    public void updateRecords(List<WallPaperSourceBean.RecordsBean> newRecords) {
        int oldSize = records.size();
        records.clear();
        records.addAll(newRecords);
        // Growing assumes the old records are an unchanged prefix: going from 10 to 15 records
        // notifies 5 items inserted at position 10 without rebinding the first 10, while an equal
        // or smaller list triggers a full refresh.
        if (newRecords.size() > oldSize) {
            notifyItemRangeInserted(oldSize, newRecords.size() - oldSize);
        } else {
            notifyDataSetChanged();
        }

    }

    public void replaceRecords(List<WallPaperSourceBean.RecordsBean> newRecords) {
        records.clear();
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    /**
     * Hash codes of every holder ever bound; only its size is logged, and the set is never
     * cleared.
     */
    private Set<Integer> boundViewHashes = new HashSet<>();

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        LogUtils.logd(getClass().getSimpleName(), StringDecoder.decode("") + position);
        boundViewHashes.add(holder.hashCode());
        LogUtils.logd(getClass().getSimpleName(), StringDecoder.decode("") + boundViewHashes.size());

        // wallpaperView is null when the inflated layout lacks the expected id, in which case the
        // item stays unbound.
        if (holder.wallpaperView == null) return;
        WallPaperSourceBean.RecordsBean recordsBean = records.get(position);
        holder.wallpaperView.bindData(recordsBean, displayMode, pageSource);
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtils.logd(getClass().getSimpleName(), StringDecoder.decode(""));
        View view;
        this.viewType = viewType;
        if (viewType == TYPE_4D) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_4d_lazy, parent, false);
        } else if (viewType == TYPE_DYNAMIC) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_dynamic_lazy, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_detail_static_lazy, parent, false);
        }
        return new WallpaperViewHolder(view, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WallpaperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.wallpaperView != null) {
            // Later attachments overwrite earlier ones, so currentView is the last view attached,
            // and it is not cleared on detach.
            currentView = holder.wallpaperView;
        }
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private final DetailWallpaperView wallpaperView;

        public WallpaperViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The view id looked up here must match the layout that onCreateViewHolder inflated
            // for the same viewType.
            if (viewType == TYPE_STATIC) {
                wallpaperView = itemView.findViewById(R.id.staticWallpaperView);
            } else if (viewType == TYPE_DYNAMIC) {
                wallpaperView = itemView.findViewById(R.id.dynamicWallpaperView);
            } else {
                wallpaperView = itemView.findViewById(R.id.preview4dWallpaperView);
            }
        }


    }
}
