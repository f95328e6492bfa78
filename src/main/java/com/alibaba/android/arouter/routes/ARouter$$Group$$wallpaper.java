package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wk.wallpaper.realpage.setting.LazySettingActivity;

import java.util.Map;

/** Routes of group "wallpaper" (one table per group, as ARouter expects): the settings screen. */
public class ARouter$$Group$$wallpaper implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wallpaper/setting", RouteMeta.build(RouteType.ACTIVITY, LazySettingActivity.class, "/wallpaper/setting", "wallpaper", null, -1, Integer.MIN_VALUE));
  }
}
