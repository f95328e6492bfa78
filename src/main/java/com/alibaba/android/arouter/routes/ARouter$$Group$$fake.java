/*
 * Adds the six routes of the "fake" group to the router's map. Each entry is keyed by its path and
 * carries the route type, destination class, stored path and group name. Two of the activities
 * also carry the type codes of the extras the router should convert for them. Two routes are
 * fragments, which the router hands back as new instances instead of starting them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavetix.wallpaper.ai.FakeAIResultActivity;
import com.quavetix.wallpaper.ai.FakeText2ImgFragment;
import com.quavetix.wallpaper.home.FakeStaticFragment;
import com.quavetix.wallpaper.localwp.AlbumActivity;

import java.util.Map;

/** Routes of group "fake" (the review-mode screens) that the code names readably. */
public class ARouter$$Group$$fake implements IRouteGroup {
  /**
   * loadInto only adds entries and keeps no state, so calling it again just overwrites the same
   * keys with equal metadata.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map value is the type code the router uses to read that Intent extra (0 boolean, 3 int, 4 long, 6 float, 8 String).
    atlas.put("/fake/album", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/fake/album", "fake", new java.util.HashMap<String, Integer>(){{put("selectFile", 0); put("albumType", 3); put("maxFileSize", 4); }}, -1, Integer.MIN_VALUE));
    // The key keeps its mixed case while the path stored in the meta is lower-cased. A lookup in
    // this map matches the key, so callers must spell the path exactly as the key is written here.
    atlas.put("/fake/aiResultActivity", RouteMeta.build(RouteType.ACTIVITY, FakeAIResultActivity.class, "/fake/airesultactivity", "fake", new java.util.HashMap<String, Integer>(){{put("ratio", 6); put("strength", 6); put("imageRes", 3); put("originUrl", 8); put("resultUrl", 8); put("type", 3); put("filePath", 8); put("text", 8); put("styleType", 8); put("sizeType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/fake/text2Img", RouteMeta.build(RouteType.FRAGMENT, FakeText2ImgFragment.class, "/fake/text2img", "fake", null, -1, Integer.MIN_VALUE));
    atlas.put("/fake/CommonWallpaperWatchActivity", RouteMeta.build(RouteType.ACTIVITY, com.quavetix.wallpaper.mine.FakeMineWallpaperWatchActivity.class, "/fake/commonwallpaperwatchactivity", "fake", null, -1, Integer.MIN_VALUE));
    atlas.put("/fake/staticFragment", RouteMeta.build(RouteType.FRAGMENT, FakeStaticFragment.class, "/fake/staticfragment", "fake", null, -1, Integer.MIN_VALUE));
    atlas.put("/fake/searchActivity", RouteMeta.build(RouteType.ACTIVITY, com.wk.wallpaper.realpage.search.SearchActivity.class, "/fake/searchactivity", "fake", null, -1, Integer.MIN_VALUE));
  }
}
