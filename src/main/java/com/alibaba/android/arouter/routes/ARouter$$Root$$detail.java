/*
 * Maps "wallpaper" to ARouter$$Group$$wallpaper, the same class that ARouter$$Root$$local puts for
 * that name, so the order in which the two roots load does not change the result.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The wallpaper detail part's route group. */
public class ARouter$$Root$$detail implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("wallpaper", ARouter$$Group$$wallpaper.class);
  }
}
