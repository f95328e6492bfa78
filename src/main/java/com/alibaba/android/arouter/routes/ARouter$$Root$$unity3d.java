/*
 * Maps the group name "unity3d" to ARouter$$Group$$unity3d, so the router loads that class for
 * paths under /unity3d.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The Unity list's route group: its 4D preview and album. */
public class ARouter$$Root$$unity3d implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("unity3d", ARouter$$Group$$unity3d.class);
  }
}
