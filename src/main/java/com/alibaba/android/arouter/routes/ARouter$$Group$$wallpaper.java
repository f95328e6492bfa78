/*
 * Registers the four activity routes of the "wallpaper" group. Both ARouter$$Root$$detail and
 * ARouter$$Root$$local map that group name to this class, so whichever root the router loads,
 * lookups under /wallpaper reach this same table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telderel.father.ui.UnityPreviewActivity;
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity;
import com.wk.wallpaper.realpage.local.AlbumActivity;
import com.wk.wallpaper.realpage.setting.LazySettingActivity;

import java.util.HashMap;
import java.util.Map;

/** Routes of group "wallpaper" (one table per group, as ARouter expects): settings, the album, the detail pager and the 4D preview (the detail pager's extras' names are hidden, so none are typed). */
public class ARouter$$Group$$wallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallpaper/setting", RouteMeta.build(RouteType.ACTIVITY, LazySettingActivity.class, "/wallpaper/setting", "wallpaper", null, -1, Integer.MIN_VALUE));
    // Each map value is the type code the router uses to read that Intent extra (0 boolean, 3 int, 4 long).
    atlas.put("/wallpaper/album", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/wallpaper/album", "wallpaper", new java.util.HashMap<String, Integer>(){{put("sourceType", 3); put("returnResult", 0); put("maxFileSize", 4); }}, -1, Integer.MIN_VALUE));
    // An empty map, so no extra of this route gets a type code.
    atlas.put("/wallpaper/detailActivity", RouteMeta.build(RouteType.ACTIVITY, LazyWallpaperActivity.class, "/wallpaper/detailActivity", "wallpaper", new HashMap<String, Integer>(), -1, Integer.MIN_VALUE));
    // The 4D preview is registered in this group, so a lookup of its path loads this class, not
    // whatever is registered under the group name unity3d.
    atlas.put("/wallpaper/unityPreview", RouteMeta.build(RouteType.ACTIVITY, UnityPreviewActivity.class, "/wallpaper/unityPreview", "wallpaper", new java.util.HashMap<String, Integer>(){{put("lastPosition", 3); put("wallpaperType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
