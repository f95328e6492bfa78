/*
 * Fills the router's path-to-metadata map with the two activity routes of the unity3d group, each
 * listing the named extras its target activity accepts with a numeric type code per extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavetix.wallpaper.localwp.AlbumActivity;
import com.telderel.father.ui.UnityPreviewActivity;

import java.util.Map;

public class ARouter$$Group$$unity3d implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each extras map is built inline as an anonymous HashMap subclass; putting the same path key
    // again would replace the earlier entry.
    atlas.put("/unity3d/album", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/unity3d/album", "unity3d", new java.util.HashMap<String, Integer>(){{put("selectFile", 0); put("albumType", 3); put("maxFileSize", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/unity3d/unityPreview", RouteMeta.build(RouteType.ACTIVITY, UnityPreviewActivity.class, "/unity3d/unitypreview", "unity3d", new java.util.HashMap<String, Integer>(){{put("lastPosition", 3); put("wallpaperType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
