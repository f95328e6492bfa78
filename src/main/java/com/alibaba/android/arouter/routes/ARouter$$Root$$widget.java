/*
 * Maps "fake" to ARouter$$Group$$fake, the same entry ARouter$$Root$$local makes, so loading
 * either root or both leaves the router with one identical mapping.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** The "fake" route group of the review-mode AI and static-home screens. */
public class ARouter$$Root$$widget implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("fake", ARouter$$Group$$fake.class);
  }
}
