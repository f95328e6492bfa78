package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavetix.wallpaper.localwp.AlbumActivity;

import java.util.Map;

/** Routes of group "fake" (the review-mode screens): the album. */
public class ARouter$$Group$$fake implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map value is the type code the router uses to read that Intent extra (0 boolean, 3 int, 4 long).
    atlas.put("/fake/album", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/fake/album", "fake", new java.util.HashMap<String, Integer>(){{put("selectFile", 0); put("albumType", 3); put("maxFileSize", 4); }}, -1, Integer.MIN_VALUE));
  }
}
