/*
 * Copies launch extras from the target activity's intent into its routed fields. Each read falls
 * back to the field's current value when its key is absent. Integer, long and boolean fields are
 * read straight from the intent, while string fields go through getExtras(), which is checked for
 * null first.
 */
package com.wk.wallpaper.realpage.details.view.real;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wp.host.StringDecoder;

public class LazyWallpaperActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast expects the router to pass a LazyWallpaperActivity; any other target object throws
    // ClassCastException here.
    LazyWallpaperActivity substitute = (LazyWallpaperActivity)target;
    // Passing the field itself as the default means a missing key keeps the declared value, so
    // launchMode stays -1 when the launcher never set it.
    substitute.launchMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.launchMode);
    // getExtras() returns null when the intent carries no extras at all, so the ternary keeps
    // sourceKey unchanged instead of calling getString on null.
    substitute.sourceKey = substitute.getIntent().getExtras() == null ? substitute.sourceKey : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.sourceKey);
    substitute.categoryId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.categoryId);
    substitute.targetPosition = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.targetPosition);
    substitute.pageIndex = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.pageIndex);
    substitute.sortType = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.sortType);
    substitute.keyword = substitute.getIntent().getExtras() == null ? substitute.keyword : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.keyword);
    substitute.displayMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.displayMode);
    substitute.listMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.listMode);
    substitute.extraKey = substitute.getIntent().getExtras() == null ? substitute.extraKey : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.extraKey);
    substitute.tag = substitute.getIntent().getExtras() == null ? substitute.tag : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.tag);
    // themeId is a boxed Long, so its current value is unboxed to serve as the default and the
    // returned primitive is boxed again on assignment.
    substitute.themeId = substitute.getIntent().getLongExtra(StringDecoder.decode(""), substitute.themeId);
    // Boolean flags default to their field values, so charge and the later flags stay false unless
    // the intent sets them to true.
    substitute.charge = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.charge);
    substitute.autoSetting = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.autoSetting);
    substitute.finishToHome = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.finishToHome);
    substitute.entryFrom = substitute.getIntent().getExtras() == null ? substitute.entryFrom : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.entryFrom);
    substitute.fromCallShow = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.fromCallShow);
    substitute.callShowEntrance = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.callShowEntrance);
  }
}
