/*
 * Fills the router's route map with this group's one entry, keyed by path, when the router first
 * loads the "callshow" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wk.wallpaper.realpage.callshow.CallShowSettingActivity;

import java.util.Map;

/** Routes of group "callshow": the call-show settings screen. */
public class ARouter$$Group$$callshow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null type map means the router has no typed extras to convert for this route; -1 and
    // Integer.MIN_VALUE are ARouter's default priority and extras.
    atlas.put("/callshow/setting", RouteMeta.build(RouteType.ACTIVITY, CallShowSettingActivity.class, "/callshow/setting", "callshow", null, -1, Integer.MIN_VALUE));
  }
}
