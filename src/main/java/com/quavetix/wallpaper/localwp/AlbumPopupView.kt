package com.quavetix.wallpaper.localwp

import android.content.Context
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean

/** The review-mode album's folder drop-down: the same list. */
class AlbumPopupView(context: Context, groups: List<Map.Entry<String, ArrayList<RecordsBean>>>, onSelect: (Int) -> Unit) :
    com.wk.wallpaper.realpage.local.AlbumPopupView(context, groups, onSelect)
