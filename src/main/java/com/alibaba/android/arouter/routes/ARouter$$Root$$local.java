/*
 * Maps three group names to their route classes. Other roots also put "fake" and "wallpaper" with
 * these same classes, so a later put replaces an entry with an equal value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Route groups of the local-media, settings and about screens. */
public class ARouter$$Root$$local implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("fake", ARouter$$Group$$fake.class);
    routes.put("wallpaper", ARouter$$Group$$wallpaper.class);
  }
}
