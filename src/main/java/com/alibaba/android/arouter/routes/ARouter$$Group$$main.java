/*
 * Adds the "main" group's two activity routes, neither with typed extras; ARouter$$Root$$local
 * maps the group name "main" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wk.wallpaper.realpage.aboutus.AboutusActivity;
import com.wk.wallpaper.realpage.aboutus.FakeAboutusActivity;

import java.util.Map;

/** Routes of group "main": the about page and its review-mode twin. */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/AboutusPage", RouteMeta.build(RouteType.ACTIVITY, AboutusActivity.class, "/main/aboutuspage", "main", null, -1, Integer.MIN_VALUE));
    // The path /main/SettingActivity opens FakeAboutusActivity, so anything navigating to that
    // path gets this activity.
    atlas.put("/main/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, FakeAboutusActivity.class, "/main/settingactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
