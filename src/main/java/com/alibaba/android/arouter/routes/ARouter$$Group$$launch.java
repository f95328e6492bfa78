/*
 * Registers the "launch" group's three activity routes, keyed by path, with type codes for the
 * extras each destination reads. ARouter$$Root$$app maps the group name "launch" to this class,
 * which is how the router finds it for paths under /launch.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.wp.host.module.launch.LaunchActivity;
import com.wp.host.module.launch.LaunchAdActivity;
import com.wp.host.module.main.MainActivity;

import java.util.Map;

/** Routes of group "launch": the start screen, the hot-start splash and the main screen. */
public class ARouter$$Group$$launch implements IRouteGroup {
  /**
   * Here each key matches its stored path exactly, case included.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map value is the type code the router uses to read that Intent extra (0 boolean, 3 int, 8 String).
    atlas.put("/launch/LaunchActivity", RouteMeta.build(RouteType.ACTIVITY, LaunchActivity.class, "/launch/LaunchActivity", "launch", new java.util.HashMap<String, Integer>(){{put("track_event", 8); put("track_json", 8); put("launch_page", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/launch/LaunchAdActivity", RouteMeta.build(RouteType.ACTIVITY, LaunchAdActivity.class, "/launch/LaunchAdActivity", "launch", new java.util.HashMap<String, Integer>(){{put("source", 8); put("targetUrl", 8); put("adPosition", 8); }}, -1, Integer.MIN_VALUE));
    // tabId and tabIndex are typed as ints and reloadTab as a boolean.
    atlas.put("/launch/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/launch/mainActivity", "launch", new java.util.HashMap<String, Integer>(){{put("tabId", 3); put("tabIndex", 3); put("reloadTab", 0); }}, -1, Integer.MIN_VALUE));
  }
}
