package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity;

import java.util.HashMap;
import java.util.Map;

/** Routes of group "wallpaper": the wallpaper detail pager (its extras' names are hidden, so none are typed). */
public class ARouter$$Group$$wallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallpaper/detailActivity", RouteMeta.build(RouteType.ACTIVITY, LazyWallpaperActivity.class, "/wallpaper/detailActivity", "wallpaper", new HashMap<String, Integer>(), -1, Integer.MIN_VALUE));
  }
}
