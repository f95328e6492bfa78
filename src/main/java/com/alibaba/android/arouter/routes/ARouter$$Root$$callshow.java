/*
 * Tells the router that paths in the "callshow" group are found in ARouter$$Group$$callshow, which
 * it loads on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The call-show part's route groups. */
public class ARouter$$Root$$callshow implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("callshow", ARouter$$Group$$callshow.class);
  }
}
