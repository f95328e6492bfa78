/*
 * Only the "launch" group belongs to this root, so every other group must be mapped by another
 * root class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The app module's route groups, each loaded on the first lookup of a path in it. */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("launch", ARouter$$Group$$launch.class);
  }
}
